// Stand-in for the IM SDK: an entry of the conversation screen's input area. An ExtendProvider is
// one button of the "+" panel; it is attached to the screen's fragment and conversation when tapped.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class InputProvider {
	private final RongContext mContext;
	private Fragment mFragment;
	private Conversation mConversation;

	public InputProvider(RongContext context) {
		mContext = context;
	}

	public RongContext getContext() {
		return mContext;
	}

	public void onAttached(Fragment fragment, Conversation conversation) {
		mFragment = fragment;
		mConversation = conversation;
	}

	public Conversation getCurrentConversation() {
		return mConversation;
	}

	/** The result comes back to onActivityResult of this provider. */
	public void startActivityForResult(Intent intent, int requestCode) {
		mFragment.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Sends content into the current conversation, as the send button does. */
	protected void sendMessage(MessageContent content) {
		RongIM.getInstance().sendMessage(
				Message.obtain(mConversation.getTargetId(), mConversation.getConversationType(), content));
	}

	public abstract static class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
