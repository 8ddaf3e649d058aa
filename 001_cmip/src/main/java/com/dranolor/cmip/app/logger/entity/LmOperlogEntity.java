/*
 * Mutable carrier for one operation-log record: seventeen private fields, each with a plain getter
 * and setter and no checks. ILoggerService.initLog produces one and ILoggerService.opLog consumes
 * it, so this class only moves values between the two. Nothing here validates, copies or defaults
 * a field, and every field starts as null.
 */
package com.dranolor.cmip.app.logger.entity;

/**
 * 操作日志
 */
public class LmOperlogEntity{
	/**
	 * The text fields are stored as given; none is parsed or checked, so an empty string and null
	 * stay distinct.
	 */
	private String usercode;
	private String deptcode;
	private String identnumber;
	private String osVersion;
	private String appId;
	private String versionId;
	private String deviceType;
	private String logIp;
	private String logType;
	private String logInfo;
	private String opType;
	private String bizname;
	private String operfun;
	/**
	 * Unlike every other field, these two payloads are raw bytes rather than strings.
	 */
	private byte[] reqInfo;
	private byte[] retInfo;
	private String serverMethod;
	private String serverPath;
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getDeptcode() {
		return deptcode;
	}
	public void setDeptcode(String deptcode) {
		this.deptcode = deptcode;
	}
	public String getIdentnumber() {
		return identnumber;
	}
	public void setIdentnumber(String identnumber) {
		this.identnumber = identnumber;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getLogIp() {
		return logIp;
	}
	public void setLogIp(String logIp) {
		this.logIp = logIp;
	}
	public String getLogType() {
		return logType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public String getLogInfo() {
		return logInfo;
	}
	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	public String getBizname() {
		return bizname;
	}
	public void setBizname(String bizname) {
		this.bizname = bizname;
	}
	public String getOperfun() {
		return operfun;
	}
	public void setOperfun(String operfun) {
		this.operfun = operfun;
	}
	/**
	 * Returns the stored array itself, not a copy, so changing its contents changes this record.
	 */
	public byte[] getReqInfo() {
		return reqInfo;
	}
	/**
	 * Keeps the caller's array reference, so later writes by the caller show through here; the
	 * same holds for retInfo.
	 */
	public void setReqInfo(byte[] reqInfo) {
		this.reqInfo = reqInfo;
	}
	public byte[] getRetInfo() {
		return retInfo;
	}
	public void setRetInfo(byte[] retInfo) {
		this.retInfo = retInfo;
	}
	public String getServerMethod() {
		return serverMethod;
	}
	public void setServerMethod(String serverMethod) {
		this.serverMethod = serverMethod;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
}
