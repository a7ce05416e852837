package rs.dorbevia.brainster.android.notification;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.selvavik.communication.message.ADMRegistrationInfo;

/**
 * Register for push notification.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth") //Spec for inheritance
@SuppressLint("Registered")
public class BrainsterADMService extends ADMMessageHandlerBase {

    private final static String TAG = "ADM Registration";

    public BrainsterADMService() {
        super("");
    }

    @Override
    protected void onMessage(Intent intent) {
        // With notifications turned off, the message is dropped and nothing is shown.
        if (new UserPreferences(this).getSettingsNotif() == UserPreferences.SettingOff) return;
        final String intent_msg = this.getString(R.string.intent_msg_action);
        final Bundle extras = intent.getExtras();
        // Read the push notification from the Bundle
        if ("startApplication".equals(extras.getString(intent_msg))) {
            intent = new Intent(this, LoadingActivity.class);
        }

        // The id is copied onto whichever intent was chosen above, so the opened screen can report
        // which push was tapped.
        if (extras.getString("pushNotificationId") != null) {
            intent.putExtra("pushNotificationId", extras.getString("pushNotificationId"));
        }
        sendNotification(extras.getString("body"), extras.getString("title"), intent);
    }

    @Override
    protected void onRegistrationError(String s) {
        Log.e(TAG, "ADM registration error: " + s);
    }

    /**
     * Handle the successful registration with ADM. The new registration ID is sent to the
     * server on the main thread.
     *
     * @param newRegistrationId The newly refreshed ADM registration ID.
     */
    @Override
    protected void onRegistered(final String newRegistrationId) {
        Log.i(TAG, "onRegistered");
        final String registrationId = newRegistrationId;
        // PlayerController is used on the main thread, so the send is posted to the main looper
        // rather than run on the callback's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                PlayerController playerController = ((ApplicationService) BrainsterADMService.this.getApplication()).getPlayerController();
                // If no controller exists yet, the new id is dropped and not retried here.
                if (playerController != null) {
                    playerController.sendMessage(new ADMRegistrationInfo(registrationId));
                    Log.i(TAG, "ADM Registration code refreshed:" + registrationId);
                }
            }
        });
    }

    /**
     * Handle the call from ADM when your app has been unregistered with ADM.
     *
     * @param oldRegistrationId ADM registration ID no longer associated with the app.
     */
    @Override
    protected void onUnregistered(String oldRegistrationId) {
        Log.i(TAG, "onUnregistered: " + oldRegistrationId);
    }


    /**
     * Some basic logic to build and display a notification.
     *
     * @param body  Body of the message goes here.
     * @param title Title of the message goes here.
     */
    private void sendNotification(String body, String title, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From Android 12 (S) a PendingIntent must state its mutability, or getActivity throws.
        // Older versions reject nothing and get only FLAG_ONE_SHOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif_icon_1)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 means each new push replaces the one still showing instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Amazon's BroadcastReceiver that hands ADM messages to {@link BrainsterADMService}.
     */
    public static class BrainsterADMReceiver extends ADMMessageReceiver {
        public BrainsterADMReceiver() {
            super(BrainsterADMService.class);
        }
    }

}
