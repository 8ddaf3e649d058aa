/*
 * Spring component that gives other beans one place to make operation-log calls; each method
 * passes its arguments unchanged to the injected ILoggerService and returns its result, keeping no
 * state besides that reference.
 */
package com.dranolor.cmip.app.logger;

import com.dranolor.cmip.app.logger.entity.LmOperlogEntity;
import com.dranolor.cmip.app.logger.service.ILoggerService;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 日志服务.
 * 
 */
@Component
public class LoggerUtil{

	@Resource
	private ILoggerService loggerService;

	/**
	 * 操作日志
	 * @param log
	 */
	public void opLog(LmOperlogEntity log){
		loggerService.opLog(log);
	}
	/**
	 * In LoggerServiceImpl, the final flag decides whether the built entry is also stored.
	 */
	public LmOperlogEntity initLog(ReqTransEntity req, RespTransEntity resp, String opType, String logType, String logInfo, boolean flag) {
		return loggerService.initLog(req, resp, opType, logType, logInfo, flag);
	}
	/**
	 * Argument order differs from the other overload: logType and logInfo come before opType here.
	 */
	public LmOperlogEntity initLog(ReqHeader header, String logType, String logInfo, String opType, String bizType, String methodName, String reqInfo, String retInfo, String serverMethod, String servicePath, boolean flag) {
		return loggerService.initLog(header, logType, logInfo, opType, bizType, methodName, reqInfo, retInfo, serverMethod, servicePath, flag);
	}
}
