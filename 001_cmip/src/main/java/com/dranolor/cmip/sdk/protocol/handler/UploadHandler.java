/*
 * Handles an upload request by passing the request entity to the adapter through InvokeUtil,
 * unless the header retCode is already "1" or "2". The finally block runs after both success and
 * failure: it writes the log entry and sends the response JSON with an encrypted body.
 */
package com.dranolor.cmip.sdk.protocol.handler;

import com.dranolor.cmip.app.logger.LoggerFileUtil;
import com.dranolor.cmip.sdk.common.define.Macro;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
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
 * 上传业务处理
 */
@Component
public class UploadHandler extends BaseHandler {

	private static Logger logger = Logger.getLogger(UploadHandler.class);

	@Resource
	private LoggerFileUtil loggerFileUtil;

	@Override
	public void handleAttach(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		logger.info("上传处理开始");
		
		ReqTransEntity requestEntity = (ReqTransEntity) request.getAttribute("param");
		RespTransEntity responseEntity = MessageUtil.req2respEntity(requestEntity);
		
		String opType = "1";
		String logType = "interface";
		String logInfo = "上传业务请求";
		String logLevel = "info";

		try {
			//请求头返回码不为1或2时调用适配器方法
			if (!"1".equals(requestEntity.getHeader().getRetCode()) &&
					!"2".equals(requestEntity.getHeader().getRetCode())) {
				responseEntity = (RespTransEntity) InvokeUtil.invokeAdapterMethod(requestEntity, responseEntity);
			}
			logger.info("upload返回值:\n" + JSONObject.fromObject(responseEntity).toString());
		} catch (Exception e) {
			// On failure the request header's retCode is set to "1" and the response is rebuilt
			// from the request, discarding any adapter result; the return does not skip finally,
			// which still logs and writes this rebuilt entity.
			logInfo = "上传业务Servlet处理请求时发生异常";
			logLevel = "error";
			opType = "0";
			requestEntity.getHeader().setRetCode("1");
			responseEntity = MessageUtil.req2respEntity(requestEntity);
			logger.error("上传处理异常", e);
			return;
		} finally {
			// 初始化日志
			loggerFileUtil.initLog(
					requestEntity, responseEntity, opType, logType, logInfo, logLevel, true);
			
			response.setContentType("text/html;charset=" + Macro.RESPONSE_CHARSET_ENCODING);
			
			// If responseEntity is null, only the content type is set and no body is written.
			if (responseEntity != null) {
				responseEntity.setBody(
						MessageUtil.encryptBody(responseEntity.getBody()));
				response.getWriter().write(JSONObject.fromObject(responseEntity).toString());
			}
		}
	}

	@Override
	public String getRequestType() {
		return "upload";
	}
}
