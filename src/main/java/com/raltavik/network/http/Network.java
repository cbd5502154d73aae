/*
 * A single shared instance owns one pooled HTTP client, three worker threads and a main-thread
 * handler. getJson queues a task on the pool; the worker sends the GET, reads the body through
 * readBody, and hands status and text to postResult, which decides between success and error and
 * posts one callback to the main thread. I/O failures take a separate path through
 * postNetworkError. At most three requests run at once; further tasks wait in the executor's
 * queue.
 */
package com.raltavik.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raltavik.network.http.callback.StringDownloadHandler;
import com.raltavik.network.http.entity.GZipDecompressingEntity;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProxySelector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends GET requests off the main thread and reports each result on the main thread: HTTP 2xx
 * with a JSON object goes to onSuccess; a 4xx JSON object to onError(ERROR_CODE_OTHER, its
 * "message"); a body that is no JSON object to ERROR_CODE_DATA_UNABLE_PARSE; 5xx or an empty body
 * to ERROR_CODE_SERVER_NO_RESPONSE; a failed connection or a time-out to
 * NetworkError.onNetworkError (7xx), skipped when that callback is null.
 */
public class Network {

    /**
     * Milliseconds allowed to open a connection: 15 000.
     */
    private static final int CONNECTION_TIMEOUT = 15 * 1000;
    /**
     * Milliseconds a read may wait for data on an open socket: 30 000.
     */
    private static final int SO_TIMEOUT = 30 * 1000;
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Created on first use and then shared; getInstance is synchronized so two threads cannot
     * create two instances.
     */
    private static Network mNetwork;

    private final DefaultHttpClient mHttpClient;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every callback runs on the UI thread and may touch views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Network() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        // A pooling connection manager lets the worker threads use this one client at the same
        // time.
        mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
        // DefaultHttpClient ignores the system proxy settings; ProxySelector applies them
        mHttpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                mHttpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    /**
     * Runs before CommonBaseApplication.getApplication() is set, so nothing here may use it.
     */
    public static synchronized Network getInstance(Context appContext) {
        if (mNetwork == null) {
            mNetwork = new Network();
        }
        return mNetwork;
    }

    public void getJson(final String url, final int requestTag, final DataResultStatus result, final NetworkError netErr) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpGet request = new HttpGet(url);
                // Asking for gzip is matched by readBody, which unpacks a gzip-encoded reply.
                request.addHeader("Accept-Encoding", "gzip");
                try {
                    // Timeouts throw InterruptedIOException, a subclass of IOException, so its
                    // catch must stay before the general one.
                    HttpResponse response = mHttpClient.execute(request);
                    String body = readBody(response.getEntity());
                    postResult(response.getStatusLine().getStatusCode(), body, requestTag, result);
                } catch (InterruptedIOException e) {
                    // 连接或读取超时
                    postNetworkError(NetworkError.ERROR_CODE_INTERNET_OVERTIME, "网络连接超时", netErr);
                } catch (IOException e) {
                    // Any other I/O failure, such as a refused connection or an unknown host.
                    postNetworkError(NetworkError.ERROR_CODE_INTERNET_DISCON, "网络连接失败", netErr);
                }
            }
        });
    }

    /**
     * A gzip body is unpacked; the charset comes from Content-Type, else UTF-8.
     */
    private static String readBody(HttpEntity entity) throws IOException {
        // A reply without a body gives null, which postResult treats as an empty body and reports
        // as server no response.
        if (entity == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        // The header value is lower-cased, so "GZIP" and "gzip" both trigger unpacking.
        if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
            entity = new GZipDecompressingEntity(entity);
        }
        // The charset comes from the Content-Type parameter and is null when that parameter is
        // absent.
        String charset = EntityUtils.getContentCharSet(entity);
        return new StringDownloadHandler().handleEntity(entity, null, charset != null ? charset : DEFAULT_CHARSET);
    }

    private void postResult(int status, String body, final int requestTag, final DataResultStatus result) {
        JSONObject json = null;
        int errCode = 0;
        String errMsg = null;
        // Checked before any parsing: 503 with a JSON body, or 200 with an empty body, both report
        // server no response.
        if (status >= 500 || TextUtils.isEmpty(body)) {
            errCode = NetworkError.ERROR_CODE_SERVER_NO_RESPONSE;
            errMsg = "服务器无响应";
        } else {
            try {
                json = new JSONObject(body);
                // A parsed object with a status outside 200–299 is an error: 404 with
                // {"message":"x"} reports "x", and 404 without "message" reports 请求失败(404).
                if (status < 200 || status >= 300) {
                    errCode = NetworkError.ERROR_CODE_OTHER;
                    errMsg = json.optString("message", "请求失败(" + status + ")");
                }
            } catch (JSONException e) {
                // A body that is not a JSON object, e.g. "[1,2]" or plain text, lands here
                // whatever the status below 500.
                errCode = NetworkError.ERROR_CODE_DATA_UNABLE_PARSE;
                errMsg = "数据解析失败";
            }
        }
        // Final copies let the anonymous Runnable capture the outcome.
        final JSONObject resultJson = json;
        final int resultCode = errCode;
        final String resultMsg = errMsg;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // errCode stays 0 only when no branch above set an error, which selects onSuccess.
                if (resultCode == 0) {
                    result.onSuccess(resultJson, requestTag);
                } else {
                    result.onError(resultCode, resultMsg, requestTag);
                }
            }
        });
    }

    private void postNetworkError(final int errCode, final String errMsg, final NetworkError netErr) {
        // With no NetworkError given, a connection failure produces no callback at all, not even
        // on the result listener.
        if (netErr == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                netErr.onNetworkError(errCode, errMsg);
            }
        });
    }
}
