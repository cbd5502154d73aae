// Stand-in for the IM SDK: a push notification (the relay sends none, so nothing makes one).
package io.rong.notification;

public class PushNotificationMessage {
}
