/*
 * Renders each contact-notification message in a conversation as a single line showing the
 * message's text.
 */
package com.lh.app.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lh.app.R;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

/**
 * 会话界面中联系人通知 (好友请求等) 的显示: 一条居中的灰色提示。
 */
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

	@Override
	public View newView(Context context, ViewGroup group) {
		// The group supplies layout params only, and the returned view is the item layout's own
		// root.
		return LayoutInflater.from(context).inflate(R.layout.contact_notification_item, group, false);
	}

	/**
	 * bindView casts the whole row to TextView, so the root of contact_notification_item must be a
	 * TextView.
	 */
	@Override
	public void bindView(View v, int position, ContactNotificationMessage content, Message message) {
		((TextView) v).setText(content.getMessage());
	}
}
