/*
 * Stores each incoming push message as a news record and, if the user has turned notifications on,
 * posts a notification for it. onMessageReceived splits the "message" payload on ';' into the
 * parts field and passes the fields to DbHandler.saveNews. It then reads the "notification"
 * preference and hands the title, text, timestamp field and launch intent to one of two helpers,
 * which build a NotificationUtils and post the notification with or without an image.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMPushReceiverService extends GcmListenerService {

    private static final String TAG = GCMPushReceiverService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    String[] parts;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // payload is a ';'-separated news record
        String message = data.getString("message");
        if (message == null) {
            return;
        }
        // Fields are in the same order as the ClassNews constructor arguments built from JSON in
        // HomeScreen.getLatestNews: parts[0] id, 1–7 title, description, imageurl, postedby,
        // postdate, fullviewurl, fullviewsource, then 8–16 the integer flags f1 to f9.
        parts=message.split(";");
        try {
            DbHandler db = new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);
            // Needs at least 17 fields, with 0 and 8–16 numeric. A shorter or non-numeric payload
            // throws, the catch drops it unsaved, and the method still goes on to the notification
            // step. The last three constructor arguments always start at 0.
            db.saveNews(new ClassNews(Integer.valueOf(parts[0]), parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], Integer.valueOf(parts[8]), Integer.valueOf(parts[9]), Integer.valueOf(parts[10]), Integer.valueOf(parts[11]), Integer.valueOf(parts[12]), Integer.valueOf(parts[13]), Integer.valueOf(parts[14]), Integer.valueOf(parts[15]), Integer.valueOf(parts[16]), 0, 0, 0));
        }catch(Exception ex){
        }

        /**
         * In some cases it may be useful to show a notification indicating to the user
         * that a message was received.
         */
        SharedPreferences sharedPreferences=getSharedPreferences("User_Details",MODE_PRIVATE);
        int isnotification = sharedPreferences.getInt("notification",0);
        // parts[5] is the highest index read below, hence the length check. A 6-field message
        // fails to save above but still gets a notification here.
        if(isnotification==1 && parts.length > 5) {
            Intent resultIntent = new Intent(getApplicationContext(), SingleNotificationView.class);
            // The "message" extra carries the story id (parts[0]), not the story text.
            resultIntent.putExtra("message", parts[0]);

            // An empty imageurl field gives a text-only notification; otherwise parts[3] is used
            // as the big image's URL.
            if (TextUtils.isEmpty(parts[3])) {
                showNotificationMessage(getApplicationContext(), parts[1], parts[2], parts[5], resultIntent);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), parts[1], parts[2], parts[5], resultIntent, parts[3]);
            }


        }

    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // When the intent is launched, these flags open SingleNotificationView in a new task and
        // clear the task already there.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
