package com.lh.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Starts the stand-in server (stubs/server/server.py) once per JVM on the port the app's proxy setting names
 * (-Dhttp.proxyPort); its output goes to a temp file that log() reads.
 */
public class StandInServer {

	private static Process sServer;
	private static File sLog;

	public static synchronized void start() {
		if (sServer != null) {
			return;
		}
		String port = System.getProperty("http.proxyPort");
		try {
			sLog = File.createTempFile("stand-in-server", ".log");
			sLog.deleteOnExit();
			sServer = new ProcessBuilder("python3", "stubs/server/server.py", "--port", port)
					.directory(new File(System.getProperty("basedir", "."))).redirectErrorStream(true)
					.redirectOutput(sLog).start();
			Runtime.getRuntime().addShutdownHook(new Thread(sServer::destroy));
			for (int i = 0; i < 100 && sServer.isAlive(); i++) {
				try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
					return;
				} catch (IOException e) {
					Thread.sleep(100);
				}
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("stand-in server did not start:\n" + log());
	}

	/** What the server printed so far: one line per request, and each verify code it made. */
	public static String log() {
		if (sLog == null) {
			return "(not started)";
		}
		try {
			return new String(Files.readAllBytes(sLog.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Another user (token) posts into a conversation through the IM relay, as their IM client would. */
	public static void imSend(String token, String type, String targetId, String objectName, String content) {
		call("http://im.relay.example/send", String.format("{\"token\":\"%s\",\"type\":\"%s\",\"targetId\":\"%s\","
				+ "\"objectName\":\"%s\",\"content\":%s}", token, type, targetId, objectName, content));
	}

	/** The IM relay's messages for the user of token, as a new client of that user gets them (the older client is kicked). */
	public static String imWaiting(String token) {
		String session = call("http://im.relay.example/connect?token=" + token, null).replaceAll(".*\"session\": \"(\\w+)\".*", "$1");
		return call("http://im.relay.example/poll?session=" + session, null);
	}

	/** The body the server gives for a GET of url, as a browser (or the WebView) would fetch it. */
	public static String get(String url) {
		return call(url, null);
	}

	private static String call(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (json != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last verify code the server made for this mobile, or null. */
	public static String verifyCode(String mobile) {
		Matcher m = Pattern.compile("verify code " + mobile + " (\\d{6})").matcher(log());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}
}
