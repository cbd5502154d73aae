// Stand-in for the IM SDK: draws one kind of item. A MessageProvider<T> draws the messages whose
// content is a T in the conversation screen (see RongIM.registerMessageTemplate).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
	View newView(Context context, ViewGroup group);

	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
		public abstract void bindView(View v, int position, T content, Message message);
	}
}
