// Stand-in for the IM SDK: a row of IMKit's conversation list (this stand-in shows no such list).
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {
	private final MessageContent mContent;

	public UIConversation(MessageContent content) {
		mContent = content;
	}

	public MessageContent getMessageContent() {
		return mContent;
	}
}
