// Stand-in for the IM SDK: IMKit's conversation screen. It shows the messages of one conversation
// (names and portraits from the user and group info providers), a text box with send, and the "+"
// panel of the extension providers. Views are built in code. The conversation comes from setUri
// (rong://<package>/conversation/<private|group>?targetId=..&title=..) or the activity's data Uri.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Unlike the SDK's conversation fragment, which has voice and emoji input, this stub builds plain
 * views in code with only a text box, a send button and the "+" panel. Its rows show no send time
 * and no send status.
 */
public class ConversationFragment extends Fragment implements Runnable {
	// downloaded pictures by Uri; null while loading or after a failed download
	private static final Map<String, Bitmap> sPictures = new HashMap<>();

	private Conversation.ConversationType mType;
	private String mTargetId;
	private String mTitle;
	private List<Message> mMessages = new ArrayList<>();
	private TextView mTitleView;
	private ListView mList;
	private EditText mInput;
	private LinearLayout mPlugins;
	private InputProvider.ExtendProvider mPending;

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return row(position, parent.getContext());
		}
	};

	public void setUri(Uri uri) {
		mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		mTargetId = uri.getQueryParameter("targetId");
		mTitle = uri.getQueryParameter("title");
		if (isResumed()) {
			open();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context c = inflater.getContext();
		Uri data = getActivity().getIntent().getData();
		if (mType == null && data != null) {
			setUri(data);
		}
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(c);
		mTitleView.setTextSize(18);
		mTitleView.setPadding(dp(12), dp(8), dp(12), dp(8));
		root.addView(mTitleView);
		mList = new ListView(c);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener((parent, view, position, id) -> {
			RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
			if (l != null) {
				l.onMessageClick(getActivity(), view, mMessages.get(position));
			}
		});
		mList.setOnItemLongClickListener((parent, view, position, id) -> {
			RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
			return l != null && l.onMessageLongClick(getActivity(), view, mMessages.get(position));
		});
		root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(c);
		Button plus = new Button(c);
		plus.setText("+");
		plus.setOnClickListener(v -> mPlugins.setVisibility(mPlugins.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
		bar.addView(plus);
		mInput = new EditText(c);
		bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(c);
		send.setText("发送");
		send.setOnClickListener(v -> {
			String text = mInput.getText().toString();
			if (text.trim().length() > 0) {
				mInput.setText("");
				RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, TextMessage.obtain(text)));
			}
		});
		bar.addView(send);
		root.addView(bar);
		mPlugins = new LinearLayout(c);
		mPlugins.setVisibility(View.GONE);
		root.addView(mPlugins);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mType != null) {
			open();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIM.getInstance().closeConversation(this);
	}

	private void open() {
		RongIM im = RongIM.getInstance();
		mMessages = im.openConversation(mType, mTargetId, this);
		final Conversation conversation = im.getRongIMClient().getConversation(mType, mTargetId);
		Context c = getActivity();
		mPlugins.removeAllViews();
		for (final InputProvider.ExtendProvider p : im.getInputExtensionProviders(mType)) {
			TextView v = new TextView(c);
			v.setText(p.obtainPluginTitle(c));
			v.setGravity(Gravity.CENTER);
			v.setPadding(dp(12), dp(8), dp(12), dp(8));
			Drawable icon = p.obtainPluginDrawable(c);
			if (icon != null) {
				icon.setBounds(0, 0, dp(40), dp(40));
				v.setCompoundDrawables(null, icon, null, null);
			}
			v.setOnClickListener(view -> {
				mPlugins.setVisibility(View.GONE);
				mPending = p;
				p.onAttached(this, conversation);
				p.onPluginClick(view);
			});
			mPlugins.addView(v);
		}
		run();
	}

	/** The conversation changed: title and messages again. */
	@Override
	public void run() {
		String name = mTitle;
		if (mType == Conversation.ConversationType.GROUP) {
			Group g = RongContext.getInstance().getGroupInfoFromCache(mTargetId);
			name = g != null ? g.getName() : name;
		} else {
			UserInfo u = RongContext.getInstance().getUserInfoFromCache(mTargetId);
			name = u != null ? u.getName() : name;
		}
		mTitleView.setText(name);
		mAdapter.notifyDataSetChanged();
		mList.setSelection(mMessages.size() - 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPending != null) {
			mPending.onActivityResult(requestCode, resultCode, data);
		}
	}

	private View row(int position, Context c) {
		Message m = mMessages.get(position);
		MessageContent content = m.getContent();
		UserInfo user = RongContext.getInstance().getUserInfoFromCache(m.getSenderUserId());
		LinearLayout row = new LinearLayout(c);
		row.setPadding(dp(8), dp(6), dp(8), dp(6));
		ImageView portrait = new ImageView(c);
		portrait.setBackgroundColor(0xFFB0BEC5);
		row.addView(portrait, new LinearLayout.LayoutParams(dp(40), dp(40)));
		LinearLayout column = new LinearLayout(c);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(dp(8), 0, 0, 0);
		TextView name = new TextView(c);
		name.setText(user != null ? user.getName() : m.getSenderUserId());
		column.addView(name);
		IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(content.getClass());
		View body;
		if (template != null) {
			body = template.newView(c, column);
			template.bindView(body, position, content, m);
		} else if (content instanceof ImageMessage) {
			ImageMessage image = (ImageMessage) content;
			body = new ImageView(c);
			body.setBackgroundColor(0xFFB0BEC5);
			body.setLayoutParams(new LinearLayout.LayoutParams(dp(120), dp(120)));
			show((ImageView) body, image.getThumUri() != null ? image.getThumUri()
					: image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri());
		} else {
			TextView text = new TextView(c);
			text.setText(summary(content));
			text.setTextColor(0xFF212121);
			text.setPadding(dp(8), dp(6), dp(8), dp(6));
			// own messages on pale green, the others on white
			boolean own = TextUtils.equals(m.getSenderUserId(), RongIM.getInstance().getRongIMClient().getCurrentUserId());
			text.setBackgroundColor(own ? 0xFFC8E6C9 : 0xFFFFFFFF);
			body = text;
		}
		column.addView(body);
		row.addView(column);
		if (user != null) {
			show(portrait, user.getPortraitUri());
		}
		return row;
	}

	private static String summary(MessageContent c) {
		if (c instanceof TextMessage) {
			return ((TextMessage) c).getContent();
		} else if (c instanceof VoiceMessage) {
			// Voice messages appear here only as a label and cannot be played, unlike in the SDK's
			// conversation screen.
			return "[语音]";
		} else if (c instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) c).getPoi();
		} else if (c instanceof RichContentMessage) {
			return "[图文] " + ((RichContentMessage) c).getContent();
		} else if (c instanceof InformationNotificationMessage) {
			return ((InformationNotificationMessage) c).getMessage();
		}
		return "[" + c.getClass().getSimpleName() + "]";
	}

	/** Local Uris directly; http ones downloaded once, off the main thread, then the list redraws. */
	private void show(ImageView view, Uri uri) {
		final String key = uri == null ? null : uri.toString();
		if (key == null) {
			return;
		} else if (!key.startsWith("http")) {
			view.setImageURI(uri);
		} else if (sPictures.containsKey(key)) {
			view.setImageBitmap(sPictures.get(key));
		} else {
			sPictures.put(key, null);
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(() -> {
				try (InputStream in = new URL(key).openStream()) {
					final Bitmap b = BitmapFactory.decodeStream(in);
					main.post(() -> {
						sPictures.put(key, b);
						mAdapter.notifyDataSetChanged();
					});
				} catch (Exception e) {
					// no picture: the grey placeholder stays
				}
			}, "rong-im-picture").start();
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
