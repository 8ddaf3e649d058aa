/*
 * Declares the database operation log: either initLog overload builds an LmOperlogEntity, from a
 * request/response pair or from a header plus separate fields, and opLog stores one; isSave is
 * passed in alongside the fields.
 */
package com.dranolor.cmip.app.logger.service;

import com.dranolor.cmip.app.logger.entity.LmOperlogEntity;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

/**
 * 数据库日志服务
 */
public interface ILoggerService {

	public void opLog(LmOperlogEntity log);

	public LmOperlogEntity initLog(ReqTransEntity req, RespTransEntity resp,
			String opType, String logType, String logInfo, boolean isSave);

	public LmOperlogEntity initLog(ReqHeader reqHeader, String logType,
			String logInfo, String opType, String bizType, String methodName,
			String reqInfo, String respInfo, String serverMethod, String servicePath, boolean isSave);
}
