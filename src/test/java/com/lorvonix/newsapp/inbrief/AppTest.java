package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import newsbackend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the news backend stand-in on the port that http.proxyPort names, serving
 * the data file that a test picks, the app's prefs and database, and waits for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File NEWS = new File("stubs/newsbackend/news.json");
    final Application app = RuntimeEnvironment.getApplication();
    DbHandler db;
    HttpServer backend;

    @Before
    public void startBackend() throws IOException {
        db = new DbHandler(app, null, null, 1);
        serve(NEWS);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop(0);
        backend = null;
    }

    void serve(File data) throws IOException {
        stopBackend();
        backend = NewsBackend.start(Integer.getInteger("http.proxyPort"), data);
    }

    /** A data file holding only these stories (JSON objects). */
    File data(String... stories) throws IOException {
        File file = File.createTempFile("news", ".json");
        Files.write(file.toPath(), ("[" + String.join(",", stories) + "]").getBytes());
        return file;
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("User_Details", 0);
    }

    /** Stores a story with category flag fN (0 for none) and favorite flag fav. */
    void story(int id, int category, int fav, String postdate) {
        int[] f = new int[10];
        f[category] = 1;
        db.saveNews(new ClassNews(id, "Story " + id, "About " + id, "http://newsapp.example/images/" + id + ".png", "Desk",
                postdate, "http://news-backend.example/stories/" + id + ".html", "Source " + id,
                f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], fav, 0, 0));
    }

    /** Idles the main looper until the condition holds, as the answers of the backend come in. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Lets the posted work and any answers still on their way come in. */
    void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static boolean opens(Intent intent, Class<? extends Activity> screen) {
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** The row of the list at this adapter position, bound anew. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
