/*
 * Starts the real webapp in embedded Jetty and drives it over HTTP as a client would: JSON
 * messages for general and download requests, and zip archives with a data.json first entry for
 * uploads. It then checks the reply header's retCode, the Base64 body, the interface log file, the
 * log asset rows in the H2 database and the stored attachments. All tests share one server and one
 * upload folder, and every reply, refusals included, comes with HTTP 200.
 */
package com.dranolor.cmip.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranolor.cmip.sdk.common.utils.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The webapp as jetty:run starts it, on a free loopback port.
 */
public class ServerWebappTest {

	private static Server server;
	/**
	 * Root that upload.filedir points to; logs, the H2 database and stored attachments land under
	 * it.
	 */
	private static String uploadDir;

	@BeforeClass
	public static void start() throws Exception {
		uploadDir = Files.createTempDirectory("cmip").toString();
		// Set before the server starts, so the webapp reads it while loading.
		System.setProperty("upload.filedir", uploadDir);
		// Port 0 lets the system choose a free port, bound to loopback only.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes come from target/classes, so the main code must be compiled before this runs.
		webapp.setExtraClasspath("target/classes");
		server.setHandler(webapp);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String message(String userId, String sessionId, String requestType, String methodName) {
		return message(userId, sessionId, requestType, methodName, "ExampleAdapter");
	}

	private static String message(String userId, String sessionId, String requestType, String methodName, String bizType) {
		// The inner body is plain JSON that is Base64-encoded into the envelope's body string, the
		// form MessageUtil.decodeMessage reads; requestType selects general, upload or download
		// handling.
		String body = "{\"requestType\":\"" + requestType + "\",\"bizCode\":\"demo\",\"bizType\":\"" + bizType + "\",\"methodName\":\""
				+ methodName + "\"}";
		// The header fills the three fields MessageUtil.checkMessage requires and always sends
		// sessionId, empty on a first request.
		return "{\"header\":{\"deviceType\":\"android\",\"userId\":\"" + userId + "\",\"deviceId\":\"d1\",\"sessionId\":\""
				+ sessionId + "\"},\"body\":\"" + Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)) + "\"}";
	}

	private static byte[] post(byte[] data) throws Exception {
		// The real port is read back from the connector, because the server was bound to port 0.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/server").openConnection();
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(data);
		}
		// Refusals also come with 200; outcomes travel in the JSON header.
		assertEquals(200, conn.getResponseCode());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (InputStream is = conn.getInputStream()) {
			byte[] buf = new byte[8192];
			// Reads until -1, so the whole reply, JSON or zip, is kept.
			for (int n; (n = is.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
		}
		return bos.toByteArray();
	}

	private static String postText(String text) throws Exception {
		return new String(post(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	private static JSONObject postJson(String text) throws Exception {
		return JSONObject.fromObject(postText(text));
	}

	/**
	 * Each pair is an entry name and its text; upload tests put data.json, holding the message,
	 * first.
	 */
	private static byte[] zip(String[][] entries) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			for (String[] entry : entries) {
				zos.putNextEntry(new ZipEntry(entry[0]));
				zos.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return zip.toByteArray();
	}

	private static JSONObject decodeBody(JSONObject resp) {
		return JSONObject.fromObject(new String(Base64.getDecoder().decode(resp.getString("body")), StandardCharsets.UTF_8));
	}

	@Test
	public void generalAnswersLogsAndIssuesSession() throws Exception {
		JSONObject resp = postJson(message("u-general", "", "general", "echo"));
		JSONObject header = resp.getJSONObject("header");
		assertEquals("0", header.getString("retCode"));
		// An empty sessionId makes the server issue one of 20 characters.
		assertEquals(20, header.getString("sessionId").length());
		JSONObject body = decodeBody(resp);
		// echo returns the request Body, so its own fields come back in the reply.
		assertEquals("echo", body.getString("methodName"));
		assertEquals("ExampleAdapter", body.getString("bizType"));

		String logName = "info_" + DateUtil.current("yyyy-MM-dd") + ".log";
		// The log lives at logs/interface/info_<date>.log under the upload root, with the date
		// from DateUtil.current.
		String log = new String(Files.readAllBytes(Paths.get(uploadDir, "logs", "interface", logName)), StandardCharsets.UTF_8);
		// Log fields are separated by &^&, so this finds the userId as a whole field.
		assertTrue(log.contains("&^&u-general&^&"));
		// Opens the webapp's H2 file database directly; DB_CLOSE_DELAY=-1 keeps it open across
		// connections.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:file:" + uploadDir + "/db/cmip;DB_CLOSE_DELAY=-1", "sa", "");
				ResultSet rs = conn.createStatement().executeQuery("SELECT NAME, STORE_PATH FROM LM_LOGASSET WHERE NAME LIKE 'info%'")) {
			assertTrue(rs.next());
			assertEquals(logName, rs.getString(1));
			// Stored paths are relative to the upload root and start with a slash.
			assertEquals("/logs/interface/" + logName, rs.getString(2));
			assertFalse(rs.next());
		}
	}

	@Test
	public void emptyUserIdIsRefusedOnce() throws Exception {
		String text = postText(message("", "", "general", "echo"));
		// "}{" would mean two JSON objects written one after the other, so the refusal must be
		// sent only once.
		assertFalse(text, text.contains("}{"));
		JSONObject resp = JSONObject.fromObject(text);
		assertEquals("1", resp.getJSONObject("header").getString("retCode"));
		assertTrue(resp.getJSONObject("header").getString("retMsg").contains("userId"));
		// The body is present but is JSON null.
		assertTrue(resp.get("body").toString(), resp.getJSONObject("body").isNullObject());
	}

	@Test
	public void issuedSessionAcceptedWrongOneRefused() throws Exception {
		String sessionId = postJson(message("u-session", "", "general", "echo")).getJSONObject("header").getString("sessionId");
		JSONObject again = postJson(message("u-session", sessionId, "general", "echo")).getJSONObject("header");
		assertEquals("0", again.getString("retCode"));
		assertEquals(sessionId, again.getString("sessionId"));
		// Any other session for the same user gets retCode 2.
		assertEquals("2", postJson(message("u-session", "wrong", "general", "echo")).getJSONObject("header").getString("retCode"));
		// An upload with a wrong session is refused the same way, with a null body.
		byte[] upload = zip(new String[][] { { "data.json", message("u-session", "wrong", "upload", "upload") }, { "a.txt", "first" } });
		JSONObject refused = JSONObject.fromObject(new String(post(upload), StandardCharsets.UTF_8));
		assertEquals("2", refused.getJSONObject("header").getString("retCode"));
		assertTrue(refused.getJSONObject("body").isNullObject());
	}

	@Test
	public void failuresAnswerWithTheirError() throws Exception {
		// An unknown bizType fails with OTHER_INVOKE_002 and the name with its first letter
		// lower-cased, so NoSuchAdapter becomes noSuchAdapter.
		JSONObject general = postJson(message("u-fail", "", "general", "echo", "NoSuchAdapter")).getJSONObject("header");
		assertEquals("OTHER_INVOKE_002", general.getString("retCode"));
		assertEquals("OTHER_INVOKE_002:noSuchAdapter", general.getString("retMsg"));

		// Text that is not JSON gets retCode 1, with BIZ_003 as the message.
		JSONObject unreadable = postJson("not json").getJSONObject("header");
		assertEquals("1", unreadable.getString("retCode"));
		assertEquals("BIZ_003", unreadable.getString("retMsg"));

		// A download that fails still answers with a JSON header instead of a zip.
		JSONObject download = postJson(message("u-fail", "", "download", "download", "NoSuchAdapter")).getJSONObject("header");
		assertEquals("1", download.getString("retCode"));
	}

	@Test
	public void corruptAttachmentIsRefused() throws Exception {
		// a.txt stored uncompressed, its bytes then changed, so its CRC no longer matches
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry("data.json"));
			zos.write(message("u-corrupt", "", "upload", "upload").getBytes(StandardCharsets.UTF_8));
			ZipEntry stored = new ZipEntry("a.txt");
			// A STORED entry needs its size and CRC set before writing: here size 5 and the CRC of
			// "first".
			stored.setMethod(ZipEntry.STORED);
			stored.setSize(5);
			CRC32 crc = new CRC32();
			crc.update("first".getBytes(StandardCharsets.UTF_8));
			stored.setCrc(crc.getValue());
			zos.putNextEntry(stored);
			zos.write("first".getBytes(StandardCharsets.UTF_8));
		}
		// ISO-8859-1 maps each byte to one char and back, so only the stored "first" bytes change
		// while the CRC recorded for them stays the same.
		byte[] data = new String(zip.toByteArray(), StandardCharsets.ISO_8859_1).replace("first", "FIRST").getBytes(StandardCharsets.ISO_8859_1);
		JSONObject header = JSONObject.fromObject(new String(post(data), StandardCharsets.UTF_8)).getJSONObject("header");
		// The CRC mismatch makes the upload fail with retCode 1.
		assertEquals("1", header.getString("retCode"));
	}

	@Test
	public void uploadStoresEachAttachment() throws Exception {
		byte[] zip = zip(new String[][] { { "data.json", message("u-upload", "", "upload", "upload") }, { "a.txt", "first" }, { "b.txt", "second" },
				{ "c.jsp", "third" } });
		JSONObject body = decodeBody(JSONObject.fromObject(new String(post(zip), StandardCharsets.UTF_8)));
		// Original names come back joined by '|', in archive order.
		assertEquals("a.txt|b.txt|c.jsp", body.getString("fileName"));
		// The pipe is escaped because split takes a regex.
		String[] paths = body.getString("fileRelativeAddr").split("\\|");
		assertEquals(3, paths.length);
		// An allowed extension such as .txt is kept on the stored name.
		assertTrue(paths[0].endsWith(".txt"));
		// an extension not allowed by upload.extensions is not kept
		assertFalse(paths[2], paths[2].substring(paths[2].lastIndexOf('/')).contains("."));
		// Each relative path appended to the upload root gives the stored file, holding exactly
		// the uploaded content.
		assertEquals("first", new String(Files.readAllBytes(Paths.get(uploadDir + paths[0])), StandardCharsets.UTF_8));
		assertEquals("second", new String(Files.readAllBytes(Paths.get(uploadDir + paths[1])), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadZipsTheFolder() throws Exception {
		byte[] data = post(message("u-download", "", "download", "download").getBytes(StandardCharsets.UTF_8));
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
				names.add(e.getName());
			}
		}
		// hello.txt is the file ExampleAdapter.download wrote, and data.json follows it in the
		// zip.
		assertEquals("[hello.txt, data.json]", names.toString());
	}
}
