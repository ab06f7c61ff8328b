/*
 * Walks through the start-up path, the category menu, the settings screen and the feed's snapping
 * scroll in Robolectric. The tests check stored preferences, activities that finish and the next
 * started intent. The splash waits on the main looper, so afterSplash moves the looper three
 * seconds forward before it reads where the splash went. The scroll test sends raw touch events
 * through drag and expects the list to come to rest with one whole story at its top.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 8, 13 and 14: the start, the menu and the settings; and single scroll. */
public class ScreensTest extends AppTest {

    /**
     * Sets up the splash and runs the main looper three seconds ahead. It checks that the splash
     * finished and returns the intent it started.
     */
    private Intent afterSplash(ActivityController<SplashScreen> splash) {
        splash.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().isFinishing());
        return nextStarted();
    }

    @Test
    public void firstRunRegistersForAlertsThenLoadsTheNews() {
        Intent next = afterSplash(Robolectric.buildActivity(SplashScreen.class));
        assertTrue(opens(next, SelectAlerts.class));
        SelectAlerts alerts = Robolectric.buildActivity(SelectAlerts.class, next).setup().get();
        alerts.findViewById(R.id.button).performClick();
        // The button registers for alerts. A non-empty token and a status of 1 are what the
        // later-run test stores to skip this screen.
        assertFalse(prefs().getString("token_id", "").isEmpty());
        assertEquals(1, prefs().getInt("status", 0));
        assertTrue(opens(nextStarted(), LoadingFeeds.class));
        assertTrue(alerts.isFinishing());
    }

    @Test
    public void laterRunGoesToTheFeedOnMyFeed() {
        // A stored token and a status of 1 mark a run after the first. The splash then goes to the
        // feed and resets the menu from Sports to My Feed.
        prefs().edit().putString("token_id", "token").putInt("status", 1).putString("menu", "Sports").commit();
        assertTrue(opens(afterSplash(Robolectric.buildActivity(SplashScreen.class)), OnlineLoadAndDisplay.class));
        assertEquals("My Feed", prefs().getString("menu", ""));
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        // The splash is destroyed before its three seconds are up, so the delayed step must start
        // no activity.
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
    }

    @Test
    public void menuListsTwelveCategoriesAndAPickOpensItsScreen() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        ListView list = menu.findViewById(R.id.listView);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Science & Technology", text(row(list, 8), R.id.title));
        assertNotNull(((ImageView) row(list, 8).findViewById(R.id.icon)).getDrawable());
        // The row's label, "Science & Technology", differs from the key that gets stored,
        // "Science". A category pick opens HomeScreen and finishes the menu.
        shadowOf(list).performItemClick(8);
        assertEquals("Science", prefs().getString("menu", ""));
        assertTrue(opens(nextStarted(), HomeScreen.class));
        assertTrue(menu.isFinishing());

        menu = Robolectric.setupActivity(Menu.class);
        // Row 0, My Feed, opens the feed instead of HomeScreen, as the menu's title and Back also
        // do.
        shadowOf((ListView) menu.findViewById(R.id.listView)).performItemClick(0);
        assertEquals("My Feed", prefs().getString("menu", ""));
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));

        Robolectric.setupActivity(Menu.class).findViewById(R.id.textView).performClick();
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));
        Robolectric.setupActivity(Menu.class).onBackPressed();
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));
    }

    @Test
    public void settingsSwitchesAreWrittenAndHonouredByTheRows() throws Exception {
        serve(data());
        story(1, 0, 0, "2026-12-14 09:15:00");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Each first click turns its switch on and stores 1. The next read uses a default of 0, so
        // a missing key would fail the check.
        settings.findViewById(R.id.notification).performClick();
        settings.findViewById(R.id.showimage).performClick();
        settings.findViewById(R.id.nightmode).performClick();
        assertEquals(1, prefs().getInt("notification", 0));
        assertEquals(1, prefs().getInt("showimage", 0));
        assertEquals(1, prefs().getInt("nightmode", 0));

        // A new feed is set up after each change, so its rows are built with the preferences as
        // they stand. Night mode gives a background of 0xff1e1e1e, and showimage fills the image
        // view.
        ListView list = Robolectric.setupActivity(OnlineLoadAndDisplay.class).findViewById(R.id.listView);
        View dark = row(list, 0);
        assertEquals(0xff1e1e1e, ((ColorDrawable) dark.getBackground()).getColor());
        assertNotNull(((ImageView) dark.findViewById(R.id.imgdisplay)).getDrawable());

        // Clicking the switches a second time turns them off. The check reads nightmode with a
        // default of 1, so only a stored 0 passes, and the new rows have a white background and no
        // image.
        settings.findViewById(R.id.showimage).performClick();
        settings.findViewById(R.id.nightmode).performClick();
        assertEquals(0, prefs().getInt("nightmode", 1));
        list = Robolectric.setupActivity(OnlineLoadAndDisplay.class).findViewById(R.id.listView);
        View light = row(list, 0);
        assertEquals(0xffffffff, ((ColorDrawable) light.getBackground()).getColor());
        assertNull(((ImageView) light.findViewById(R.id.imgdisplay)).getDrawable());
    }

    @Test
    public void termsAndDisclaimerOpensAndShowsItsText() {
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.terms).performClick();
        Intent next = nextStarted();
        assertTrue(opens(next, Term_Disclaimer.class));
        Term_Disclaimer terms = Robolectric.buildActivity(Term_Disclaimer.class, next).setup().get();
        // The content root's first child is taken as the scroll container, and that container's
        // first child as the text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Terms & Disclaimer"));
    }

    @Test
    public void theFeedSettlesOnOneWholeStoryAfterAPartialScroll() throws Exception {
        serve(data());
        for (int id = 1; id <= 3; id++) story(id, 0, 0, "2026-12-14 09:15:00");
        ListView list = Robolectric.setupActivity(OnlineLoadAndDisplay.class).findViewById(R.id.listView);
        settle();
        int height = list.getChildAt(0).getHeight();
        // Each row is at least as tall as the list, so only one story fills the screen at a time.
        assertTrue(height >= list.getHeight());

        // Dragged a third of a row, the list snaps back to story 0 with its top at 0. Dragged two
        // thirds, it moves on to story 1. For example, with a height of 900 a 300-pixel drag snaps
        // back and a 600-pixel drag moves on.
        drag(list, height / 3);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getTop());

        drag(list, height * 2 / 3);
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getTop());
    }

    /** A finger drawn up the list by this many pixels, slowly enough not to fling, then lifted. */
    private void drag(ListView list, int distance) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // The touch starts 10 pixels above the list's bottom, so the upward drag begins inside the
        // list.
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 100 ms apart each go up a tenth of the distance. For example, a 600-pixel
            // drag moves 60 pixels per step.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, y - distance * step / 10, 0));
        }
        // The lift comes a full second after the last move at the final position. This keeps the
        // release velocity low, so the list doesn't fling. settle() then runs before the callers
        // read positions.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, y - distance, 0));
        settle();
    }
}
