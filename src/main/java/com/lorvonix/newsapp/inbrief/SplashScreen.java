/*
 * Shows a splash layout, waits a random delay on a main-thread Handler, then routes by values in
 * the "User_Details" preferences. The delayed callback stores "menu" as "My Feed" and opens
 * SelectAlerts when "token_id" is empty or "status" is 0, otherwise OnlineLoadAndDisplay, then
 * finishes. onDestroy drops the pending callback so a closed splash opens nothing.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.util.Random;

public class SplashScreen extends AppCompatActivity {

    private final static String TAG = "MainActivity";

    private final static boolean DO_XML = false;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_splash_screen);

        // Simulate loading data; after a short delay onLoadingDataEnded()
        // is called on this thread's handler.
        startLoadingData();
    }

    private void startLoadingData() {

        // Random delay of at least 1 and under 3 seconds
        Random random = new Random();
        // nextInt(2000) yields 0 to 1999, so a draw of 750 gives a 1750 ms wait.
        int delay = 1000 + random.nextInt(2000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadingDataEnded();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // a splash left before its delay ends opens nothing
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onLoadingDataEnded() {

        // lets get the stored token
        SharedPreferences preferences = getSharedPreferences("User_Details", MODE_PRIVATE);
        String id = preferences.getString("token_id", "");
        final int status = preferences.getInt("status", 0);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("menu", "My Feed");
        edit.commit();

        // Either check alone routes to SelectAlerts, so a stored id with status 0 still goes
        // there.
        if (id.equals("") || status == 0) {
            startActivity(new Intent(getApplicationContext(), SelectAlerts.class));

        } else {
            startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
        }

        // Finishing keeps the splash off the back stack, so Back does not return to it.
        finish();
    }


}
