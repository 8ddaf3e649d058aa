/*
 * Inbound message joining the header with the decoded body; both stay null until set.
 */
package com.dranolor.cmip.sdk.common.entity;

/**
 * 请求报文
 */
public class ReqTransEntity {

	private ReqHeader header;

	private Body body;

	public ReqHeader getHeader() {
		return header;
	}

	public void setHeader(ReqHeader header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
