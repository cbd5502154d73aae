/*
 * Tests the app's HTTP client end to end by answering its requests from a local server instead of
 * the API host. Before each test an HttpServer starts on a free loopback port and the JVM's
 * http.proxyHost and http.proxyPort are pointed at it, so the tests expect requests for the API
 * URL to arrive at answer(), which picks status and body from the path's ending. After each test
 * the earlier proxy settings are put back. get() sends one request through Network and idles
 * Robolectric's main looper until a callback has recorded its text, which the tests then compare.
 */
package com.raltavik.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltavik.base.CommonBaseApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class NetworkTest {

    private static final String API = "http://api.school-app.example/api/";

    private HttpServer server;
    /**
     * Set on the server's thread; through a proxy the request line carries the absolute URL, which
     * the first test checks.
     */
    private String lastRequest;
    /**
     * Proxy settings from before the test, null when unset, put back by stopServer.
     */
    private String proxyHost;
    private String proxyPort;

    /** Records the one callback a request gets. */
    private static class Outcome implements DataResultStatus, NetworkError {
        /**
         * Null until a callback runs; get() polls it, and a second callback would overwrite it.
         */
        String text;

        @Override
        public void onSuccess(Object result, int tag) {
            text = "success " + tag + " " + ((JSONObject) result).optString("realname");
        }

        @Override
        public void onError(int errCode, String errMsg, int tag) {
            text = "error " + tag + " " + errCode + " " + errMsg;
        }

        @Override
        public void onNetworkError(int errCode, String errMsg) {
            text = "network " + errCode;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the bound one is read back for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        // An unset property is cleared, since System.setProperty throws on a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastRequest = exchange.getRequestURI().toString();
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (path.endsWith("/ok")) {
            // gzip, as the client asks for it
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 makes the server send the body chunked; closing the gzip stream below
            // finishes the exchange.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("{\"uid\": 7, \"realname\": \"张老师\"}".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        // refuse gives 403 with a message body, broken gives 500 with no body, html gives 200 with
        // markup, any other path 200 with no body.
        int status = path.endsWith("/refuse") ? 403 : path.endsWith("/broken") ? 500 : 200;
        String body = path.endsWith("/refuse") ? "{\"message\": \"验证码错误\"}" : path.endsWith("/html") ? "<html>busy</html>" : "";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // -1 tells HttpServer there is no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String get(String path, int tag) throws InterruptedException {
        Outcome outcome = new Outcome();
        Network.getInstance(RuntimeEnvironment.getApplication()).getJson(API + path, tag, outcome, outcome);
        // Up to 500 rounds of a 10 ms sleep; each idle runs the main-thread tasks through which
        // the callbacks arrive. If none arrives, null is returned.
        for (int i = 0; i < 500 && outcome.text == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.text;
    }

    @Test
    public void reachesServerThroughProxyAndReportsEachOutcome() throws Exception {
        assertEquals("success 1 张老师", get("ok?uid=7", 1));
        // The full URL, query included, shows the request went out through the proxy.
        assertEquals(API + "ok?uid=7", lastRequest);

        assertEquals("error 2 " + NetworkError.ERROR_CODE_OTHER + " 验证码错误", get("refuse", 2));

        // With the server stopped the connection is refused, which is expected to come back
        // through onNetworkError.
        server.stop(0);
        assertEquals("network " + NetworkError.ERROR_CODE_INTERNET_DISCON, get("ok", 3));
    }

    @Test
    public void serverFaultsAndNonJsonBodiesAreErrors() throws Exception {
        // startsWith because only the code is fixed, not the message after it.
        assertTrue(get("broken", 4).startsWith("error 4 " + NetworkError.ERROR_CODE_SERVER_NO_RESPONSE));
        assertTrue(get("html", 5).startsWith("error 5 " + NetworkError.ERROR_CODE_DATA_UNABLE_PARSE));
    }
}
