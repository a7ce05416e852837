/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * LoadingActivity, unless the user has switched notifications off in preferences. A message with a
 * data payload takes its title, body, notification id and type from the data map. A message with
 * only a notification part uses its body, with the app name as the title. Both paths end in one
 * builder method, which creates the notification channel on Android O and later and posts under a
 * fixed id, so each new notification replaces the one before it.
 */
package rs.dorbevia.brainster.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.gui.LoadingActivity;

public class BrainsterFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The builder and the channel created in sendNotification must use this same id, or the
     * notification is not shown on Android O and later.
     */
    private static final String CHANNEL_ID = "BrainsterNotificationChannel";
    /**
     * Bodies longer than this get an expandable big-text style; at 47 characters or fewer the
     * normal single line is used.
     */
    private static final int MAX_LINE_LENGTH = 47;

    @Override
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // This check runs before any payload handling, so with the setting off the message is
        // dropped after only the sender is logged.
        if (new UserPreferences(this).getSettingsNotif() == UserPreferences.SettingOff) return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // If a message has both a data payload and a notification part, only the data payload
            // is used.
            sendNotification(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param body Body of the message goes here.
     * @param title Title of the message goes here.
     */
    private void sendNotification(String body, String title, Intent intent) {
        // CLEAR_TOP closes any activities above LoadingActivity when it is already in the task, so
        // a tap returns to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // Android 12 (S) and later require a mutability flag; ONE_SHOT lets the pending intent be
        // sent only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notif_icon_1)
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        // For example, a 60-character body gets BigTextStyle so the whole text shows when the
        // notification is expanded.
        if (body != null && body.length() > MAX_LINE_LENGTH)
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(body));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists with the same settings does nothing, so calling
        // this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel human readable title";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The constant id 0 means a new notification replaces the one still showing instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendNotification(String body){
        // Notification-only messages carry no id or type, so the intent gets no extras.
        Intent intent = new Intent(this, LoadingActivity.class);
        sendNotification(body, getResources().getString(R.string.app_name), intent);
    }

    private void sendNotification(Map<String, String> data){
        Intent intent = new Intent(this, LoadingActivity.class);
        // Only keys that are present are copied, so LoadingActivity sees a missing extra rather
        // than a null value; the "type" key is passed on as "pushNotificationType".
        if (data.get("pushNotificationId") != null) {
            intent.putExtra("pushNotificationId", data.get("pushNotificationId"));
        }
        if (data.get("type") != null) {
            intent.putExtra("pushNotificationType", data.get("type"));
        }
        // A missing title or body stays null and is passed to the builder as is.
        sendNotification(data.get("body"), data.get("title"), intent);
    }
}
