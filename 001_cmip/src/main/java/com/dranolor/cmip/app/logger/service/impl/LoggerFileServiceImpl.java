/*
 * Builds log entries from request and response data and appends each entry as a line to a file
 * split by log type, level and day under the configured upload directory. The initLog that takes
 * transport entities pulls out the module, the method name and the JSON bodies, then passes them
 * to the field-level initLog. That method copies the header values into a new entity and calls
 * opLog when retflag is set. opLog stamps the time, derives the path and writes through
 * fileLinesWrite. It inserts an asset row through the DAO only when that call reports a newly
 * created file, so each file is registered when it first appears.
 */
package com.dranolor.cmip.app.logger.service.impl;

import com.dranolor.cmip.app.common.dao.DefaultDao;
import com.dranolor.cmip.app.logger.entity.LoggerFileEntity;
import com.dranolor.cmip.app.logger.service.ILoggerFileService;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.utils.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 
 * 本地日志记录接口的实现
 **/
@Service
public class LoggerFileServiceImpl implements ILoggerFileService {

	@Resource
	private DefaultDao defaultDao; 

	// 本地日志存放路径
	@Value("${upload.filedir}")
	private String uploadDir;

	/**
	 * 生成日志文件
	 */
	@Override
	public void opLog(LoggerFileEntity entity) {
		// Created on each call rather than shared, because SimpleDateFormat keeps mutable state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		entity.setLog_time(sdf.format(new Date()));

		// 获取到文件的路径
		String fileName = entity.getLog_level() + "_"
				+ DateUtil.current("yyyy-MM-dd") + ".log";
		// For example, type biz and level ERROR give /logs/biz/ERROR_yyyy-MM-dd.log under
		// uploadDir. The date stamp from DateUtil.current is part of the name, so the target file
		// changes whenever that stamp does.
		String storePath = "/logs/" + entity.getLog_type() + "/" + fileName;
		String filePath = uploadDir + storePath;
		String content = entity.toStringFile();
		String filedo = fileLinesWrite(filePath, content);
		// Only the call that created the file registers it. storePath is stored relative to
		// uploadDir, and fileType combines logs/ with the level.
		if ("create".equals(filedo)) {
			HashMap<String, Object> asset_map = new HashMap<String, Object>();
			asset_map.put("src", entity.getLog_type());
			asset_map.put("name", fileName);
			asset_map.put("storePath", storePath);
			asset_map.put("fileType", "logs/" + entity.getLog_level());
			defaultDao.insert("insertLogAssetEntity", asset_map); 
		}
	}
	
	/**
	 * 初始化日志的实体类对象
	 */
	@Override
	public LoggerFileEntity initLog(ReqTransEntity reqEntity, RespTransEntity respEntity,
			String opType, String logType, String logInfo, String logLevel,boolean retflag) {
		// The header is read before any null check, so reqEntity must not be null. The field-level
		// initLog dereferences the header as well.
		ReqHeader header = reqEntity.getHeader();
		String bizType = "";
		String methodName = "";
		String reqInfo = "";
		String retInfo = "";
		String serverPath = "";
		String serverMethod = "";
		// Without a request body, module, method name and reqInfo stay empty strings. They then
		// become empty byte arrays rather than null, so toStringFile can still decode them.
		if (reqEntity.getBody() != null) {
			bizType = reqEntity.getBody().getBizCode() + "/"
					+ reqEntity.getBody().getBizType();
			methodName = reqEntity.getBody().getMethodName();
			// Serializes the whole request entity, header included, not only the body.
			reqInfo = JSONObject.fromObject(reqEntity).toString();
		}
		// The response JSON is kept only when both the response and its body exist.
		if (respEntity != null) {
			if (respEntity.getBody() != null) {
					retInfo = JSONObject.fromObject(respEntity).toString();
			}
		}
		// serverMethod and serverPath are always empty strings on this path.
		return initLog(header, logType, logInfo, logLevel, opType, bizType,
				methodName, reqInfo, retInfo, serverMethod, serverPath,retflag);
	}
	

	@Override
	public LoggerFileEntity initLog(ReqHeader header, String logType, String logInfo, String logLevel, String opType, String bizType, String methodName, String reqInfo,  String retInfo, String serverMethod, String servicePath,boolean retflag) {
		LoggerFileEntity logEntity = new LoggerFileEntity();
		logEntity.setUsercode(header.getUserId());
		logEntity.setDeptcode(header.getUserDept());
		logEntity.setIdentcode(header.getDeviceId());
		logEntity.setOsversion(header.getOsVersion());
		logEntity.setAppid(header.getAppCode());
		logEntity.setVersionid(header.getAppVersion());
		logEntity.setDevicetype(header.getDeviceType());
		logEntity.setLog_ip(header.getIp());
		logEntity.setLog_type(logType);
		logEntity.setLog_info(logInfo);
		logEntity.setLog_level(logLevel);
		logEntity.setOpType(opType);
		logEntity.setModule(bizType);
		logEntity.setOperfun(methodName);
		// getBytes uses the platform default charset. reqInfo and retInfo must be non-null, and
		// the other initLog passes empty strings for missing parts.
		logEntity.setReq_info(reqInfo.getBytes());
		logEntity.setRet_info(retInfo.getBytes());
		logEntity.setServer_method(serverMethod);
		logEntity.setServer_path(servicePath);//请求的地址和方法
		// With retflag false the entry is only built and returned with log_time unset, and nothing
		// is written or registered.
		if(retflag){
		opLog(logEntity);
		}
		return logEntity;
	}
	/**
	 * 向文件写入一行内容
	 * @param filePath
	 * @param content
	 * @return 新建文件时为"create"，否则为"write"
	 */
	private String fileLinesWrite(String filePath, String content) {
		String filedo = "write";
		FileWriter fw = null;
		try {
			File file = new File(filePath);
			// 如果文件存在，则追加内容；如果文件不存在，则创建文件
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// Only the request that creates the file reports "create", which makes opLog register
			// it; the file is always appended to.
			if (file.createNewFile()) {
				filedo = "create";
			}
			fw = new FileWriter(file, true);

		} catch (IOException e) {
			// A failure to create the folders' file or open it is rethrown unchecked, so neither
			// the write nor the asset insert in opLog happens.
			throw new UncheckedIOException(e);
		}
		// Each call opens and closes the file, so the line is written out before opLog goes on.
		PrintWriter pw = new PrintWriter(fw);
		pw.println(content);
		pw.flush();
		try {
			fw.flush();
		} catch (IOException e) {
			// A flush failure is only printed. The create or write result is still returned, so
			// opLog may still register the file.
			e.printStackTrace();
		} finally {
			// closes fw as well
			pw.close();
		}
		return filedo;
	}

}
