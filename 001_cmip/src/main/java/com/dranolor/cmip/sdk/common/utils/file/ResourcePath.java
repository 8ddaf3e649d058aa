/*
 * Holds one shared instance and a static map of configuration values read from the "config"
 * resource bundle. getInstance loads the bundle into the map on first use, and get then looks
 * values up by key.
 */
package com.dranolor.cmip.sdk.common.utils.file;

import com.dranolor.cmip.sdk.common.exception.OtherException;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ResourcePath {

	private static Logger logger = Logger.getLogger(ResourcePath.class);
	/**
	 * Created eagerly; every getInstance call returns this same object.
	 */
	private static ResourcePath resourcePath = new ResourcePath();

	/**
	 * Static, so all callers share the same map; loadConfig only adds keys to it.
	 */
	private static Map<String, String> paths = new HashMap<String, String>();

	/**
	 * 获取实例，首次调用时加载配置
	 * 
	 * @return
	 * @throws OtherException
	 */
	public static synchronized ResourcePath getInstance() throws OtherException {
		// The bundle is loaded on first use; an empty bundle is reloaded on every call.
		if (null == paths || paths.size() < 1) {
			//添加properties改名的时候，只需改这里就可以
			ResourceBundle rb = ResourceBundle.getBundle("com/dranolor/cmip/sdk/props/config", Locale.CHINESE);
			// synchronized on getInstance keeps concurrent first calls from loading into the
			// HashMap at the same time.
			loadConfig(rb);
		}
		return resourcePath;
	}

	/**
	 * 加载配置文件
	 * 
	 * @param rb
	 * @throws OtherException
	 */
	private static void loadConfig(ResourceBundle rb) throws OtherException {
		try {
			Enumeration<String> enu = rb.getKeys();
			while (enu.hasMoreElements()) {
				String ele = enu.nextElement();
				// Each value's ISO-8859-1 bytes are decoded again as UTF-8, which recovers UTF-8
				// text that was read one byte per char.
				paths.put(ele, new String(rb.getString(ele).getBytes("ISO-8859-1"), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			logger.error("\u52a0\u8f7d\u914d\u7f6e\u6587\u4ef6\u5f02\u5e38", e);
			throw new OtherException("OTHER_RESOURCE_001", null, e);
		}

	}

	/**
	 * 根据键获取配置值
	 * 
	 * @param key
	 * @return
	 */
	public String get(String key) {
		// Returns null for a key that is not in the bundle.
		return paths.get(key);
	}

}
