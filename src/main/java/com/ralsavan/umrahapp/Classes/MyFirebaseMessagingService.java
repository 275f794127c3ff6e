/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * SplashActivity when tapped. onMessageReceived takes title and body from the notification block
 * when there is one, otherwise from the data map's "title" and "body" keys, and passes them to
 * sendNotification. sendNotification sets up the channel on Android O and later, builds the
 * notification on it and posts it under a random id. setupChannels relies on the
 * notificationManager field that sendNotification assigns just before calling it.
 */
package com.ralsavan.umrahapp.Classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsavan.umrahapp.Activity.SplashActivity;
import com.ralsavan.umrahapp.R;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationManager notificationManager;
    /**
     * The channel created in setupChannels and every notification built in sendNotification both
     * use this id, so the two must match.
     */
    String ADMIN_CHANNEL_ID ="umrahapp_channel_01";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // If the application is in the foreground handle both data and notification messages here.
        Log.d("Log ", "From: " + remoteMessage.getFrom());
        // A message carrying both data and a notification block posts one notification, from its
        // notification block.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() == null) {
            Log.d("Log", "Message data payload: " + remoteMessage.getData());
            // A missing key yields null, and a null body simply leaves the notification without
            // text.
            sendNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("body"));
        }
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
            Log.d("Log", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


    }

    private void sendNotification(String title, String Desc) {


        Intent i = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are cleared instead of
        // a second copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Assigned before setupChannels runs, because setupChannels registers the channel only
        // when this field is non-null.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26 on; creating a channel with an existing
            // id again on each message is harmless.
            setupChannels();
        }

        // Ids range from 0 to 59999, so separate messages usually show as separate notifications;
        // a repeated id replaces the earlier one.
        int notifyId = new Random().nextInt(60000);
        // Each notification has its own one-shot PendingIntent, keyed by its id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, i, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this,
                ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);
        //Set the notification text only when a description is present
        if(Desc !=null && !Desc.equals("")) {
            noBuilder.setContentText(Desc);
        }
        //Create notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same notifyId serves as the notification id here and as the PendingIntent request
        // code above.
        notificationManager.notify(notifyId, noBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "umrahapp User";
        String adminChannelDescription = "umrahapp App";
        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // The field is non-null when called from sendNotification; otherwise the channel is
        // silently not created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
