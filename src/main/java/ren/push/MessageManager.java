/*
 * Posts local notifications on a single channel through one shared instance. Each call makes sure
 * the channel exists on Android 8.0 and later, builds the notification, and posts it under a new
 * id so that earlier notifications stay visible.
 */
package ren.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.bian.ninety.R;
import ren.app.KApp;

/**
 * 本地通知
 */
public class MessageManager {
    private static final String CHANNEL_ID = "message";
    private static MessageManager instance;
    /**
     * Increases by one with every post, starting at 10001, so no notification replaces an earlier
     * one from this manager.
     */
    private int notifyId = 10001;

    /**
     * A lazy singleton, synchronized so that only one instance and one counter exist.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private MessageManager() {}

    public void sendNotify(String title, String content) {
        // KApp.ctx must be set before the first notification.
        NotificationManager manager = (NotificationManager) KApp.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0 起通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so this is
            // repeated on every send.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(KApp.ctx, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        manager.notify(notifyId++, builder.build());
    }
}
