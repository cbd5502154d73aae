/*
 * Builds and posts one auto-cancelling notification from the title, text and icons given to the
 * constructor, on a channel with a fixed id. Each call to notification takes the next id from a
 * counter shared by every instance, so new posts stack beside earlier ones.
 */
package com.lh.app.tool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 备忘录的通知。每条通知用新的编号，不会覆盖前一条。
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "memo";
    /**
     * Static, so every instance draws from one sequence starting at 1; it starts again at 1 when
     * the class is loaded in a new process.
     */
    private static int nextId = 1;

    private final Context context;
    private final String title;
    private final String text;
    private final int smallIcon;
    private final Bitmap largeIcon;

    /**
     * @param largeIcon 可以为 null（资源无法解码时）
     */
    public NotificationUtil(Context context, String title, String text, int smallIcon, Bitmap largeIcon) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }

    public void notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 起通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "备忘录", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel(true) makes a tap on the notification remove it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}
