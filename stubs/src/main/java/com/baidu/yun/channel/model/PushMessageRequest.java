/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.model;

/**
 * What a broadcast and a unicast request share.
 */
public abstract class PushMessageRequest {

	private int deviceType;

	private int messageType;

	private int deployStatus;

	private String message;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setDeployStatus(int deployStatus) {
		this.deployStatus = deployStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
