/*
 * Declares how a local log record is built and written: either initLog overload turns a
 * request/response pair, or a header plus loose fields, into a LoggerFileEntity that opLog then
 * writes.
 */
package com.dranolor.cmip.app.logger.service;

import com.dranolor.cmip.app.logger.entity.LoggerFileEntity;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

/**
 * 本地日志记录接口
 */
public interface ILoggerFileService {

	public void opLog(LoggerFileEntity entity);

	public LoggerFileEntity initLog(ReqTransEntity reqEntity, RespTransEntity respEntity,
			String opType, String logType, String logInfo, String logLevel, boolean retflag);

	/**
	 * Unlike the first overload, this one takes the payloads as ready-made strings, with the
	 * business type and method name given separately.
	 */
	public LoggerFileEntity initLog(ReqHeader header, String logType, String logInfo, String logLevel,
			String opType, String bizType, String methodName, String reqInfo, String retInfo,
			String serverMethod, String servicePath, boolean retflag);
}
