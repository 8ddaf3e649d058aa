/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.exception;

public class ChannelServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChannelServerException(String message) {
		super(message);
	}
}
