package com.lh.app;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		try {
			return new String(Files.readAllBytes(sLog.toPath()), StandardCharsets.UTF_8);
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
