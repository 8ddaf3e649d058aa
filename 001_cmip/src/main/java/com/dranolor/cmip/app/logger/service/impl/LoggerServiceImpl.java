package com.dranolor.cmip.app.logger.service.impl;

import com.dranolor.cmip.app.common.dao.DefaultDao;
import com.dranolor.cmip.app.logger.entity.LmOperlogEntity;
import com.dranolor.cmip.app.logger.service.ILoggerService;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

@Service
public class LoggerServiceImpl implements ILoggerService{

	@Resource
	private DefaultDao defaultDao;


	/**
	 * 记录操作日志
	 * @param log 要记录的操作日志
	 */
	public void opLog(LmOperlogEntity log) {
		// Op type "0" goes to the exception-log statement and "1" to the operation-log statement;
		// any other value, including null, writes nothing.
		if ("0".equals(log.getOpType())){
			this.defaultDao.insert("log_insertExLog", log);
		} else if ("1".equals(log.getOpType())){
			this.defaultDao.insert("log_insertOpLog", log);
		}
	}
	/**
	 * 创建日志用对象
	 * @param req 请求参数
	 * @param resp  相应结果
	 * @param opType  操作类型
	 * @param logType  日志类型
	 * @param logInfo  日志内容
	 * @param isSave  是否保存
	 * @return LmOperlogEntity
	 */
	public LmOperlogEntity initLog(ReqTransEntity req, RespTransEntity resp,
			String opType, String logType, String logInfo, boolean isSave) {
		ReqHeader reqHeader = req.getHeader();
		String bizType = "";
		String methodName = "";
		String reqStr = "";
		String respStr = "";

		// Without a body, the business name, method name and request text stay empty strings
		// rather than null, so the byte conversions below cannot fail.
		if (req.getBody() != null) {
			// Joins code and type with a slash, e.g. code "A" and type "B" give "A/B"; null parts
			// appear as "null".
			bizType = req.getBody().getBizCode()+"/"+req.getBody().getBizType();
			methodName = req.getBody().getMethodName();
			reqStr = JSONObject.fromObject(req).toString();
		}
		if (resp != null && resp.getBody() != null) {
			respStr = JSONObject.fromObject(resp).toString();
		}

		// Server method and path are always empty strings on this path.
		return initLog(reqHeader, logType, logInfo, opType, bizType, methodName, reqStr, respStr, "", "", isSave);

	}
	/**
	 * 创建日志用对象
	 * @param reqHeader   从请求中获取的请求头
	 * @param logType  日志类型
	 * @param logInfo  日志内容
	 * @param opType  操作类型
	 * @param bizType    执行的业务
	 * @param methodName 请求的方法名
	 * @param reqInfo    请求的内容
	 * @param respInfo   相应的内容
	 * @param serverMethod   服务端方法
	 * @param servicePath   服务路径
	 * @param isSave     是否保存
	 * @return LmOperlogEntity
	 */
	public LmOperlogEntity initLog(ReqHeader reqHeader, String logType,
			String logInfo, String opType, String bizType, String methodName,
			String reqInfo, String respInfo, String serverMethod, String servicePath, boolean isSave) {

		LmOperlogEntity log = new LmOperlogEntity();
		log.setUsercode(reqHeader.getUserId());
		log.setDeptcode(reqHeader.getUserDept());
		log.setIdentnumber(reqHeader.getDeviceId());
		log.setOsVersion(reqHeader.getOsVersion());
		log.setAppId(reqHeader.getAppCode());
		log.setVersionId(reqHeader.getAppVersion());
		log.setDeviceType(reqHeader.getDeviceType());
		log.setLogIp(reqHeader.getIp());

		log.setLogType(logType);
		log.setLogInfo(logInfo);
		log.setOpType(opType);
		log.setBizname(bizType);
		log.setOperfun(methodName);
		// getBytes uses the platform default charset, so stored bytes depend on the JVM's
		// encoding; a null reqInfo or respInfo throws here.
		log.setReqInfo(reqInfo.getBytes());
		log.setRetInfo(respInfo.getBytes());

		log.setServerMethod(serverMethod);
		log.setServerPath(servicePath);
		// The entity is built and returned even when not saved, so callers can save it later.
		if (isSave) {
			opLog(log);
		}
		return log;
	}
}
