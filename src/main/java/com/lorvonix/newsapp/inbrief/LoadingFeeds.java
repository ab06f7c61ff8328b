/*
 * Fetches the news list from a remote script with Volley when the activity opens, and again on
 * each press of the load button, checking connectivity first each time. Each item of the JSON
 * array response becomes a ClassNews and is passed to db.saveNews one by one. On success the
 * progress bar hides, the home button shows and the text changes. On a network or JSON error,
 * loadFailed hides the bar and shows a toast. The home button writes default preferences and moves
 * on to OnlineLoadAndDisplay, and onDestroy stops the shared request queue.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingFeeds extends AppCompatActivity {
    DbHandler db;
    Button btnload,btnhome;
    TextView txt;
    String fetchnews = "http://newsapp.example/Scripts/NewsApp/get_news.php";
    RequestQueue requestQueue;
    List<ClassNews> newsObjList;

    ConnectionDetector cd;
    String[] names;
    Boolean isInternetPresent = false;
    LinearLayout nointernet;
    ListView listView;
    LinearLayout layout;
    ProgressBar progressbar_loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_feeds);
        db = new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);
        btnload = (Button) findViewById(R.id.button);
        btnhome=(Button) findViewById(R.id.button2);
        txt=(TextView) findViewById(R.id.textView2);



                        cd = new ConnectionDetector(getApplicationContext());

                        // get Internet status
                        isInternetPresent = cd.isConnectingToInternet();
                        // The queue and the progress bar are set only on this branch. Without a
                        // connection both stay null until a load-button press finds one, and
                        // loadData needs both.
                        if (isInternetPresent) {
                            progressbar_loading=(ProgressBar) findViewById(R.id.progressbar_loading);
                            requestQueue = Volley.newRequestQueue(getApplicationContext());
                            loadData();

                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();

                        }
                // On each press this sends another full request, on the one RequestQueue.
                btnload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            cd = new ConnectionDetector(getApplicationContext());

                            // get Internet status
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                progressbar_loading=(ProgressBar) findViewById(R.id.progressbar_loading);
                                // Reuses the queue made in onCreate. It is null only when the
                                // activity opened offline, so the first online press creates it
                                // here.
                                if (requestQueue == null)
                                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                                loadData();

                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();

                            }
                    }
                });





        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences("User_Details", MODE_PRIVATE);
                SharedPreferences.Editor pref = prefs.edit();
                // Each time the user leaves by this button, notification and showimage are reset
                // to 1, nightmode to 0 and the menu choice to My Feed.
                pref.putInt("notification", 1);
                pref.putInt("showimage", 1);
                pref.putInt("nightmode",0);
                pref.putString("menu","My Feed");
                // commit writes synchronously, so the values are stored before this activity
                // finishes and the next one starts.
                pref.commit();


                // finish comes before startActivity, but the start still works because the
                // activity is not destroyed until this handler returns. The effect is that this
                // screen is dropped from the back stack.
                finish();
                startActivity(new Intent(getApplicationContext(),OnlineLoadAndDisplay.class));

            }
        });
    }

    /**
     * Precondition: requestQueue and progressbar_loading are non-null, which both callers ensure
     * by setting them on the online branch just before the call. The request is only queued here,
     * and results arrive later in the listeners below.
     */
    public void loadData() {

        newsObjList = new ArrayList<ClassNews>();

        // A POST with no parameters supplied, so the body is empty. The response is taken as one
        // string and parsed by hand below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, fetchnews,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A body that is not an array, or a missing key, throws JSONException
                            // and ends the loop. Items saved before that point stay in the
                            // database, and loadFailed says so in place of the ready state below.
                            JSONArray jArray = new JSONArray(response);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = jArray.getJSONObject(i);

                                // Each field is read with get(...).toString(), so a numeric id
                                // works whether the server sends 12 or "12": both become the
                                // string "12", and parseInt gives 12. The last three arguments are
                                // fixed at 0 for every item.
                                ClassNews ClassNewsObj = new ClassNews(
                                        Integer.parseInt(json.get("id").toString()),
                                        json.get("title").toString(),
                                        json.get("description").toString(),
                                        json.get("imageurl").toString(),
                                        json.get("postedby").toString(),
                                        json.get("postdate").toString(),
                                        json.get("fullviewurl").toString(),
                                        json.get("fullviewsource").toString(),
                                        Integer.parseInt(json.get("f1").toString()),
                                        Integer.parseInt(json.get("f2").toString()),
                                        Integer.parseInt(json.get("f3").toString()),
                                        Integer.parseInt(json.get("f4").toString()),
                                        Integer.parseInt(json.get("f5").toString()),
                                        Integer.parseInt(json.get("f6").toString()),
                                        Integer.parseInt(json.get("f7").toString()),
                                        Integer.parseInt(json.get("f8").toString()),
                                        Integer.parseInt(json.get("f9").toString()),
                                        0,0,0
                                );
                                // Items are saved one at a time inside the loop, so a 20-item
                                // response calls saveNews 20 times before the UI changes.
                                db.saveNews(ClassNewsObj);
                            }

                            // Reached only after every item has been parsed, so the home button
                            // appears only when the whole response was read.
                            progressbar_loading.setVisibility(View.GONE);
                            btnhome.setVisibility(View.VISIBLE);
                            txt.setText("You are all set and good to go ahead!!!");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadFailed();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers failures that Volley reports, such as no connection, timeouts or error
                // statuses. Nothing is saved on this path.
                loadFailed();
            }
        }
        );
        requestQueue.add(postRequest);

    }

    /**
     * Shared by both failure paths. It leaves btnhome and txt unchanged, so only the progress bar
     * and a toast show the failure.
     */
    private void loadFailed() {
        progressbar_loading.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "Could not load the news", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // The queue is null if the activity never had a connection. stop halts its dispatchers, so
        // requests still queued are not run after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
