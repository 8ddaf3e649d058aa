/*
 * Builds random strings of a requested length from one of five alphabets, all through generate and
 * one shared SecureRandom.
 */
package com.dranolor.cmip.sdk.common.utils.verify;

import java.security.SecureRandom;

/**
 * 生成指定长度的随机串
 */
public class GenerateRandom {

	private static final String DIGITS = "0123456789";

	private static final String UPPER_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final String LOWER_CHARS = "abcdefghijklmnopqrstuvwxyz";

	private static final SecureRandom RANDOM = new SecureRandom();

	// 数字
	public static String generateNumber(int length) {
		return generate(DIGITS, length);
	}

	// 字母和数字
	public static String generateString(int length) {
		// 62 symbols: upper case, lower case, then digits.
		return generate(UPPER_CHARS + LOWER_CHARS + DIGITS, length);
	}

	// 大小写字母
	public static String generateMixString(int length) {
		return generate(UPPER_CHARS + LOWER_CHARS, length);
	}

	public static String generateUpperString(int length) {
		return generate(UPPER_CHARS, length);
	}

	public static String generateLowerString(int length) {
		return generate(LOWER_CHARS, length);
	}

	/**
	 * Each position draws uniformly from chars; length 0 gives "", and a negative length makes the
	 * StringBuilder constructor throw NegativeArraySizeException.
	 */
	private static String generate(String chars, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
