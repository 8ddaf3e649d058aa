/*
 * Formats the current time with a caller-given pattern; two common patterns are kept as constants.
 */
package com.dranolor.cmip.sdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static final String DATE_FORMAT = "yyyyMMdd";

	public static final String TIMESTAMP_FORMAT_SSS = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * 按格式返回当前时间
	 */
	public static String current(String pattern) {
		// Builds a new SimpleDateFormat on each call, since that class is not thread-safe;
		// DATE_FORMAT gives eight digits.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
