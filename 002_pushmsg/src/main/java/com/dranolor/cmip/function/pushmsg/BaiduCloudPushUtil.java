/*
 * Sends push messages through the Baidu channel SDK, using key pairs registered per id. The
 * constructor stores an id's apiKey and secretKey in a static map that all instances share. Each
 * push method looks up the id, builds a new client from those keys, sends, and turns the SDK
 * result into a boolean. An id must be registered before it is pushed to; otherwise the lookup
 * yields null and reading the keys throws NullPointerException.
 */
package com.dranolor.cmip.function.pushmsg;

import com.baidu.yun.channel.auth.ChannelKeyPair;
import com.baidu.yun.channel.client.BaiduChannelClient;
import com.baidu.yun.channel.exception.ChannelClientException;
import com.baidu.yun.channel.exception.ChannelServerException;
import com.baidu.yun.channel.model.PushBroadcastMessageRequest;
import com.baidu.yun.channel.model.PushBroadcastMessageResponse;
import com.baidu.yun.channel.model.PushUnicastMessageRequest;
import com.baidu.yun.channel.model.PushUnicastMessageResponse;
import com.baidu.yun.core.log.YunLogEvent;
import com.baidu.yun.core.log.YunLogHandler;

import java.util.HashMap;

public class BaiduCloudPushUtil {

	/**
	 * Keyed by id and shared by every instance, so registering the same id again replaces its keys
	 * for all callers.
	 */
	private static HashMap<String, HashMap<String, String>> apis = new HashMap<String, HashMap<String, String>>();

	protected BaiduCloudPushUtil(String id, String apiKey, String secretKey) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("apiKey", apiKey);
		properties.put("secretKey", secretKey);
		apis.put(id, properties);
	}

	public boolean pushBroadcast(String id, String message) {
		HashMap<String, String> properties = apis.get(id);
		/* 使用SDK 完成推送消息。 */
		// 1. 设置developer平台的ApiKey/SecretKey
		ChannelKeyPair pair = new ChannelKeyPair(properties.get("apiKey") /* 用户的apikey */
		, properties.get("secretKey") /* 用户的secretKey */
		);

		// 2. 创建BaiduChannelClient对象实例
		BaiduChannelClient channelClient = new BaiduChannelClient(pair);

		// 3. 若要了解交互细节，请注册YunLogHandler类
		channelClient.setChannelLogHandler(new YunLogHandler() {
			// Prints each SDK log event to standard output.
			@Override
			public void onHandle(YunLogEvent event) {
				System.out.println(event.getMessage());
			}
		});

		try {
			// 4. 创建请求类对象
			PushBroadcastMessageRequest request = new PushBroadcastMessageRequest();
			// Two separate broadcasts are sent, one for device type 3 and one for device type 4;
			// only the type 4 request gets a deploy status.
			PushBroadcastMessageRequest requestI = new PushBroadcastMessageRequest();

			request.setDeviceType(3);
			requestI.setDeviceType(4);
			// 消息类型:0：通知, 1：消息。默认值：0
			request.setMessageType(1);
			// 消息内容
			request.setMessage(message);

			// iOS设备消息状态/StatusIOS部署状态：
			// 1：开发状态，2：生产状态。若不指定，则推送至当前生产状态的设备。
			requestI.setDeployStatus(2);

			// 消息类型:0：通知, 1：消息。默认值：0
			requestI.setMessageType(1);
			requestI.setMessage(message);
			// 5. 调用pushMessage接口
			PushBroadcastMessageResponse response = channelClient
					.pushBroadcastMessage(request);

			// Runs only if the first call did not throw; an exception from either call skips the
			// success check.
			PushBroadcastMessageResponse responseI = channelClient
					.pushBroadcastMessage(requestI);

			// At least two successes are needed across both calls: 1 + 1 or 2 + 0 returns true,
			// while 1 + 0 returns false.
			int num = response.getSuccessAmount() + responseI.getSuccessAmount();
			if (num < 2) {
				return false;
			}
			return true;
		} catch (ChannelClientException e) {
			// 处理客户端错误异常
			e.printStackTrace();
		} catch (ChannelServerException e) {
			// 处理服务端错误异常
			e.printStackTrace();
		}

		// Reached only after a client or server exception was caught and printed.
		return false;
	}

	/**
	 * Sends one message to the given channelId and userId pair with the caller's device type.
	 */
	public boolean pushUnicast(String id, long channelId, String userId,
			int deviceType, String message) {
		HashMap<String, String> properties = apis.get(id);
		/* 使用SDK 完成推送消息。 */
		// 1. 设置developer平台的ApiKey/SecretKey
		ChannelKeyPair pair = new ChannelKeyPair(properties.get("apiKey") /* 用户的apikey */
		, properties.get("secretKey") /* 用户的secretKey */
		);

		// 2. 创建BaiduChannelClient对象实例
		BaiduChannelClient channelClient = new BaiduChannelClient(pair);

		// 3. 若要了解交互细节，请注册YunLogHandler类
		channelClient.setChannelLogHandler(new YunLogHandler() {
			@Override
			public void onHandle(YunLogEvent event) {
				System.out.println(event.getMessage());
			}
		});

		try {
			PushUnicastMessageRequest request = new PushUnicastMessageRequest();
			request.setDeviceType(deviceType);
			request.setChannelId(channelId);
			request.setUserId(userId);
			// iOS设备消息状态/StatusIOS部署状态：
			// 1：开发状态，2：生产状态。若不指定，则推送至当前生产状态的设备。
			request.setDeployStatus(2);

			// 消息类型:0：通知, 1：消息。默认值：0
			request.setMessageType(1);

			request.setMessage(message);
			PushUnicastMessageResponse response = channelClient
					.pushUnicastMessage(request);
			// True when the SDK counts at least one delivery.
			if (response.getSuccessAmount() > 0) {
				return true;
			}
			return false;
		} catch (ChannelClientException e) {
			// 处理客户端错误异常
			e.printStackTrace();
		} catch (ChannelServerException e) {
			// 处理服务端错误异常
			e.printStackTrace();
		}
		// Reached only after a caught exception.
		return false;
	}

}
