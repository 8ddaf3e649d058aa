/*
 * Carries the servlet request, the response and the already-parsed JSON message from RouterServlet
 * to RequestRouter.route; all three are set once in the constructor, and there are no setters.
 */
package com.dranolor.cmip.sdk.protocol.router;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * 路由参数：请求、响应与解码后的报文体
 */
public class RequestModel {

	private HttpServletRequest request;

	private HttpServletResponse response;

	/**
	 * Read from the request attribute "body", so it is null if no filter stored one.
	 */
	private JSONObject jsonObj;

	public RequestModel(HttpServletRequest request, HttpServletResponse response, JSONObject jsonObj) {
		this.request = request;
		this.response = response;
		this.jsonObj = jsonObj;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public JSONObject getJsonObj() {
		return jsonObj;
	}
}
