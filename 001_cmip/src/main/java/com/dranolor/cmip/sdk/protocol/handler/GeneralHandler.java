/*
 * Handles an ordinary request by passing the request entity to the adapter through InvokeUtil and
 * writing the result back as JSON. If the header retCode is already "1" or "2", the adapter is
 * skipped and the response built from the request is returned. An OtherException from the adapter
 * becomes an error header. The log entry is written before the body is encrypted and the JSON is
 * sent.
 */
package com.dranolor.cmip.sdk.protocol.handler;

import com.dranolor.cmip.app.logger.LoggerFileUtil;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.exception.AbstractAppException;
import com.dranolor.cmip.sdk.common.exception.OtherException;
import com.dranolor.cmip.sdk.common.utils.DateUtil;
import com.dranolor.cmip.sdk.common.utils.MessageUtil;
import com.dranolor.cmip.sdk.common.utils.reflect.InvokeUtil;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 普通请求业务处理
 */
@Component
public class GeneralHandler extends BaseHandler {

	private static Logger logger = Logger.getLogger(GeneralHandler.class);

	@Resource
	private LoggerFileUtil loggerFileUtil;

	@Override
	public void handleAttach(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		ReqTransEntity requestEntity = (ReqTransEntity) request.getAttribute("param");
		RespTransEntity responseEntity = MessageUtil.req2respEntity(requestEntity);
		
		String opType = "1";
		String logType = "interface";
		String logInfo = "普通业务请求";
		String logLevel = "info";
		
		try {
			logger.info("base请求处理开始");
			//请求头返回码不为1或2时调用适配器方法，否则直接输出响应报文
			if (!"1".equals(requestEntity.getHeader().getRetCode()) && 
					!"2".equals(requestEntity.getHeader().getRetCode())) {
				responseEntity = (RespTransEntity) InvokeUtil.invokeAdapterMethod(requestEntity, responseEntity);
			}
		} catch (OtherException e) {
			logger.error("baseServlet异常：" + e.getMessage(), e);
			// An application exception carries its own error code and message into the header; any
			// other OtherException gets the generic message and retCode "1".
			if (AbstractAppException.class.isAssignableFrom(e.getClass())) {
				responseEntity.getHeader().setRetMsg(e.getMessage());
				responseEntity.getHeader().setRetCode(e.getErrorCode());
				logger.error(e.getMessage());
			} else {
				responseEntity.getHeader().setRetMsg("业务Servlet处理请求时发生异常");
				responseEntity.getHeader().setRetCode("1");
			}
			opType = "0";
			logInfo = "普通业务Servlet处理请求时发生异常";
			logLevel = "error";
		}
		
		// 初始化日志
		loggerFileUtil.initLog(
				requestEntity, responseEntity, opType, logType, logInfo, logLevel, true);
		
		// Both this log line and initLog run before encryption, so they see the plain body; the
		// response timestamp is set afterwards, so neither of them includes it.
		logger.info("base请求处理返回报文:" + JSONObject.fromObject(responseEntity).toString());
		
		response.setContentType("text/html;charset=UTF-8");
		responseEntity.getHeader().setResponseDateTime(
				DateUtil.current(DateUtil.TIMESTAMP_FORMAT_SSS));
		responseEntity.setBody(
				MessageUtil.encryptBody(responseEntity.getBody()));
		response.getWriter().write(JSONObject.fromObject(responseEntity).toString());
		logger.info("base请求处理完毕");
	}

	@Override
	public String getRequestType() {
		return "general";
	}
}
