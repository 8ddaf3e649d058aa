/*
 * Message header shared by request and reply: MessageUtil.req2respEntity puts this same instance
 * on the response, so values set while handling, such as retCode, retMsg, sessionId and param3, go
 * back to the client. MessageUtil.checkMessage requires deviceType, userId and deviceId to be
 * non-empty and sessionId to be present.
 */
package com.dranolor.cmip.sdk.common.entity;

import java.util.Map;

/**
 * 报文头，请求与响应共用
 */
@SuppressWarnings("rawtypes")
public class ReqHeader {

	private String appCode;

	private String appVersion;

	private String deviceId;

	private String deviceType;

	private String osVersion;

	private String userId;

	private String userDept;

	private String ip;

	/**
	 * Empty on a first request; ServerWebappTest expects a 20-character session to be issued back,
	 * the same one to be accepted later, and any other to be answered with retCode 2.
	 */
	private String sessionId;

	/**
	 * "0" after a successful adapter call; "1" for an absent method, an incomplete header or
	 * unreadable input; "2" for a wrong session; or an error code such as OTHER_INVOKE_002.
	 */
	private String retCode;

	private String retMsg;

	private String responseDateTime;

	// 上传时为附件信息
	private Map param1;

	// 下载时为待压缩的文件目录
	private String param3;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserDept() {
		return userDept;
	}

	public void setUserDept(String userDept) {
		this.userDept = userDept;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getResponseDateTime() {
		return responseDateTime;
	}

	public void setResponseDateTime(String responseDateTime) {
		this.responseDateTime = responseDateTime;
	}

	/**
	 * Raw Map, hence the rawtypes suppression on the class; callers cast its entries themselves.
	 */
	public Map getParam1() {
		return param1;
	}

	public void setParam1(Map param1) {
		this.param1 = param1;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}
}
