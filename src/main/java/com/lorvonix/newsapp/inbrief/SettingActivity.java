/*
 * Shows three switches, each tied to an int key in User_Details, plus a link to the terms screen.
 * The keys are the same ones FeedTest sees set when the loading screen's continue button is
 * tapped.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The reader's settings: each switch writes 1 or 0 to User_Details at once.
 */
public class SettingActivity extends AppCompatActivity {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = getSharedPreferences("User_Details", MODE_PRIVATE);

        bind((Switch) findViewById(R.id.notification), "notification");
        bind((Switch) findViewById(R.id.showimage), "showimage");
        bind((Switch) findViewById(R.id.nightmode), "nightmode");

        TextView txtterms = (TextView) findViewById(R.id.terms);
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen on top of this one, which stays open underneath.
                startActivity(new Intent(getApplicationContext(), Term_Disclaimer.class));
            }
        });
    }

    /**
     * A key that was never written reads as 0, so its switch starts off.
     */
    private void bind(Switch sw, final String key) {
        // The state is set before the listener is attached, so showing the stored value doesn't
        // write it back.
        sw.setChecked(prefs.getInt(key, 0) == 1);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putInt(key, isChecked ? 1 : 0).commit();
            }
        });
    }
}
