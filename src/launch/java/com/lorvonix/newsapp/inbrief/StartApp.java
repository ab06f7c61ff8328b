package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsbackend.NewsBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here, doing Android's part and no more. It
 * starts the news backend stand-in, opens SplashScreen, lets time pass, opens each screen that the
 * app asks for next, and prints each screen's name, what it shows and the toasts it makes. With
 * -Dclicks=id,id... it taps the view of each id in turn, on the screen where it stands, once that
 * screen asks for nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int toastsShown = 0;

    @Test
    public void start() throws Exception {
        HttpServer backend = NewsBackend.start(Integer.getInteger("http.proxyPort"), new File("stubs/newsbackend/news.json"));
        try {
            List<String> clicks = new ArrayList<>();
            for (String click : System.getProperty("clicks", "").split(",")) {
                if (!click.trim().isEmpty()) clicks.add(click.trim());
            }
            Intent next = new Intent(app, SplashScreen.class);
            Activity activity = null;
            while (next != null || (activity != null && !clicks.isEmpty())) {
                if (next != null) {
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                    System.out.println("== " + screen.getSimpleName());
                } else {
                    String click = clicks.remove(0);
                    View view = activity.findViewById(app.getResources().getIdentifier(click, "id", app.getPackageName()));
                    System.out.println("-- tap " + click + (view == null ? ": not on this screen" : ""));
                    if (view != null) view.performClick();
                }
                boolean opened = next != null;
                settle();
                next = nextScreen();
                // a screen is shown when it opens, and again after a tap that keeps it
                if (opened || next == null) show(activity.findViewById(android.R.id.content), "   ");
            }
        } finally {
            backend.stop(0);
        }
    }

    /** Lets the splash delay pass and the backend's answers arrive. */
    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        if (toastsShown < toasts.size()) {
            int more = toasts.size() - toastsShown - 1;
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast().replace("\n", " ")
                    + (more > 0 ? " (the last of " + (more + 1) + " toasts)" : ""));
            toastsShown = toasts.size();
        }
    }

    /** The next screen of the app that was asked for; what goes outside the app is printed. */
    private Intent nextScreen() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            System.out.println("-> outside the app: " + intent);
        }
        return null;
    }

    private void show(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "list of " + list.getAdapter().getCount() + ":");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + " - " + firstText(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + "[" + (((CompoundButton) view).isChecked() ? "on" : "off") + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
