/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.channel.client;

import com.baidu.yun.channel.auth.ChannelKeyPair;
import com.baidu.yun.channel.exception.ChannelClientException;
import com.baidu.yun.channel.exception.ChannelServerException;
import com.baidu.yun.channel.model.PushBroadcastMessageRequest;
import com.baidu.yun.channel.model.PushBroadcastMessageResponse;
import com.baidu.yun.channel.model.PushMessageRequest;
import com.baidu.yun.channel.model.PushUnicastMessageRequest;
import com.baidu.yun.channel.model.PushUnicastMessageResponse;
import com.baidu.yun.core.log.YunLogEvent;
import com.baidu.yun.core.log.YunLogHandler;

/**
 * Reaches no network: a push it accepts is told to the log handler and counted as delivered to
 * one device.
 */
public class BaiduChannelClient {

	private final ChannelKeyPair pair;

	private YunLogHandler logHandler;

	public BaiduChannelClient(ChannelKeyPair pair) {
		this.pair = pair;
	}

	public void setChannelLogHandler(YunLogHandler logHandler) {
		this.logHandler = logHandler;
	}

	public PushBroadcastMessageResponse pushBroadcastMessage(PushBroadcastMessageRequest request)
			throws ChannelClientException, ChannelServerException {
		return new PushBroadcastMessageResponse(accept(request, "broadcast"));
	}

	public PushUnicastMessageResponse pushUnicastMessage(PushUnicastMessageRequest request)
			throws ChannelClientException, ChannelServerException {
		if (isEmpty(request.getUserId())) {
			throw new ChannelClientException("userId is empty");
		}
		return new PushUnicastMessageResponse(accept(request, "unicast to " + request.getUserId()));
	}

	private int accept(PushMessageRequest request, String kind) throws ChannelClientException {
		if (isEmpty(pair.getApiKey()) || isEmpty(pair.getSecretKey())) {
			throw new ChannelClientException("apiKey or secretKey is empty");
		}
		if (isEmpty(request.getMessage())) {
			throw new ChannelClientException("message is empty");
		}
		if (logHandler != null) {
			logHandler.onHandle(new YunLogEvent(kind + ", deviceType " + request.getDeviceType()
					+ ": " + request.getMessage()));
		}
		return 1;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
