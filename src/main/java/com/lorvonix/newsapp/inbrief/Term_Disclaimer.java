/*
 * Activity that only shows the terms and disclaimer layout, with no logic of its own.
 */
package com.lorvonix.newsapp.inbrief;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Term_Disclaimer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term__disclaimer);
    }
}
