/*
 * Shows a list of news categories built from two parallel arrays. On a tap it stores a menu key in
 * the User_Details preferences and opens the next screen. Positions 0 and 1 open
 * OnlineLoadAndDisplay, and positions 2 to 11 open HomeScreen, each after committing the key and
 * finishing this activity. The close text and the back button both return to OnlineLoadAndDisplay.
 * Every finish here plays the slide-down animation.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Menu extends AppCompatActivity {
    ListView listView;
    LinearLayout top;

    ImageView imenu;
    List<CategoryGetterSetter> rowItems;
    /**
     * Parallel to categoryImages: index i gives the label and icon of row i, so both arrays need the
     * same length and order. The click handler also relies on this order by position.
     */
    public static final String[] categories = { "My Feed","Latest News", "Favorites", "Business", "Politics","Sports" ,"Entertainment","Automobile","Science & Technology","World","India","Miscellaneous"};

    /**
     * Drawable ids for the rows, in the same order as categories. It has twelve entries to match
     * the twelve labels.
     */
    public static int[] categoryImages={R.drawable.ic_assignment_white_18dp,R.drawable.ic_fiber_new_white_18dp,R.drawable.ic_star_rate_white_18dp,R.drawable.ic_work_white_18dp, R.drawable.ic_account_balance_white_18dp,R.drawable.ic_directions_bike_white_18dp,R.drawable.ic_live_tv_white_18dp,R.drawable.ic_directions_car_white_18dp,R.drawable.ic_tap_and_play_white_18dp
            ,R.drawable.ic_public_white_18dp,R.drawable.ic_flight_land_white_18dp,R.drawable.ic_reorder_white_18dp };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        rowItems = new ArrayList<CategoryGetterSetter>();
        // The loop bound is categories.length, so a shorter categoryImages throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < categories.length; i++) {
            CategoryGetterSetter item = new CategoryGetterSetter(categories[i], categoryImages[i]);
            rowItems.add(item);
        }


        // Tapping this text closes the menu and opens OnlineLoadAndDisplay, the same as the back
        // button.
        TextView txtclose=(TextView) findViewById(R.id.textView);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
            }
        });
        top=(LinearLayout)findViewById(R.id.top);
        listView = (ListView) findViewById(R.id.listView);

        // The adapter receives rowItems in array order, so a list position equals the array index
        // that the click handler tests.
        CustomCategoryAdapter adapter = new CustomCategoryAdapter(this, R.layout.row_category, rowItems);
        listView.setAdapter(adapter);

        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The stored key is not always the row label: position 1 stores "Latest" and
                // position 8 stores "Science", while the other rows store their label text.
                SharedPreferences prefs = getSharedPreferences("User_Details", MODE_PRIVATE);
                SharedPreferences.Editor pref = prefs.edit();
                // Every branch commits before finish and startActivity, so the new key is on disk
                // before the next screen starts.
                if(position==0)
                {

                    pref.putString("menu","My Feed");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
                }
                else if(position==1) {
                    pref.putString("menu","Latest");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
                }
                else if(position==2) {
                    pref.putString("menu","Favorites");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }

                else if(position==3)
                {
                    pref.putString("menu","Business");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==4)
                {
                    pref.putString("menu","Politics");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==5)
                {
                    pref.putString("menu","Sports");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==6)
                {
                    pref.putString("menu","Entertainment");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==7)
                {
                    pref.putString("menu","Automobile");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==8)
                {
                    pref.putString("menu","Science");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==9)
                {
                    pref.putString("menu","World");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==10)
                {
                    pref.putString("menu","India");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else if(position==11)
                {
                    pref.putString("menu","Miscellaneous");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                }
                else {
                    pref.putString("menu","My Feed");
                    pref.commit();
                    finish();
                    startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

}
