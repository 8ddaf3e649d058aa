/*
 * Mutable holder for one log record: who sent the request (user, department, device, app and OS
 * version), where it went (module, function, server method and path), and the raw request and
 * response JSON as bytes. The service fills it through setters and later asks toStringFile for the
 * single line it appends to the log file. toString is the debug form and prints the byte arrays as
 * number lists.
 */
package com.dranolor.cmip.app.logger.entity;

import java.util.Arrays;

/**
 * 日志组件
 */
public class LoggerFileEntity{
	private static final long serialVersionUID = -5210737154348172535L;
	/**
	 * Set by the service's opLog to the write time in yyyy-MM-dd HH:mm:ss form, so it stays null
	 * on an entry that was only built and not yet logged.
	 */
	private String log_time;
    /**
     * The service uses this as the subfolder name under /logs/ and as the src value of the asset
     * record.
     */
    private String log_type;
    /**
     * The service uses this as the prefix of the daily file name, so level ERROR writes to
     * ERROR_yyyy-MM-dd.log.
     */
    private String log_level;
    /**
     * Filled with bizCode/bizType from the request body, or an empty string when there is no body.
     */
    private String module;
    private String operfun;
    private String log_info;
    private String usercode;
    private String deptcode;
    private String identcode;
    private String appid;
    private String versionid;
    private String devicetype;
    private String osversion;
    private String log_ip;
    private String server_method;
    private String server_path;
    /**
     * The request and response JSON as bytes in the platform default charset. They hold empty
     * arrays rather than null when the service has no body to record.
     */
    private byte[] req_info;
	private byte[] ret_info;
	/**
	 * Left out of toStringFile, so it never reaches the log file line.
	 */
	private String opType;
	public String getLog_time() {
		return log_time;
	}
	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}
	public String getLog_type() {
		return log_type;
	}
	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}
	public String getLog_level() {
		return log_level;
	}
	public void setLog_level(String log_level) {
		this.log_level = log_level;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getOperfun() {
		return operfun;
	}
	public void setOperfun(String operfun) {
		this.operfun = operfun;
	}
	public String getLog_info() {
		return log_info;
	}
	public void setLog_info(String log_info) {
		this.log_info = log_info;
	}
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
	public String getIdentcode() {
		return identcode;
	}
	public void setIdentcode(String identcode) {
		this.identcode = identcode;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getVersionid() {
		return versionid;
	}
	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	public String getOsversion() {
		return osversion;
	}
	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
	public String getLog_ip() {
		return log_ip;
	}
	public void setLog_ip(String log_ip) {
		this.log_ip = log_ip;
	}
	public String getServer_method() {
		return server_method;
	}
	public void setServer_method(String server_method) {
		this.server_method = server_method;
	}
	public String getServer_path() {
		return server_path;
	}
	public void setServer_path(String server_path) {
		this.server_path = server_path;
	}
	public byte[] getReq_info() {
		return req_info;
	}
	public void setReq_info(byte[] req_info) {
		this.req_info = req_info;
	}
	public byte[] getRet_info() {
		return ret_info;
	}
	public void setRet_info(byte[] ret_info) {
		this.ret_info = ret_info;
	}	
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the bytes as numbers, such as [123, 34], not as the JSON text.
		return "LoggerFileEntity [log_time=" + log_time + ", log_type="
				+ log_type + ", log_level=" + log_level + ", module=" + module
				+ ", operfun=" + operfun + ", log_info=" + log_info
				+ ", usercode=" + usercode + ", deptcode=" + deptcode
				+ ", identcode=" + identcode + ", appid=" + appid
				+ ", versionid=" + versionid + ", devicetype=" + devicetype
				+ ", osversion=" + osversion + ", log_ip=" + log_ip
				+ ", server_method=" + server_method + ", server_path="
				+ server_path + ", req_info=" + Arrays.toString(req_info)
				+ ", ret_info=" + Arrays.toString(ret_info) + ", opType="
				+ opType + "]";
	}
	/**
	 * Joins 18 fields with the &^& separator in a fixed order, from log_time first to the response
	 * text last. Anything that reads the files depends on that order. Unset String fields appear
	 * as the text null.
	 */
	public String toStringFile() {
		 // Decodes with the platform default charset to match the getBytes calls in the service.
		 // Both byte arrays must be set first, because a null array throws NullPointerException
		 // here.
		 String req = new String(req_info);
		 String ret = new String(ret_info);
		return log_time
				+ "&^&" + log_type + "&^&" + log_level + "&^&" + module
				+ "&^&" + operfun + "&^&" + log_info + "&^&" + usercode + "&^&" + deptcode
				+ "&^&" + identcode + "&^&"  + appid
				+ "&^&" + versionid + "&^&" + devicetype + "&^&" + osversion + "&^&" + log_ip
				+ "&^&" + server_method + "&^&" + server_path + "&^&"
				+ req
				+ "&^&" +ret;
	}
	
    
}
