/*
 * Decoded request body naming the business code, the module (bizType) and the method (methodName)
 * to dispatch to; no field is required here, and ExcuteBaseAdapterTest sets only methodName.
 */
package com.dranolor.cmip.sdk.common.entity;

/**
 * 请求报文体：业务编码、业务模块与方法
 */
public class Body {

	private String bizCode;

	private String bizType;

	private String methodName;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
