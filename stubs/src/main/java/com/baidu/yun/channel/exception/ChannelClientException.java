/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.exception;

public class ChannelClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChannelClientException(String message) {
		super(message);
	}
}
