/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.model;

public class PushUnicastMessageRequest extends PushMessageRequest {

	private long channelId;

	private String userId;

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
