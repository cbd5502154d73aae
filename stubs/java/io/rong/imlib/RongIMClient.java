// Stand-in for the IM SDK: the callback and listener types of RongIMClient
// (the client itself is io.rong.imkit.RongIMClientWrapper).
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
	/**
	 * Only two error codes and one connection status exist here, while the SDK's enums have many
	 * more values.
	 */
	public enum ErrorCode {
		RC_NET_UNAVAILABLE, RC_NET_CHANNEL_INVALID
	}

	public interface ConnectCallback {
		void onTokenIncorrect();

		void onSuccess(String userId);

		void onError(ErrorCode e);
	}

	public interface OperationCallback {
		void onSuccess();

		void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
