/*
 * Stand-in for JPush's push API server, which can't be reached from here. The real JPush client
 * is pointed at it through its own setting:
 * ClientConfig.getInstance().setPushHostName("http://127.0.0.1:" + server.getPort()).
 */
package com.dranolor.cmip.stubs.jpush;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes POST on the push path with HTTP Basic auth of appKey:masterSecret, and keeps the payloads
 * it accepts.
 */
public class JPushServer {

	public static final String PUSH_PATH = "/v3/push";

	private final HttpServer server;

	private final String authorization;

	private final List<JsonObject> payloads = new CopyOnWriteArrayList<JsonObject>();

	private final AtomicLong msgId = new AtomicLong();

	/**
	 * Binds 127.0.0.1 on the port given (0 for any free one) and starts.
	 */
	public JPushServer(int port, String appKey, String masterSecret) throws IOException {
		authorization = "Basic " + Base64.getEncoder()
				.encodeToString((appKey + ":" + masterSecret).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Only the push path is served. JPush's other API paths get the HTTP server's default 404
		// here.
		server.createContext(PUSH_PATH, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * The accepted payloads, oldest first.
	 */
	public List<JsonObject> getPayloads() {
		return payloads;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, error(1000, "POST only"));
		} else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, error(1004, "Authen failed"));
		} else {
			JsonObject payload = new JsonParser().parse(body).getAsJsonObject();
			// Only audience and notification or message are checked. Platform, which the JPush API
			// also requires, and the formats of values are not checked, and nothing is delivered
			// to any device.
			if (!payload.has("audience")) {
				answer(exchange, 400, error(1003, "audience is required"));
			} else if (!payload.has("notification") && !payload.has("message")) {
				answer(exchange, 400, error(1003, "notification or message is required"));
			} else {
				payloads.add(payload);
				JsonObject result = new JsonObject();
				result.addProperty("sendno", payload.has("options") && payload.getAsJsonObject("options").has("sendno")
						? payload.getAsJsonObject("options").get("sendno").getAsString() : "0");
				result.addProperty("msg_id", String.valueOf(msgId.incrementAndGet()));
				answer(exchange, 200, result);
			}
		}
	}

	private static JsonObject error(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("error", error);
		return answer;
	}

	private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}
}
