package com.lorvonix.newsapp.inbrief;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Posts the push alerts: a title and a message, timed at the story's post date, that open the given
 * intent when tapped; with an image URL, the image as the big picture.
 */
public class NotificationUtils {
    private static final int NOTIFICATION_ID = 100;
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, (Bitmap) null);
    }

    /**
     * Loads the image on the calling thread, so it must not be the main one. An image that can't be
     * had leaves the text form.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(mContext).load(imageUrl).get();
        } catch (Exception e) {
        }
        showNotificationMessage(title, message, timeStamp, intent, bitmap);
    }

    private void showNotificationMessage(String title, String message, String timeStamp, Intent intent, Bitmap bitmap) {
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "news")
                .setSmallIcon(R.drawable.ic_fiber_new_white_18dp)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(message)
                    .bigPicture(bitmap));
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The post date as "yyyy-MM-dd HH:mm:ss", in milliseconds; now when it doesn't parse.
     */
    public static long getTimeMilliSec(String timeStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
