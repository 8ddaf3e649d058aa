/*
 * Spring component that forwards each call unchanged to the injected log-file service, so callers
 * can build log entries and append them to local files through one bean.
 */
package com.dranolor.cmip.app.logger;

import com.dranolor.cmip.app.logger.entity.LoggerFileEntity;
import com.dranolor.cmip.app.logger.service.ILoggerFileService;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class LoggerFileUtil {
   @Resource
   private ILoggerFileService loggerFileService;
   
   /**
	 * 写本地日志文件
	 */
	public void opLog(LoggerFileEntity entity){
		// Appends the entry as one line to its log file, and the service stamps log_time first.
		loggerFileService.opLog(entity);
	}
   
	/**
	 * Builds an entry from a request and response pair, and when retflag is true the service also
	 * writes it to disk before returning it.
	 */
	public LoggerFileEntity initLog(ReqTransEntity reqEntity,RespTransEntity respEntity,String opType,String logType,String logInfo, String logLevel,boolean retflag){
		return loggerFileService.initLog(reqEntity, respEntity, opType, logType, logInfo, logLevel,retflag);
	}
   
    /**
     * Same as above but from header fields and request and response text that are already
     * serialized.
     */
    public LoggerFileEntity initLog(ReqHeader header,String logType,String logInfo,String logLevel ,String opType,String bizType,String methodName,String reqInfo,String retInfo,String serverMethod,String servicePath,boolean retflag){
		return loggerFileService.initLog(header, logType, logInfo, logLevel, opType, bizType, methodName, reqInfo, retInfo, serverMethod,servicePath,retflag);
	  }
}
