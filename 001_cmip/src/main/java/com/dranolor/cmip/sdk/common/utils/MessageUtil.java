/*
 * Moves message bodies between Base64-wrapped UTF-8 JSON and objects, derives a reply from a
 * request, and checks header fields before routing.
 */
package com.dranolor.cmip.sdk.common.utils;

import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * 报文工具：报文体为其UTF-8 JSON文本的Base64
 */
public class MessageUtil {

	// 报文头必填项，sessionId首次请求时可为空
	private static final String[] REQUIRED_FIELDS = { "deviceType", "userId", "deviceId" };

	/**
	 * 解码请求报文体，空串得到 "{}"
	 */
	public static String decodeMessage(String message) {
		if (StringUtil.isEmpty(message)) {
			return "{}";
		}
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
		// so wrapped input still decodes.
		return new String(Base64.getMimeDecoder().decode(message), StandardCharsets.UTF_8);
	}

	/**
	 * 编码响应报文体
	 */
	public static String encryptBody(Object body) {
		if (null == body) {
			return null;
		}
		String json = JSONSerializer.toJSON(body).toString();
		// The basic encoder adds no line breaks.
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 由请求生成响应，共用请求头
	 */
	public static RespTransEntity req2respEntity(ReqTransEntity req) {
		RespTransEntity resp = new RespTransEntity();
		// The header is shared, not copied, so setting retCode on the reply also changes the
		// request.
		resp.setHeader(req.getHeader());
		return resp;
	}

	/**
	 * 校验报文头，完整时返回空串，否则返回原因
	 */
	public static String checkMessage(JSONObject json) {
		JSONObject header = json.getJSONObject("header");
		for (String field : REQUIRED_FIELDS) {
			// optString yields "" for an absent key, so absent and empty fail alike; the first
			// failing field in list order is the one reported.
			if (StringUtil.isEmpty(header.optString(field))) {
				return "报文头缺少" + field;
			}
		}
		// sessionId only has to exist; it may be empty, as on a first request.
		if (!header.has("sessionId")) {
			return "报文头缺少sessionId";
		}
		return "";
	}
}
