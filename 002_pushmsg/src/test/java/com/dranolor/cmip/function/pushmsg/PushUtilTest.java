/*
 * Runs PushUtil against both push back ends. Baidu goes through the stub client, whose log output
 * is captured from System.out. JPush goes through a local JPushServer that the real JPush client
 * is redirected to. Setup registers three ids, one with an appKey the server does not know, so its
 * pushes fail authentication.
 */
package com.dranolor.cmip.function.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jiguang.common.ClientConfig;

import com.dranolor.cmip.stubs.jpush.JPushServer;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PushUtilTest {

	private static final String APP_KEY = "a14567fbf26d1c83e05d7d33";
	private static final String MASTER_SECRET = "0f6df5d42b7a70f44f1d417a";

	private static JPushServer jpush;

	@BeforeClass
	public static void start() throws Exception {
		jpush = new JPushServer(0, APP_KEY, MASTER_SECRET);
		ClientConfig.getInstance().setPushHostName("http://127.0.0.1:" + jpush.getPort());
		// The Baidu stub only rejects empty keys, so any non-empty strings work here.
		new PushUtil(PushUtil.APITYPE_BAIDUCLOUD, "baidu", "apiKey", "secretKey");
		new PushUtil(PushUtil.APITYPE_JPUSH, "jpush", APP_KEY, MASTER_SECRET);
		new PushUtil(PushUtil.APITYPE_JPUSH, "jpush-other", "ffffffffffffffffffffffff", MASTER_SECRET);
	}

	@AfterClass
	public static void stop() {
		jpush.stop();
	}

	/** What BaiduCloudPushUtil's log handler prints while the push runs. */
	private static String printed(String appId, String message, String clientId, int castType, Long channelId,
			Integer deviceType) {
		PrintStream out = System.out;
		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lines, true));
		try {
			PushUtil.getInstance(appId).pushMessage(message, clientId, castType, channelId, deviceType);
		} finally {
			// System.out is restored in finally, so a failing push cannot leave later tests
			// writing into the buffer.
			System.setOut(out);
		}
		// Line separators are normalised, so the expected strings hold on any platform.
		return lines.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void baiduBroadcastAndUnicast() {
		// With no deviceType, the broadcast is sent once for deviceType 3 and once for 4, and each
		// is logged on its own line.
		assertEquals("broadcast, deviceType 3: hello\nbroadcast, deviceType 4: hello\n",
				printed("baidu", "hello", null, PushUtil.CASTTYPE_BROADCAST, null, null));
		assertEquals("unicast to user1, deviceType 4: hi\n",
				printed("baidu", "hi", "user1", PushUtil.CASTTYPE_UNICAST, 42L, 4));
		// The stub throws on an empty message before logging, so nothing is printed.
		assertEquals("", printed("baidu", "", null, PushUtil.CASTTYPE_BROADCAST, null, null));
	}

	@Test
	public void jpushBroadcastUnicastAndRefusal() {
		// The server and its payload list live for the whole class, so earlier pushes are cleared
		// first.
		jpush.getPayloads().clear();
		assertTrue(PushUtil.getInstance("jpush").pushMessage("hello", null, PushUtil.CASTTYPE_BROADCAST, null, null));
		assertTrue(PushUtil.getInstance("jpush").pushMessage("hi", "reg1", PushUtil.CASTTYPE_UNICAST, null, null));
		assertFalse(PushUtil.getInstance("jpush-other").pushMessage("refused", "reg1", PushUtil.CASTTYPE_UNICAST, null, null));

		// Two, not three: the push to jpush-other fails the Basic auth check, so the server stores
		// nothing for it.
		assertEquals(2, jpush.getPayloads().size());
		JsonObject broadcast = jpush.getPayloads().get(0);
		assertEquals("\"all\"", broadcast.get("audience").toString());
		assertEquals("hello", broadcast.getAsJsonObject("message").get("msg_content").getAsString());
		JsonObject unicast = jpush.getPayloads().get(1);
		assertEquals("[\"reg1\"]", unicast.getAsJsonObject("audience").get("registration_id").toString());
		assertEquals("hi", unicast.getAsJsonObject("message").get("msg_content").getAsString());
	}
}
