package com.dranolor.cmip.sdk.protocol.handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 抽象Handler
 */
public abstract class BaseHandler {

	private static Logger logger = Logger.getLogger(BaseHandler.class);

	/**
	 * 处理请求统一入口
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void process(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// An exception from handleAttach is logged and handed to the container, which answers
		// with an error status.
		try {
			handleAttach(request, response);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new ServletException(e);
		}
	}
	
	/**
	 * Key naming which request kind this handler serves, such as "download", "general" or
	 * "upload".
	 */
	public abstract String getRequestType();
	
	public abstract void handleAttach(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException;
}
