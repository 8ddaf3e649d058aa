/*
 * Thin wrappers over Commons Lang StringUtils, plus a file-name filter.
 */
package com.dranolor.cmip.sdk.common.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	/**
	 * 首字母小写，如 ExampleAdapter 得到 exampleAdapter
	 */
	public static String toFirstLetterLowerCase(String str) {
		return StringUtils.uncapitalize(str);
	}

	/**
	 * 过滤文件名中不能出现的字符（含路径分隔符），只保留字母、数字、'.'、'_'和'-'
	 */
	public static String stringFilter(String str) {
		// For example "../a b.txt" becomes "..ab.txt"; letters and digits of any script survive.
		return str.replaceAll("[^\\p{L}\\p{N}._-]", "");
	}
}
