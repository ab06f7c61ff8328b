/*
 * Shown on first run: one button gets this device's push token for the app's sender id, stores it
 * with status 1 in User_Details, and moves on to the loading screen.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.iid.InstanceID;

/**
 * First run: registers this device for push alerts, stores its token, then loads the news.
 */
public class SelectAlerts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_alerts);

        Button btnalerts = (Button) findViewById(R.id.button);
        btnalerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = InstanceID.getInstance(getApplicationContext())
                        .getToken(getString(R.string.gcm_sender_id), "GCM");

                // SplashScreen goes straight to the feed once both are stored.
                SharedPreferences.Editor pref = getSharedPreferences("User_Details", MODE_PRIVATE).edit();
                pref.putString("token_id", token);
                pref.putInt("status", 1);
                // commit writes at once, so the next screen already finds both values.
                pref.commit();

                // Finishing first takes this screen off the back stack, so Back from the loading
                // screen doesn't return to it.
                finish();
                startActivity(new Intent(getApplicationContext(), LoadingFeeds.class));
            }
        });
    }
}
