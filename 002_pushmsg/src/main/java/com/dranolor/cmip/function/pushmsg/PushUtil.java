package com.dranolor.cmip.function.pushmsg;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * Chooses a push implementation by apiType and calls it through reflection, so both classes must
 * keep the method names and signatures looked up here.
 */
public class PushUtil {

	private String appId;
	private Class<?> clazz;
	private Object pushInstance;
	/**
	 * Built instances are stored by appId, and a later one with the same appId replaces the
	 * earlier.
	 */
	private static HashMap<String, Object> instances = new HashMap<String, Object>();

	public static final int APITYPE_BAIDUCLOUD = 0;
	public static final int APITYPE_JPUSH = 1;

	public static final int CASTTYPE_BROADCAST = 0;
	public static final int CASTTYPE_UNICAST = 1;

	public PushUtil(Integer apiType, String appId, String apiKey,
			String secretKey) {

		this.appId = appId;

		try {

			Constructor con;
			Class<?> clazz = null;
			// An apiType other than 0 or 1 leaves clazz null, and the constructor lookup then
			// throws a NullPointerException, which none of the catches handle.
			switch (apiType) {
			case APITYPE_BAIDUCLOUD:
				clazz = BaiduCloudPushUtil.class;
				break;
			case APITYPE_JPUSH:
				clazz = JPushUtil.class;
			// The JPush case falls through into the empty default, so nothing more happens.
			default:
			}
			// the push implementation is created reflectively via its (id, apiKey, secretKey) constructor
			con = clazz.getDeclaredConstructor(String.class, String.class,
					String.class);
			Object[] params = { appId, apiKey, secretKey };

			Object pushInstance = con.newInstance(params);

			this.clazz = clazz;
			this.pushInstance = pushInstance;

			// Registered only after construction succeeds; if it fails, getInstance returns null
			// for this appId.
			instances.put(appId, this);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null for an appId that was never constructed successfully.
	 */
	public static PushUtil getInstance(String appId) {
		return (PushUtil) instances.get(appId);
	}

	/**
	 * Returns whether the implementation reports the message delivered; false when the push or
	 * the reflective call fails.
	 */
	public boolean pushMessage(String message, String clientId, Integer castType,
			Long channelId, Integer deviceType) {
		try {
			Method method;
			// A null castType throws a NullPointerException on unboxing.
			switch (castType) {
			case CASTTYPE_BROADCAST:
				method = clazz.getMethod("pushBroadcast", String.class,
						String.class);
				return (Boolean) method.invoke(pushInstance, this.appId, message);
			case CASTTYPE_UNICAST:
				// implementations differ in the pushUnicast signature, so pick by parameter count
				Method[] methods = clazz.getMethods();
				for (Method candidate : methods) {
					if (candidate.getName().equals("pushUnicast")) {
						int length = candidate.getParameterTypes().length;
						// The three-argument form takes (id, clientId, message); any other count
						// is called with the five Baidu-style arguments. Only the first
						// pushUnicast found is invoked.
						if (length == 3) {
							return (Boolean) candidate.invoke(pushInstance, this.appId, clientId,
									message);
						} else {
							// A null channelId or deviceType fails when unboxed for a long or int
							// parameter, and the push then returns false.
							return (Boolean) candidate.invoke(pushInstance, this.appId, channelId,
									clientId, deviceType, message);
						}
					}
				}
			// Reached by fall-through from the unicast case; it does nothing.
			default:
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) throws MalformedURLException,
			IOException {
		PushUtil pushUtil = new PushUtil(PushUtil.APITYPE_JPUSH, "12",
				"YOUR_API_KEY", "YOUR_SECRET_KEY");
		pushUtil.pushMessage("received?", "", PushUtil.CASTTYPE_BROADCAST,
				null, null);
	}

}
