/*
 * Turns an HTTP request body into a JSONObject, accepting either UTF-8 JSON text or a zip upload.
 * For a zip, the data.json entry becomes the JSON and each other entry is saved under a dated
 * upload folder with a random name. Attachment names and paths, the local folder, server URL
 * prefix and context path are then attached as header.param1. Other bodies are read as text, with
 * an empty body becoming {}. Failures surface as BizException BIZ_003.
 */
package com.dranolor.cmip.sdk.protocol.filter;

import com.dranolor.cmip.sdk.common.exception.BizException;
import com.dranolor.cmip.sdk.common.exception.OtherException;
import com.dranolor.cmip.sdk.common.utils.DateUtil;
import com.dranolor.cmip.sdk.common.utils.StringUtil;
import com.dranolor.cmip.sdk.common.utils.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RequestParser{


    private static Logger logger = Logger.getLogger(RequestParser.class);
    @Value("${upload.filedir}")
    private String uploadPath;
    // 附件允许保留的扩展名
    @Value("${upload.extensions}")
    private String[] uploadExtensions;

    public JSONObject getJsonFromRequest(ServletRequest request) throws BizException  {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// The dated suffix serves two purposes: appended to uploadPath it is the local folder, and
		// it also prefixes the relative addresses reported back to the client.
		String saveDirSuffix = "/resource/interface/"+DateUtil.current(DateUtil.DATE_FORMAT);
		String tempDir = uploadPath + saveDirSuffix;
		BufferedReader bufReader = null;
		String buStr = "";
		JSONObject buJson = null;
		InputStream reqInput = null;
		BufferedInputStream bis = null;
		HashMap<String, String> attachMap = new HashMap<String, String>();
		try {
                reqInput = request.getInputStream();
                bis = new BufferedInputStream(reqInput);
                // a zip upload is recognised by its "PK" signature
                bis.mark(5);
                byte[] b = new byte[5];
                bis.read(b);
                bis.reset();
                // An empty body leaves b unfilled, fails this test, and ends up as {} in the text
                // branch.
                if(new String(b).startsWith("PK")){
                	buStr = saveZip(bis,httpRequest,saveDirSuffix,tempDir,attachMap);
                	buJson = JSONObject.fromObject(buStr);
            		attachMap.put("localFileDir", tempDir);
            		attachMap.put("serverUrlPrefix", request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort());
            		attachMap.put("contextPath", httpRequest.getContextPath());
                    // element replaces any param1 the client sent. The JSON must already have a
                    // header object; otherwise the request fails as BIZ_003.
                    buJson.getJSONObject("header").element("param1",attachMap);
                	return buJson;
                } else {
                	bufReader = new BufferedReader(new InputStreamReader(bis,"utf-8"));
                	StringBuffer strBuffer = new StringBuffer();
                	String str = "";
                	// readLine strips line breaks, so a multi-line body is joined into one line
                	// before parsing.
                	while ((str = bufReader.readLine()) != null) {
                		strBuffer.append(str);
                	}
                	buStr = strBuffer.toString();
                	if("".equals(buStr.trim())) {
                		buStr = "{}";
                	}
                	buJson = JSONObject.fromObject(buStr);
                    return buJson;
                }
            
		}catch (Exception e) {
			logger.error("从request中获取请求的字符串出错", e);
			// buStr carries whatever text was obtained before the failure, or the data.json
			// content in the zip case.
			throw new BizException("BIZ_003", buStr, e);
		} finally {
			try{
				if(null!=bufReader){
					bufReader.close();
				}
				if(null!=bis){
					bis.close();
				}
				if(null!=reqInput){
					reqInput.close();
				}
        }catch (IOException e) {
        	e.printStackTrace();
        }
		}
    }

    /**
     * Spools the stream to a uniquely named zip in the JVM temp directory and walks its entries.
     * It returns the UTF-8 content of data.json, or the empty string when there is none. Other
     * entries go under uploadPath + saveDirSuffix. The finally block deletes the temporary zip
     * whether or not extraction succeeded.
     */
    private String saveZip(InputStream reqis, HttpServletRequest request, String saveDirSuffix, String tmpDir,
    		HashMap<String, String> attachMap) throws IOException, OtherException {
    	String fileNameLong = System.getProperty("java.io.tmpdir")+File.separator + UUID.randomUUID().toString()+".zip";
    	File savefile = null;
    	FileInputStream fis = null;
    	ZipInputStream zis = null;
    	ZipFile zipFile = null;
    	InputStream is = null;
    	ByteArrayOutputStream bos = null;
    	String content = "";
    	StringBuffer originalStr = new StringBuffer();
		StringBuffer newStr = new StringBuffer();
    	try {
    		savefile = FileUtil.Io2File(fileNameLong,reqis);
    		reqis.close();
    		fis = new FileInputStream(savefile);
    		zis = new ZipInputStream(fis);
    		ZipEntry entry = null;
    		zipFile = new ZipFile(savefile);
    		// Entries are enumerated with ZipInputStream, but their bytes are read through
    		// ZipFile, which looks each entry up in the same saved archive.
    		while((entry = zis.getNextEntry()) != null){
    			String originalFileName = StringUtil.stringFilter(entry.getName());
    			is = zipFile.getInputStream(entry);
    			if("data.json".equals(originalFileName)){
    				int i = -1;
    				bos = new ByteArrayOutputStream();
    				while ((i = is.read()) != -1) {
    					bos.write(i);
    					bos.flush();
    				}
    				content = bos.toString("UTF-8");
    				bos.close();
    				is.close();
    			} else {
    				String extName = "";
    				// The extension keeps its dot, and only the comparison is lower-cased.
    				// photo.JPG yields .JPG, which passes if .jpg is listed. An unlisted or
    				// missing extension saves the file with no extension.
    				if(originalFileName.lastIndexOf(".")!=-1){
    					extName = originalFileName.substring(originalFileName.lastIndexOf("."), originalFileName.length());
    				}
    				if (!Arrays.asList(uploadExtensions).contains(extName.toLowerCase())) {
    					extName = "";
    				}
    				
    				String newFileName = UUID.randomUUID().toString();
    				newFileName += extName;
    				String tempPath = uploadPath + saveDirSuffix + File.separator + newFileName;
    				FileUtil.Io2File(tempPath,is);
    				// Both lists grow in step, so the nth original name matches the nth relative
    				// address.
    				originalStr.append(originalFileName).append("|");
					newStr.append(saveDirSuffix).append("/").append(newFileName).append("|");
    			}
    		}
			// Checking one buffer is enough because both gain a separator together. With no
			// attachments, both values stay empty.
			if (originalStr.toString().endsWith("|")) {
				originalStr.deleteCharAt(originalStr.length() - 1);
				newStr.deleteCharAt(newStr.length() - 1);
			}
			attachMap.put("fileName", originalStr.toString());
			attachMap.put("fileRelativeAddr", newStr.toString());
    	}catch (Exception e) {
    		logger.error("上传请求获取压缩流异常",e);
    		throw e;
		}finally{
			try{
				if (zis != null) {
					zis.close();
					zis = null;
				}
				if (reqis != null) {
					reqis.close();
					reqis = null;
				}
				if (bos != null) {
					bos.close();
					bos = null;
				}
				if (is != null) {
					is.close();
					is = null;
				}
				if (fis != null) {
					fis.close();
					fis = null;
				}
				if (zipFile != null) {
					zipFile.close();
					zipFile = null;
				}
			}catch (IOException e) {
				logger.error("上传请求获取压缩流,关闭流异常",e);
			}
			savefile = null;
			// Runs after the streams are closed, because a file that is still open may not be
			// deletable on some platforms.
			File file = new File(fileNameLong);
			file.delete();
			logger.info("上传处理结束");
		}
		return content;
	}
}
