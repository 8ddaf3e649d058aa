/*
 * Answers POST on /server by fetching the requestRouter bean through ApplicationContextHelper and
 * handing it the request, the response and the JSON an earlier filter parsed.
 */
package com.dranolor.cmip.sdk.protocol.router;

import com.dranolor.cmip.app.listener.ApplicationContextHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * /server入口：将过滤器解析后的请求交给RequestRouter
 */
public class RouterServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Looked up on each request rather than injected, so it fails if the Spring context is not
		// yet set.
		RequestRouter requestRouter = (RequestRouter) ApplicationContextHelper.getBean("requestRouter");
		// A value of another type under "body" fails this cast with ClassCastException.
		requestRouter.route(new RequestModel(request, response, (JSONObject) request.getAttribute("body")));
	}
}
