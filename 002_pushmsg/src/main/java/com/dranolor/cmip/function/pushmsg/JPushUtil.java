/*
 * Sends JPush custom messages, either to every device or to one registration id, using appKey and
 * masterSecret pairs that constructors store in a static map keyed by id. Each push looks up the
 * pair for its id, builds a new JPushClient and reports true only when the API answers OK.
 * Connection and request errors are printed and give false. An id must therefore be registered
 * through a constructor before any instance pushes with it.
 */
package com.dranolor.cmip.function.pushmsg;

import cn.jiguang.common.resp.APIConnectionException;
import cn.jiguang.common.resp.APIRequestException;
import cn.jpush.api.JPushClient;
import cn.jpush.api.push.model.Message;
import cn.jpush.api.push.model.Platform;
import cn.jpush.api.push.model.PushPayload;
import cn.jpush.api.push.model.audience.Audience;

import java.util.HashMap;

/**
 * Push helper for JPush; credentials are kept per id in a static map, as in BaiduCloudPushUtil.
 */
public class JPushUtil {

	private static HashMap<String, HashMap<String, String>> apis = new HashMap<String, HashMap<String, String>>();

	protected JPushUtil(String id, String apiKey, String secretKey) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("apiKey", apiKey);
		properties.put("secretKey", secretKey);
		// The map is static, so a second registration with the same id replaces the earlier pair
		// for every instance.
		apis.put(id, properties);
	}

	public boolean pushBroadcast(String id, String message) {
		// 推送消息（非通知）至所有设备
		return push(id, PushPayload.messageAll(message));
	}

	public boolean pushUnicast(String id, String clientId, String message) {
		// 推送消息至指定registration id
		return push(id, PushPayload.newBuilder().setPlatform(Platform.all())
				.setAudience(Audience.registrationId(clientId))
				.setMessage(Message.content(message)).build());
	}

	private boolean push(String id, PushPayload payload) {
		HashMap<String, String> properties = apis.get(id);
		// apiKey为JPush的appKey，secretKey为masterSecret
		JPushClient client = new JPushClient(properties.get("secretKey"), properties.get("apiKey"));
		try {
			return client.sendPush(payload).isResultOK();
		} catch (APIConnectionException e) {
			// 处理连接异常
			e.printStackTrace();
		} catch (APIRequestException e) {
			// 处理请求错误
			e.printStackTrace();
		}
		return false;
	}
}
