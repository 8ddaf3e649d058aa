/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.model;

public class PushBroadcastMessageResponse {

	private final int successAmount;

	public PushBroadcastMessageResponse(int successAmount) {
		this.successAmount = successAmount;
	}

	public int getSuccessAmount() {
		return successAmount;
	}
}
