/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.core.log;

public class YunLogEvent {

	private final String message;

	public YunLogEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
