/*
 * Mutable static settings read throughout the program; startup code overwrites them, so they are
 * not fixed constants.
 */
package com.dranolor.cmip.sdk.common.define;

/**
 * 全局常量
 */
public class Macro {

	// 业务模块所在包，启动时由config.xml的package覆盖
	public static String CLASSPATH_PREFIX_STRING = "";

	// 交互字符集，由ServerRequestFilter的初始化参数设置
	public static String REQUEST_CHARSET_ENCODING = "UTF-8";

	/**
	 * Response charset, kept apart from the request one.
	 */
	public static String RESPONSE_CHARSET_ENCODING = "UTF-8";
}
