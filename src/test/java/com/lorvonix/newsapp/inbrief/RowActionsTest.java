/*
 * Drives a story row's controls and the lists that filter stories. It uses Robolectric activities
 * over stories that AppTest's helpers put in the database, then checks the stored favorite flag,
 * the started intents and the toasts. Rows list the highest id first, so row 0 is the newest
 * story. Several tests bind another row after the one they click, to show that a star acts on its
 * own row's story and not on the row bound last. Started intents are read one at a time through
 * nextStarted, so an intent a click starts must be taken off before the next click's intent can be
 * read.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.ocpsoft.pretty.time.PrettyTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 9, 12 and 15: a story row's actions, the filtered lists and the notification view. */
public class RowActionsTest extends AppTest {

    /**
     * Reads a story's stored favorite flag from the first item of getNewsForNotification(id). The
     * notification tests below show that the requested story comes first in that list.
     */
    private int favorite(int id) {
        return db.getNewsForNotification(id).get(0).getIsfavorite();
    }

    /**
     * Story 1 starts as a favorite and story 2 does not, judging by the favorite reads that
     * follow. Row 0 is story 2 and row 1 is story 1.
     */
    @Test
    public void aFeedRowsStarTogglesItsOwnStoryWhenAnotherRowWasBoundLast() throws Exception {
        serve(data());
        story(1, 0, 1, "2026-12-14 09:15:00");
        story(2, 0, 0, "2026-12-14 09:15:00");
        ListView list = Robolectric.setupActivity(OnlineLoadAndDisplay.class).findViewById(R.id.listView);
        View second = row(list, 0);
        // Binding row 1 after row 0 leaves story 1 as the last bound story. The click on row 0
        // must still set story 2, and story 1 must stay at 1.
        row(list, 1);
        second.findViewById(R.id.fav).performClick();
        assertEquals(1, favorite(2));
        assertEquals(1, favorite(1));

        // The same check the other way round: row 0 is bound last, and the click on row 1 clears
        // story 1 from 1 to 0.
        View first = row(list, 1);
        row(list, 0);
        first.findViewById(R.id.fav).performClick();
        assertEquals(0, favorite(1));
    }

    @Test
    public void aNotificationRowsStarTogglesItsOwnStoryWhenAnotherRowWasBoundLast() throws Exception {
        story(1, 0, 0, "2026-12-14 09:15:00");
        story(2, 0, 1, "2026-12-14 09:15:00");
        // Message "2" opens the view on story 2, so row 0 is story 2 and row 1 is the older story
        // 1.
        Intent intent = new Intent(app, SingleNotificationView.class).putExtra("message", "2");
        ListView list = Robolectric.buildActivity(SingleNotificationView.class, intent).setup().get().findViewById(R.id.listView);
        View older = row(list, 1);
        row(list, 0);
        // The click on the older row sets story 1 from 0 to 1, and story 2 keeps its flag of 1.
        older.findViewById(R.id.fav).performClick();
        assertEquals(1, favorite(1));
        assertEquals(1, favorite(2));
    }

    @Test
    public void aRowsTitleMoreSettingsAndShareAndItsDates() throws Exception {
        serve(data());
        story(1, 0, 0, "2026-12-14 09:15:00");
        // A date that doesn't parse, such as "yesterday evening", is expected to be shown as it
        // stands.
        story(2, 0, 0, "yesterday evening");
        // the next half past twelve, noon on the 24-hour clock
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        noon.set(Calendar.SECOND, 0);
        // Moves the target time to tomorrow if today's time has already passed, so it always lies
        // ahead. For example, at 14:00 today's 12:30 is before now, so the stored date becomes
        // tomorrow at 12:30.
        if (noon.before(Calendar.getInstance())) noon.add(Calendar.DATE, 1);
        story(3, 0, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noon.getTime()));
        OnlineLoadAndDisplay feed = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        ListView list = feed.findViewById(R.id.listView);
        settle();
        // Rows run 3, 2, 1 by id. The future date is shown as PrettyTime formats it, and the fixed
        // past date of story 1 is shown as relative text ending in "ago".
        assertEquals(new PrettyTime().format(noon.getTime()), text(row(list, 0), R.id.txtdateposted));
        assertEquals("yesterday evening", text(row(list, 1), R.id.txtdateposted));
        String date = text(row(list, 2), R.id.txtdateposted);
        assertNotEquals("2026-12-14 09:15:00", date);
        assertTrue(date, date.endsWith("ago"));

        View row = row(list, 2);
        row.findViewById(R.id.txttitle).performClick();
        // A tap on the title toasts the row's stored flags. It also starts an activity, which is
        // taken off here so that the next intent read is the one that more starts.
        assertEquals("Id : 1\nFav : 0\nLater : 0\nOffline : 0\n", ShadowToast.getTextOfLatestToast());
        nextStarted();

        row.findViewById(R.id.more).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // In the feed, more opens story 1's page as a plain VIEW intent. The adapter built
        // directly in the next test opens FullWebView instead.
        assertEquals(Uri.parse("http://news-backend.example/stories/1.html"), browser.getData());

        row.findViewById(R.id.setting).performClick();
        assertTrue(opens(nextStarted(), SettingActivity.class));

        row.findViewById(R.id.share).performClick();
        assertTrue(ShadowToast.showedToast("Loading sharing apps..."));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Share shows a toast and then a chooser. The stream in the chooser's send intent must
        // point to a file that has content.
        assertTrue(shot.length() > 0);
    }

    @Test
    public void moreOpensTheFullStoryPageWhoseStarSetsAndClearsTheFavorite() {
        story(3, 0, 0, "2026-12-14 09:15:00");
        OnlineLoadAndDisplay screen = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        // The adapter is built straight over the one stored story 3, so the row doesn't depend on
        // the feed's own loading.
        CustomListViewAdapter adapter = new CustomListViewAdapter(screen, R.layout.row_listview, db.getNewsForNotification(3));
        adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.more).performClick();
        Intent next = nextStarted();
        assertTrue(opens(next, FullWebView.class));

        FullWebView page = Robolectric.buildActivity(FullWebView.class, next).setup().get();
        // The page loads story 3's URL into its WebView. Its star toggles the stored flag from 0
        // to 1 and back, and less finishes the page.
        assertEquals("http://news-backend.example/stories/3.html", shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        page.findViewById(R.id.fav).performClick();
        assertEquals(1, favorite(3));
        page.findViewById(R.id.fav).performClick();
        assertEquals(0, favorite(3));
        page.findViewById(R.id.less).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAdaptersStarStaysSetWhenItsRowIsBoundAgain() {
        story(3, 0, 0, "2026-12-14 09:15:00");
        OnlineLoadAndDisplay screen = Robolectric.setupActivity(OnlineLoadAndDisplay.class);
        CustomListViewAdapter adapter = new CustomListViewAdapter(screen, R.layout.row_listview, db.getNewsForNotification(3));
        FrameLayout parent = new FrameLayout(screen);
        View row = adapter.getView(0, null, parent);
        row.findViewById(R.id.fav).performClick();
        assertEquals(1, favorite(3));
        // Rebinding passes the clicked row back as the view to reuse. The favorite text must read
        // "1" and not the 0 the story had when the adapter was built.
        assertEquals("1", text(adapter.getView(0, row, parent), R.id.txtfav));
    }

    @Test
    public void favoritesShowOnlyFavoritesAndStillDoAfterAPauseAndResume() throws Exception {
        // Neither story is a favorite yet, so the Favorites list opens empty and shows its toast.
        story(1, 1, 0, "2026-12-14 09:15:00");
        story(2, 2, 0, "2026-12-14 09:15:00");
        prefs().edit().putString("menu", "Favorites").commit();
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        ListView list = home.get().findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("No favorites!!! Click on star icon at the bottom to add to favorites."));

        db.updateToFav(2);
        home.get().onRefresh();
        assertEquals(1, list.getAdapter().getCount());
        // A full pause, stop, restart, start and resume cycle must rebuild the list with the one
        // favorite, not empty it.
        home.pause().stop().restart().start().resume();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Story 2", text(row(list, 0), R.id.txttitle));
    }

    @Test
    public void aCategoryShowsOnlyItsStoriesOrSaysThereAreNone() {
        // Stories 1 and 3 share the second argument. They are the two shown under Sports, highest
        // id first.
        story(1, 3, 0, "2026-12-14 09:15:00");
        story(2, 1, 0, "2026-12-14 09:15:00");
        story(3, 3, 0, "2026-12-14 09:15:00");
        prefs().edit().putString("menu", "Sports").commit();
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        ListView list = home.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Story 3", "Story 1"), Arrays.asList(text(row(list, 0), R.id.txttitle), text(row(list, 1), R.id.txttitle)));
        assertEquals(2, list.getAdapter().getCount());

        prefs().edit().putString("menu", "World").commit();
        // Up reloads the list from the menu preference that is stored now. World has no stories,
        // so the list is empty and the toast says there is no data.
        home.findViewById(R.id.up).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("No data for this search!!! Go to Latest News from menu.."));
    }

    @Test
    public void aNotificationShowsItsStoryFirstThenTheOlderOnes() {
        for (int id = 1; id <= 3; id++) story(id, 0, 0, "2026-12-14 09:15:00");
        Intent intent = new Intent(app, SingleNotificationView.class).putExtra("message", "2");
        SingleNotificationView view = Robolectric.buildActivity(SingleNotificationView.class, intent).setup().get();
        ListView list = view.findViewById(R.id.listView);
        // Message "2" lists story 2 and the stories older than it, so two of the three stories
        // show.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Story 2", text(row(list, 0), R.id.txttitle));

        view.findViewById(R.id.up).performClick();
        // Up widens the list to all three stories, ordered 3, 2, 1, so row 2 is story 1. Starring
        // it must not change the count.
        assertEquals(3, list.getAdapter().getCount());
        row(list, 2).findViewById(R.id.fav).performClick();
        assertEquals(1, favorite(1));
        assertEquals(3, list.getAdapter().getCount());
        view.findViewById(R.id.imageView).performClick();
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));
        // Back from a notification view opens the feed, as the logo tap just above it does.
        Robolectric.buildActivity(SingleNotificationView.class, intent).setup().get().onBackPressed();
        assertTrue(opens(nextStarted(), OnlineLoadAndDisplay.class));
    }

    @Test
    public void aNotificationViewWithABadIdToasts() {
        story(1, 0, 0, "2026-12-14 09:15:00");
        Intent intent = new Intent(app, SingleNotificationView.class).putExtra("message", "abc");
        SingleNotificationView view = Robolectric.buildActivity(SingleNotificationView.class, intent).setup().get();
        // A message that isn't a number leaves the list without an adapter. The toast shows the
        // parse failure's own message.
        assertNull(((ListView) view.findViewById(R.id.listView)).getAdapter());
        assertTrue(ShadowToast.showedToast("For input string: \"abc\""));
    }
}
