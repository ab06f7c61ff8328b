/*
 * Each test sends one push message to GCMPushReceiverService, then checks the database and the
 * posted notifications. The message is a semicolon record of a story, and the notification key in
 * User_Details decides whether anything is posted.
 */
package com.lorvonix.newsapp.inbrief;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: a push message, delivered to GCMPushReceiverService through the push stand-in. */
public class PushTest extends AppTest {
    /**
     * The fields follow ClassNews's constructor order from id through f9, with the image URL left
     * as %s and f1 set to 1.
     */
    private static final String RECORD = "42;Rates held steady;The bank kept its rate unchanged.;%s;Desk;2026-12-16 10:20:00;http://news-backend.example/stories/42.html;Daily Ledger;1;0;0;0;0;0;0;0;0";

    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    private void push(String message) {
        Intent intent = new Intent(app, GCMPushReceiverService.class).putExtra("from", "sender").putExtra("message", message);
        // startCommand hands the intent to the service; the work it starts may finish later, hence
        // the waits.
        Robolectric.buildService(GCMPushReceiverService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPushSavesTheStoryAndNotifiesWithATapThatOpensIt() throws Exception {
        // Posting needs notification set to 1; the third test leaves it unset and expects none.
        prefs().edit().putInt("notification", 1).commit();
        push(String.format(RECORD, ""));
        waitFor(() -> notifications.size() == 1);
        ClassNews saved = db.getNewsForNotification(42).get(0);
        assertEquals("Rates held steady", saved.getTitle());
        assertEquals(1, saved.getF1());

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Rates held steady", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The bank kept its rate unchanged.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's time is the record's post date, not the time of delivery.
        assertEquals(NotificationUtils.getTimeMilliSec("2026-12-16 10:20:00"), notification.when);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(opens(tap, SingleNotificationView.class));
        // Tapping opens the single story screen with the story's id as a string extra.
        assertEquals("42", tap.getStringExtra("message"));
    }

    @Test
    public void anImageThatCantBeHadLeavesTheTextNotification() throws Exception {
        prefs().edit().putInt("notification", 1).commit();
        // The image URL can't be fetched, so the text notification is posted without a big
        // picture.
        push(String.format(RECORD, "http://newsapp.example/images/42.png"));
        waitFor(() -> notifications.size() == 1);
        List<Notification> all = notifications.getAllNotifications();
        assertEquals("Rates held steady", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(null, all.get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void withNotificationsOffTheStoryIsSavedAndNoneIsPosted() throws Exception {
        push(String.format(RECORD, ""));
        waitFor(() -> db.getMaxId() == 42);
        // The story is saved by now; settling a little longer keeps the zero count from passing
        // only because posting hadn't happened yet.
        settle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void aMalformedRecordIsNotSaved() throws Exception {
        prefs().edit().putInt("notification", 1).commit();
        // The id isn't a number and the record stops after the post date: the notification still
        // goes out, but no story is stored.
        push("x;Rates held steady;The bank kept its rate unchanged.;;Desk;2026-12-16 10:20:00");
        waitFor(() -> notifications.size() == 1);
        assertEquals(0, db.getAllNews().size());
    }
}
