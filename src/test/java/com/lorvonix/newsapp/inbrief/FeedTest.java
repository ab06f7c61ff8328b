/*
 * Runs the loading screen, the feed and the home screen against the backend serving the data file,
 * which these tests expect to hold seven stories. Each test waits on the main looper until a list
 * count, a view or a toast shows that the backend's answer has arrived.
 */
package com.lorvonix.newsapp.inbrief;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 6, 10 and 16: the stories from the backend stand-in. */
public class FeedTest extends AppTest {

    @Test
    public void loadingFeedsSavesEveryStoryThenContinueOpensTheFeed() throws Exception {
        final LoadingFeeds loading = Robolectric.setupActivity(LoadingFeeds.class);
        waitFor(() -> loading.findViewById(R.id.button2).getVisibility() == View.VISIBLE);
        // All seven stories from the data file are saved, and the three counts agree.
        assertEquals(7, db.getAllNews().size());
        assertEquals(7, db.getCount());
        assertEquals(7, db.getTotalCount());
        assertEquals(View.GONE, loading.findViewById(R.id.progressbar_loading).getVisibility());
        assertEquals("You are all set and good to go ahead!!!", ((TextView) loading.findViewById(R.id.textView2)).getText().toString());

        loading.findViewById(R.id.button2).performClick();
        // Each default here differs from the expected value, so every check proves that the
        // continue tap wrote its key: notification and showimage default to 0 and must be 1, and
        // nightmode defaults to 1 and must be 0.
        assertEquals(1, prefs().getInt("notification", 0));
        assertEquals(1, prefs().getInt("showimage", 0));
        assertEquals(0, prefs().getInt("nightmode", 1));
        assertEquals("My Feed", prefs().getString("menu", ""));
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));
    }

    @Test
    public void loadingFeedsOfflineOrWithTheBackendDownSaysSo() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen must refuse and save nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final LoadingFeeds loading = Robolectric.setupActivity(LoadingFeeds.class);
        loading.findViewById(R.id.button).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("No Internet connection"));
        assertEquals(0, db.getAllNews().size());

        // Network back but backend stopped: the second failure path, which must also hide the
        // progress bar and the continue button.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        stopBackend();
        loading.findViewById(R.id.button).performClick();
        waitFor(() -> ShadowToast.showedToast("Could not load the news"));
        assertEquals(View.GONE, loading.findViewById(R.id.progressbar_loading).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void theFeedFetchesOnlyStoriesAboveTheHighestStoredId() throws Exception {
        // One story with id 5 is stored first. The feed asks only for newer ids, so the data file
        // yields 2 new stories and the list shows 1 + 2 = 3, with Story 5 in the last row.
        story(5, 0, 0, "2026-12-16 02:30:00");
        final OnlineLoadAndDisplay feed = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        final ListView list = feed.findViewById(R.id.listView);
        waitFor(() -> ShadowToast.showedToast("2 News Saved") && list.getAdapter().getCount() == 3);
        assertEquals(3, db.getAllNews().size());
        assertEquals("Monsoon relief reaches flooded villages", text(row(list, 0), R.id.txttitle));
        assertEquals("Story 5", text(row(list, 2), R.id.txttitle));

        settle();
        // Toasts are cleared so the next wait can only match the refresh's own answer.
        ShadowToast.reset();
        feed.onRefresh();
        waitFor(() -> ShadowToast.showedToast("Everything seems to be updated"));
        // Nothing above the highest stored id is left, so the count stays at 3.
        assertEquals(3, db.getAllNews().size());
        assertTrue(feed.findViewById(R.id.internet).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheBackendDownTheStoredListStays() throws Exception {
        story(1, 0, 0, "2026-12-16 02:30:00");
        story(2, 0, 0, "2026-12-16 02:30:00");
        // With the backend stopped before the screen opens, neither the first load nor the refresh
        // may change the list or show a toast.
        stopBackend();
        OnlineLoadAndDisplay feed = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        settle();
        feed.onRefresh();
        settle();
        assertEquals(2, ((ListView) feed.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void topTrendingShowsTheTrendingStoriesOrSaysThereAreNone() throws Exception {
        final OnlineLoadAndDisplay feed = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        final ListView list = feed.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 7);
        feed.getTopTrending();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Parliament passes the new data protection bill", text(row(list, 0), R.id.txttitle));
        assertEquals("Space agency tests a reusable rocket stage", text(row(list, 2), R.id.txttitle));
        assertFalse(ShadowToast.showedToast("No results found"));

        // data() with no stories serves an empty array, which must end in the no-results toast.
        serve(data());
        feed.getTopTrending();
        waitFor(() -> ShadowToast.showedToast("No results found"));
    }

    @Test
    public void homeScreenLatestNewsSavesTheNewStoriesAndReloads() throws Exception {
        // HomeScreen lists the one stored story as soon as it opens; getLatestNews then adds the
        // one story the data file has above id 6, for 2 in all.
        story(6, 0, 0, "2026-12-16 02:30:00");
        final HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        final ListView list = home.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        home.getLatestNews();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Monsoon relief reaches flooded villages", text(row(list, 0), R.id.txttitle));
    }

    @Test
    public void adsShowNothingWithNoAdLoaded() {
        Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        Robolectric.setupActivity(HomeScreen.class);
        Robolectric.setupActivity(SingleNotificationView.class);
        // Takes one started intent off the queue so the final check sees only what the three ad
        // calls start.
        nextStarted();
        OnlineLoadAndDisplay.ad();
        HomeScreen.ad();
        SingleNotificationView.ad();
        assertEquals(null, nextStarted());
    }
}
