/*
 * Turns each incoming cloud message into a device notification. onHandleIntent reads the intent's
 * extras and asks the messaging client for the message type. It passes a text to sendNotification,
 * which posts it, and then releases the wake lock the receiver took. Every post reuses notifyID,
 * so a new message replaces the one still shown instead of adding another.
 */
package com.privozo.sabthing2;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMNotificationIntentService extends IntentService {
	/**
	 * Set from the "message" extra on every intent with non-empty extras, even for the error and
	 * deleted types, where it is not shown.
	 */
	String messag;

    NotificationCompat.Builder builder;
    private Intent resultIntent;


    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }


    /**
     * One id for every post, so the notification manager keeps a single slot for this service.
     */
    public static final int notifyID = 9001;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // With empty extras none of the three branches runs, so nothing is posted, but the wake
        // lock below is still released.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            messag = extras.getString("message");
            // For send-error and deleted types the whole extras bundle is shown through toString.
            // Only ordinary messages show the "message" value itself, which is null if that key is
            // absent.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                sendNotification("Send error: " + extras.toString());
            }
            else
                if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                {
                    sendNotification("Deleted messages on server: "+ extras.toString());
                }
                else
                    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                    {
                        sendNotification( messag);
                    }
        }
        // Reached after every branch, including empty extras and unmatched types, so the wake lock
        // taken for this intent is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
     }


    private  void  sendNotification(String msg)
    {
          resultIntent = new Intent(this,SplashActivity.class);
        // FLAG_ONE_SHOT lets this pending intent fire once; tapping the notification opens
        // SplashActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_ONE_SHOT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder  mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("ShopHub")
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher);
        // Set pending intent
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        // Set Vibrate, Sound and Light
        int defaults = 0;
        // The three flags are ORed into one mask, so lights, vibration and sound all use the
        // system defaults.
        defaults = defaults | Notification.DEFAULT_LIGHTS;

        defaults = defaults | Notification.DEFAULT_VIBRATE;

        defaults = defaults | Notification.DEFAULT_SOUND;

        mNotifyBuilder.setDefaults(defaults);
        mNotifyBuilder.setContentText(msg);
        mNotifyBuilder.setAutoCancel(true);


        mNotificationManager.notify(notifyID, mNotifyBuilder.build());

    }
}
