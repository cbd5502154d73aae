// Stand-in for the IM SDK: the IM client. It talks to the IM relay (http://im.relay.example,
// through the JVM's proxy setting), polls it for the user's messages and keeps the conversations
// and their unread counts in memory. Answers reach the main thread.
package io.rong.imkit;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClientWrapper {
	private static final String RELAY = "http://im.relay.example/";
	private static final long POLL_MS = 400;
	private static final Map<String, Class<? extends MessageContent>> sTypes = new HashMap<>();
	// connect and send, in order, off the main thread
	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "rong-im");
		t.setDaemon(true);
		return t;
	});
	private static RongIMClient.OnReceiveMessageListener sReceiveListener;
	private static RongIMClient.ConnectionStatusListener sStatusListener;

	static {
		for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class,
				VoiceMessage.class, RichContentMessage.class, InformationNotificationMessage.class,
				LocationMessage.class, ContactNotificationMessage.class)) {
			register(type);
		}
	}

	private final RongIM mKit;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	/**
	 * Lost with the process, whereas the SDK keeps conversations and messages in its local
	 * database.
	 */
	private final Map<String, Conversation> mConversations = new HashMap<>();
	private final Map<Conversation, List<Message>> mMessages = new HashMap<>();
	private volatile String mSession;
	private String mToken;
	private String mUserId;
	private long mSince;

	RongIMClientWrapper(RongIM kit) {
		mKit = kit;
	}

	static void register(Class<? extends MessageContent> type) {
		MessageTag tag = type.getAnnotation(MessageTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(type + " has no @MessageTag");
		}
		sTypes.put(tag.value(), type);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		sReceiveListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		sStatusListener = listener;
	}

	public String getCurrentUserId() {
		return mUserId;
	}

	public boolean clearConversations(Conversation.ConversationType... types) {
		List<Conversation.ConversationType> cleared = Arrays.asList(types);
		for (Iterator<Conversation> it = mConversations.values().iterator(); it.hasNext(); ) {
			Conversation c = it.next();
			if (cleared.contains(c.getConversationType())) {
				it.remove();
				mMessages.remove(c);
			}
		}
		mKit.changed();
		return true;
	}

	/** The relay knows the groups (the classes); this only needs a connection. */
	public void syncGroup(List<Group> groups, final RongIMClient.OperationCallback callback) {
		// Only the connection is checked; the groups argument goes unused, while the SDK's
		// syncGroup sends the list to the server.
		final boolean connected = mSession != null;
		mMain.post(() -> {
			if (connected) {
				callback.onSuccess();
			} else {
				callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
			}
		});
	}

	/** Made on first use, so a conversation is never null. */
	public Conversation getConversation(Conversation.ConversationType type, String targetId) {
		String key = type.getName() + "/" + targetId;
		Conversation c = mConversations.get(key);
		if (c == null) {
			c = new Conversation(type, targetId);
			mConversations.put(key, c);
		}
		return c;
	}

	List<Message> messages(Conversation c) {
		List<Message> list = mMessages.get(c);
		if (list == null) {
			list = new ArrayList<>();
			mMessages.put(c, list);
		}
		return list;
	}

	int unread(Conversation.ConversationType[] types) {
		int n = 0;
		for (Conversation c : mConversations.values()) {
			if (Arrays.asList(types).contains(c.getConversationType())) {
				n += c.getUnreadMessageCount();
			}
		}
		return n;
	}

	void connect(final String token, final RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			mMain.post(callback::onTokenIncorrect);
			return;
		}
		sWorker.execute(() -> {
			try {
				JSONObject r = call("connect?token=" + Uri.encode(token), null);
				if (r.getInt("status") == 401) {
					mMain.post(callback::onTokenIncorrect);
					return;
				}
				final String userId = r.getString("userId");
				final String session = r.getString("session");
				mMain.post(() -> {
					start(token, userId, session);
					callback.onSuccess(userId);
				});
			} catch (IOException | JSONException e) {
				mMain.post(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
			}
		});
	}

	private void start(String token, String userId, final String session) {
		if (!userId.equals(mUserId)) {
			mConversations.clear();
			mMessages.clear();
			mSince = 0;
		}
		mToken = token;
		mUserId = userId;
		mSession = session;
		final long since = mSince;
		Thread poller = new Thread(() -> poll(session, since), "rong-im-poll");
		poller.setDaemon(true);
		poller.start();
	}

	void logout() {
		mSession = null;
		mToken = null;
	}

	/** Runs until the session ends (logout, a new connect, a kick); relay errors are retried. */
	private void poll(final String session, long since) {
		while (session.equals(mSession)) {
			try {
				JSONObject r = call("poll?session=" + Uri.encode(session) + "&since=" + since, null);
				final JSONArray list = r.optJSONArray("messages");
				if (list != null && list.length() > 0) {
					since = list.getJSONObject(list.length() - 1).getLong("messageId");
					final long last = since;
					mMain.post(() -> deliver(session, list, last));
				}
				if (r.optBoolean("kicked")) {
					mMain.post(() -> kicked(session));
					return;
				}
			} catch (IOException | JSONException e) {
				// the relay is away for now
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void kicked(String session) {
		if (session.equals(mSession)) {
			logout();
			if (sStatusListener != null) {
				sStatusListener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
			}
		}
	}

	private void deliver(String session, JSONArray list, long last) {
		if (!session.equals(mSession)) {
			return;
		}
		mSince = last;
		for (int i = 0; i < list.length(); i++) {
			Message m = decode(list.optJSONObject(i));
			if (m == null) {
				continue;
			}
			Conversation c = getConversation(m.getConversationType(), m.getTargetId());
			messages(c).add(m);
			if (!mKit.isOpen(c)) {
				c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
			}
			if (sReceiveListener != null) {
				sReceiveListener.onReceived(m, list.length() - 1 - i);
			}
		}
		mKit.changed();
	}

	/** Null for a type nobody registered or a broken message. */
	private static Message decode(JSONObject o) {
		Class<? extends MessageContent> type = sTypes.get(o.optString("objectName"));
		if (type == null) {
			return null;
		}
		try {
			byte[] data = o.getJSONObject("content").toString().getBytes(StandardCharsets.UTF_8);
			Message m = Message.obtain(o.getString("targetId"),
					Conversation.ConversationType.valueOf(o.getString("type")),
					type.getConstructor(byte[].class).newInstance((Object) data));
			m.setSenderUserId(o.getString("senderUserId"));
			m.setSentTime(o.getLong("sentTime"));
			return m;
		} catch (JSONException | ReflectiveOperationException | IllegalArgumentException e) {
			Log.w("RongIM", "message dropped: " + o, e);
			return null;
		}
	}

	void send(final Message m) {
		final String token = mToken;
		sWorker.execute(() -> {
			RongIM.SentMessageErrorCode error = RongIM.SentMessageErrorCode.UNKNOWN;
			long sentTime = m.getSentTime();
			try {
				MessageContent content = m.getContent();
				JSONObject r = call("send", new JSONObject().put("token", token)
						.put("type", m.getConversationType().name()).put("targetId", m.getTargetId())
						.put("objectName", content.getClass().getAnnotation(MessageTag.class).value())
						.put("content", new JSONObject(new String(content.encode(), StandardCharsets.UTF_8))));
				int status = r.getInt("status");
				if (status == 200) {
					error = null;
					sentTime = r.getLong("sentTime");
				} else if (status == 403) {
					error = RongIM.SentMessageErrorCode.NOT_IN_GROUP;
				}
			} catch (IOException | JSONException | RuntimeException e) {
				Log.w("RongIM", "send failed", e);
			}
			final RongIM.SentMessageErrorCode result = error;
			final long time = sentTime;
			mMain.post(() -> {
				m.setSentTime(time);
				mKit.sent(m, result);
			});
		});
	}

	/** The relay's JSON answer, with the HTTP status under "status". */
	private static JSONObject call(String path, JSONObject body) throws IOException, JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL(RELAY + path).openConnection();
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		try {
			if (body != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = c.getResponseCode();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
				byte[] buf = new byte[4096];
				for (int n; in != null && (n = in.read(buf)) > 0; ) {
					answer.write(buf, 0, n);
				}
			}
			return new JSONObject(answer.toString("UTF-8")).put("status", status);
		} finally {
			c.disconnect();
		}
	}
}
