/*
 * Fetches the current user's token, friends and groups from the IM relay server. Each public
 * method calls get, which builds the URL from the stored user id, starts a new thread for the
 * blocking GET and the Gson parse, and then posts the outcome to the main looper so the
 * ApiCallback runs on the UI thread. get returns its request object at once, and that same object
 * is handed to onComplete or onFailure, so a caller that shares one callback can tell the calls
 * apart.
 */
package com.lh.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lh.app.model.Friends;
import com.lh.app.model.Groups;
import com.lh.app.model.User;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IM 账号接口 (IM 中转服务器): 当前用户 (user_id_key) 的 token、好友和群组。
 * 每个请求在后台线程 GET, 结果解析成模型后在主线程交给 ApiCallback;
 * 返回的请求对象供回调区分是哪个请求。
 */
public class IMApi {

	private static final String HOST = "http://im.relay.example/";

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread called get.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AbstractHttpRequest<User> getToken(ApiCallback callback) {
		return get("token", User.class, callback);
	}

	public AbstractHttpRequest<Friends> getFriends(ApiCallback callback) {
		return get("friends", Friends.class, callback);
	}

	public AbstractHttpRequest<Groups> getMyGroups(ApiCallback callback) {
		return get("groups", Groups.class, callback);
	}

	private <T> AbstractHttpRequest<T> get(String path, final Class<T> type, final ApiCallback callback) {
		final AbstractHttpRequest<T> request = new AbstractHttpRequest<T>() {
		};
		// The user id is read when the request is made, and 0 is passed as the default, so with no
		// stored id the query carries userId=0.
		final String url = HOST + path + "?userId=" + AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new IOException(url + " -> HTTP " + conn.getResponseCode());
						}
						// Only reached on HTTP 200; the body is read as UTF-8 and mapped onto the
						// model class that was passed in.
						result = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), type);
					} finally {
						conn.disconnect();
					}
				} catch (IOException | JsonParseException e) {
					// Network errors, non-200 replies and malformed JSON all become one
					// BaseException carrying the message; the finally block has already closed the
					// connection by this point.
					result = new BaseException(e.getMessage());
				}
				final Object answer = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The three public methods pass model classes, so a BaseException result
						// here can only come from the catch above.
						if (answer instanceof BaseException) {
							callback.onFailure(request, (BaseException) answer);
						} else {
							callback.onComplete(request, answer);
						}
					}
				});
			}
		}).start();
		return request;
	}
}
