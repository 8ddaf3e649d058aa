/*
 * Outbound message; its body may be any object, which MessageUtil.encryptBody serializes to Base64
 * JSON.
 */
package com.dranolor.cmip.sdk.common.entity;

/**
 * 响应报文
 */
public class RespTransEntity {

	private ReqHeader header;

	private Object body;

	public ReqHeader getHeader() {
		return header;
	}

	public void setHeader(ReqHeader header) {
		this.header = header;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
