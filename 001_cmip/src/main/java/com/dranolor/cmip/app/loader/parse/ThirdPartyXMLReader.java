/*
 * Loads an XML config file from the classpath root into a flat map from lowercase element name to
 * trimmed text, then copies its "package" entry into Macro.CLASSPATH_PREFIX_STRING. loadConfig
 * opens the file, init parses it with dom4j, parse walks child elements recursively, and
 * updateMacro reads the result. The map lives on a lazily created shared instance and is never
 * cleared, so repeated loads add to it and overwrite existing keys.
 */
package com.dranolor.cmip.app.loader.parse;

import com.dranolor.cmip.sdk.common.define.Macro;
import com.dranolor.cmip.sdk.common.utils.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 依赖包配置文件解析类
 *
 */
public class ThirdPartyXMLReader {
	
	private static ThirdPartyXMLReader reader;
	
	public Map<String,Object> datas = new HashMap<String, Object>();
	
	public static ThirdPartyXMLReader getInstance(){
		if(null == reader) {
			reader = new ThirdPartyXMLReader();
		}
		return reader;
	}
	
	public void loadConfig(String configFilePath) throws LoaderException {
		String absolutePath = null;
		InputStream is = null;
		if(configFilePath==null) 
			throw new LoaderException("未发现二次开发所需的配置文件！");
		try {
			//xml文件
			String classPath = ThirdPartyXMLReader.class.getClassLoader().getResource("/").toURI().getPath();
			absolutePath = classPath + configFilePath;
			is = new FileInputStream(absolutePath);
			// Always true after a successful constructor.
			if(null != is){
				init(is);
				updateMacro();
			}
		} catch (FileNotFoundException ffe) {
			throw new LoaderException(String.format("找不到指定的配置文件：%s", configFilePath));
		} catch (DocumentException e) {
			throw new LoaderException("读取并解析配置文件时发生错误，请检查文件格式！");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化
	 * @param is  文档流
	 * @throws DocumentException 
	 */
	@SuppressWarnings("unchecked")
	private void init(InputStream is) throws DocumentException {
		SAXReader sax = new SAXReader();
		try {
			// These features stop the parser from fetching external entities or DTDs while
			// reading; if the parser rejects them, it parses with its defaults.
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时按默认方式解析
		}
		Document doc = sax.read(is);
        // Only the direct children of the root configuration element are selected here; deeper
        // levels are reached when parse recurses.
        List<?> dicList = doc.selectNodes("/configuration/*");
        parse(dicList);
	}
	
	private void parse(List<?> dicList) {
        Iterator<?> iter = dicList.iterator();
        while (iter.hasNext()) {
            Element element = (Element) iter.next();
            
            String key = element.getName();
            String value = element.getTextTrim();     
            @SuppressWarnings("unchecked")
            List<?> list = element.elements();
            if (!list.isEmpty()) {
            	parse(list);
            }
            
            // Nested and top-level elements share one map, so a later element with the same name
            // in any case overwrites an earlier one; elements whose trimmed text is empty, such as
            // pure containers, add no entry.
            if(!StringUtil.isEmpty(value)){
            	datas.put(key.toLowerCase(), value);
            }
        }

    }
	 /**
	  * 用配置中的package值更新Macro.CLASSPATH_PREFIX_STRING
	  */
	 private void updateMacro() {
		Field[] fields = Macro.class.getDeclaredFields();
		for(Field field : fields){
			if("CLASSPATH_PREFIX_STRING".equals(field.getName())){
				// The current prefix is kept when no "package" entry was loaded.
				Macro.CLASSPATH_PREFIX_STRING = (null != this.getDatas().get("package")) ? 
						(String)this.getDatas().get("package") : Macro.CLASSPATH_PREFIX_STRING;
			}
		}
	 }

	public Map<String, Object> getDatas() {
		return datas;
	}

	public void setDatas(Map<String, Object> datas) {
		this.datas = datas;
	}


	
}
