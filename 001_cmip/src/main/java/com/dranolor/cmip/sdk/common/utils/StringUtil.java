package com.dranolor.cmip.sdk.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	/**
	 * 首字母小写，如 ExampleAdapter 得到 exampleAdapter
	 */
	public static String toFirstLetterLowerCase(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}

	/**
	 * 过滤文件名中不能出现的字符（含路径分隔符），只保留字母、数字、'.'、'_'和'-'
	 */
	public static String stringFilter(String str) {
		return str.replaceAll("[^\\p{L}\\p{N}._-]", "");
	}
}
