/*
 * Shows news cards from a local database table in a swipe-to-refresh list, and tops that table up
 * from a remote server. getLatestNews puts the table's largest id in a request, saves each
 * returned item through DbHandler, then reloads favoriteList from the table and sets a fresh
 * ViewAdapter. onCreate and pull-to-refresh trigger that fetch, and onResume re-reads the table.
 * Each place that sets an adapter first replaces favoriteList, which the adapter reads for its
 * count and rows. Row buttons toggle a favorite flag in the table, open the full article, open
 * settings, or capture and share a screenshot, while an interstitial ad is kept loaded for the
 * static ad() call.
 */
package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.pretty.time.PrettyTime;

public class OnlineLoadAndDisplay extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Swipe container whose spinner is switched on in getLatestNews and off again in its
     * listeners; pulling it calls onRefresh through the listener registered in onCreate.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    ImageView imenu;
    LinearLayout top;
    /**
     * Static so that the static ad() can show it without an activity reference; it is assigned in
     * onCreate, so ad() only works after an instance has been created.
     */
    static InterstitialAd mInterstitialAd;
    RequestQueue requestQueue;
    SingleScrollListView listView;
    List<ClassNews> newsObjList;
    /**
     * Holds the favorite state of the row bound last by getView, so it is reloaded from the row's
     * own text before each favorite click uses it.
     */
    int flagfav = 0;
    DbHandler db;
    List<ClassNews> favoriteList;
    public static int myposition = 0;
    private Bitmap myBitmap;
    static Activity thisActivity = null;
    int nightmode;
    LinearLayout internet;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * List scroll state, saved before the adapter is replaced and handed back to the list
     * afterwards, so the list reopens at the same card instead of the first one.
     */
    Parcelable state;

    @Override
    public void onPause() {
        // Captures the scroll position so that onResume, which sets a new adapter, can restore it.
        state = listView.onSaveInstanceState();
        super.onPause();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_load_and_display);



        internet=(LinearLayout)findViewById(R.id.internet);

        cd = new ConnectionDetector(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();
//show the internet bar only when connected
        if (isInternetPresent) {
            internet.setVisibility(View.VISIBLE);
        } else {
            internet.setVisibility(View.GONE);
        }



        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);



        // Static reference to the running instance, reassigned each time onCreate runs.
        thisActivity = this;
        mInterstitialAd=new InterstitialAd(OnlineLoadAndDisplay.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Loading the next ad as soon as one closes means a later ad() call finds a loaded ad
        // instead of silently doing nothing.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){

                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        imenu=(ImageView)findViewById(R.id.imageView);

        imenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes before Menu starts, so pressing back from Menu does not
                // return to this screen.
                finish();//finishing activity
                startActivity(new Intent(getApplicationContext(), Menu.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // One queue per activity instance, shared by getLatestNews and getTopTrending.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        listView = (SingleScrollListView)findViewById(R.id.listView);
        listView.setSingleScroll(true);

        db=new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);


        // Queued on the view's message queue, so this fetch runs only after onCreate has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                getLatestNews();
            }
        });

        // This local variable hides the LinearLayout field of the same name. Clicking it reloads
        // the table and sets a new adapter without restoring state, which shows the list from its
        // first card.
        ImageView top=(ImageView)findViewById(R.id.up);

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteList = db.getAllNews();//from table save it to listview
                listView.setAdapter(new ViewAdapter());
            }
        });

        getLatestNews();


        if (state != null) {
            listView.onRestoreInstanceState(state);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same incremental fetch as startup.
        getLatestNews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any exception from the connectivity check is caught and dropped, so the list reload
        // below still runs.
        try{
            internet=(LinearLayout)findViewById(R.id.internet);

            cd = new ConnectionDetector(getApplicationContext());

            isInternetPresent = cd.isConnectingToInternet();
//show the internet bar only when connected
            if (isInternetPresent) {
                internet.setVisibility(View.VISIBLE);
            } else {
                internet.setVisibility(View.GONE);
            }
        }
        catch (Exception es)
        {

        }
        // Re-reading the table on each resume picks up rows written while another screen was
        // showing, such as favorite flags.
        favoriteList = db.getAllNews();//from table save it to listview
        listView.setAdapter(new ViewAdapter());

        if (state != null) {
            listView.onRestoreInstanceState(state);
        }


        // getView reads nightmode when it inflates a new row, choosing the dark row layout for any
        // value other than 0.
        SharedPreferences sharedPreferences = getSharedPreferences("User_Details", MODE_PRIVATE);
        nightmode = sharedPreferences.getInt("nightmode", 0);

    }
    private void requestNewInterstitial(){
        // Exceptions from building or loading the request are caught and dropped, so a failed ad
        // load cannot interrupt onCreate or the close listener.
        try{
            AdRequest adRequest=new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        catch(Exception es)
        {

        }

    }
    public static void toast(){

    }
    public static void ad(){
        // Shows the ad only when one has finished loading; otherwise the call does nothing.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its measured size. For example, a 1080×1920
     * view needs 1080*1920*4 = 8,294,400 bytes. It returns null when v is null or when anything
     * throws, such as createBitmap on a zero width.
     */
    public static Bitmap captureScreen(View v) {

        Bitmap screenshot = null;
        try {
            if (v!=null) {

                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }

        } catch (Exception e) {

        }

        return screenshot;

    }

    /**
     * Writes the bitmap as a PNG with a fixed file name in the external storage root, so each
     * share overwrites the previous file, then offers it to a share chooser. PNG is lossless, so
     * the quality value 40 is ignored. An IOException from the file steps goes to the caller, and
     * the finally block closes the stream even when the write fails.
     */
    public void saveImage(Bitmap bitmap) throws IOException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.png");
        // createNewFile returns false if the file already exists, and the FileOutputStream below
        // then truncates it, so an old screenshot never leaks into a new one.
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        try {
            fo.write(bytes.toByteArray());
        } finally {
            fo.close();
        }
        Uri uri = Uri.fromFile(f);

        // share the screenshot together with a text
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "Read news in 30 seconds. Download InBrief, India's #1 rated news app.\n" +
                "https://play.google.com/store/apps/details?id=com.lorvonix.newsapp.inbrief");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }

    public void getLatestNews()
    {
        // The largest stored id is appended to the query string; for example, a table whose
        // highest id is 120 produces a request ending in ?id=120.
        int maxid=db.getMaxId();
        String url="http://news-backend.example/apps/Scripts/NewsApp/get_latestnews.php?id="+maxid;


    // The spinner is turned off again on success, on a JSONException and in the error listener.
    swipeRefreshLayout.setRefreshing(true);
newsObjList = new ArrayList<ClassNews>();
// The request is a POST with no body; the only parameter travels in the URL.
StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

    @Override
    public void onResponse(String response) {

        try {
            JSONArray jArray = new JSONArray(response);
            // Each array element must carry every listed key, with id and f1 to f9 holding integer
            // text. The last three constructor arguments are fixed at 0 rather than read from the
            // reply.
            for(int i=0; i < jArray.length();i++) {
                JSONObject json = jArray.getJSONObject(i);
                ClassNews ClassNewsObj = new ClassNews(
                        Integer.parseInt(json.get("id").toString()),
                        json.get("title").toString(),
                        json.get("description").toString(),
                        json.get("imageurl").toString(),
                        json.get("postedby").toString(),
                        json.get("postdate").toString(),
                        json.get("fullviewurl").toString(),
                        json.get("fullviewsource").toString(),
                        Integer.parseInt( json.get("f1").toString()),
                        Integer.parseInt(json.get("f2").toString()),
                        Integer.parseInt(json.get("f3").toString()),
                        Integer.parseInt(json.get("f4").toString()),
                        Integer.parseInt(json.get("f5").toString()),
                        Integer.parseInt(json.get("f6").toString()),
                        Integer.parseInt(json.get("f7").toString()),
                        Integer.parseInt(json.get("f8").toString()),
                        Integer.parseInt(json.get("f9").toString()),
                        0,
                        0,
                        0
                );
                // Items are saved one at a time, so a JSONException partway through leaves the
                // earlier items already saved in the table.
                db.saveNews(ClassNewsObj);


            }
            swipeRefreshLayout.setRefreshing(false);
            // The toast reports the array length; for example, a reply of 5 elements shows "5 News
            // Saved", and an empty array shows the up-to-date message.
            if(jArray.length()>0)
            {
                Toast.makeText(getApplicationContext(), jArray.length()+" News Saved", Toast.LENGTH_LONG).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Everything seems to be updated", Toast.LENGTH_LONG).show();
            }
            state = listView.onSaveInstanceState();

            // The list shows the whole table after the fetch, not only the items that just
            // arrived.
            favoriteList=db.getAllNews();//from table save it to listview
            listView.setAdapter(new ViewAdapter());



        } catch (JSONException e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), "Could not load the news", Toast.LENGTH_LONG).show();
        }
    }




}, new Response.ErrorListener() {

    @Override
    public void onErrorResponse(VolleyError error) {


           // A network failure only stops the spinner; unlike a parse failure, it shows no
           // message.
           swipeRefreshLayout.setRefreshing(false);
    }
});



    requestQueue.add(request);}

    /**
     * Fetches a trending list and shows it without saving anything to the table. The rows stay on
     * screen until something reloads favoriteList from the database.
     */
    public void getTopTrending()
    {
        String url="http://news-backend.example/apps/Scripts/NewsApp/getTopTrending.php";
        // A modal progress dialog, cancelable by the user, that both the success and error
        // listeners dismiss.
        ProgressDialog loading = ProgressDialog.show(OnlineLoadAndDisplay.this,"Loading...","Please wait...",false,true);
        newsObjList = new ArrayList<ClassNews>();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jArray = new JSONArray(response);
                    for(int i=0; i < jArray.length();i++) {
                        JSONObject json = jArray.getJSONObject(i);
                       ClassNews ClassNewsObj = new ClassNews(
                                Integer.parseInt(json.get("id").toString()),
                                json.get("title").toString(),
                                json.get("description").toString(),
                                json.get("imageurl").toString(),
                                json.get("postedby").toString(),
                                json.get("postdate").toString(),
                                json.get("fullviewurl").toString(),
                                json.get("fullviewsource").toString(),
                                Integer.parseInt( json.get("f1").toString()),
                                Integer.parseInt(json.get("f2").toString()),
                                Integer.parseInt(json.get("f3").toString()),
                                Integer.parseInt(json.get("f4").toString()),
                                Integer.parseInt(json.get("f5").toString()),
                                Integer.parseInt(json.get("f6").toString()),
                                Integer.parseInt(json.get("f7").toString()),
                                Integer.parseInt(json.get("f8").toString()),
                                Integer.parseInt(json.get("f9").toString()),
                                0,
                            0,
                            0
                        );
                        newsObjList.add(ClassNewsObj);


                    }
                    // The adapter now reads this in-memory list, so favorite clicks later reload
                    // the table and replace these rows.
                    favoriteList = newsObjList;
                    listView.setAdapter(new ViewAdapter());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissing outside the try closes the dialog after a parse failure as well.
                loading.dismiss();
                // An empty reply, or a parse failure before the first item, leaves the list empty
                // and shows "No results found".
                if(newsObjList.size()>0){

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No results found", Toast.LENGTH_SHORT).show();
                }

            }




        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
            }
        });

        requestQueue.add(request);
    }


    /**
     * Reads the outer favoriteList field live on each call rather than keeping a copy. getItem
     * returns null and the item id is just the position.
     */
    public class ViewAdapter extends BaseAdapter {

        public ViewAdapter(){

        }
        LayoutInflater mInflater= LayoutInflater.from(getApplicationContext());
        @Override
        public int getCount() {return favoriteList.size();}

        @Override
        public Object getItem(int position) {return null;}

        @Override
        public long getItemId(int position) {return position;}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the list has none to recycle; a recycled row keeps
            // the layout it was first inflated with.
            if (convertView == null) {
                LayoutInflater layoutInflator = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(nightmode==0)
                convertView = layoutInflator.inflate(R.layout.row_listview, parent, false);
                else
                    convertView = layoutInflator.inflate(R.layout.row_listviewdark, parent, false);
            }
            // Captured as final so the favorite click handler writes to this row's database id
            // even after the row is recycled.
            final Integer id= favoriteList.get(position).getId();
            TextView txttitle=(TextView)convertView.findViewById(R.id.txttitle);
            TextView txtdesc=(TextView)convertView.findViewById(R.id.txtdesc);
            TextView txtpostedby=(TextView)convertView.findViewById(R.id.txtpostedby);
            TextView txtdateposted=(TextView)convertView.findViewById(R.id.txtdateposted);
            TextView txtfullsource=(TextView)convertView.findViewById(R.id.txtfullsource);
            final ImageView img=(ImageView)convertView.findViewById(R.id.imgdisplay);
            ImageView settings=(ImageView)convertView.findViewById(R.id.setting);
            LinearLayout more=(LinearLayout)convertView.findViewById(R.id.more);
            final ImageView imgfav=(ImageView)convertView.findViewById(R.id.fav);
            final ImageView imglater=(ImageView)convertView.findViewById(R.id.later);
            final TextView txtfav=(TextView)convertView.findViewById(R.id.txtfav);
            LinearLayout share=(LinearLayout)convertView.findViewById(R.id.share);
            SharedPreferences sharedPreferences = getSharedPreferences("User_Details", MODE_PRIVATE);
            // Images load only when the "showimage" preference is 1, using the checker drawable
            // while loading and on error; otherwise the image view is left as it was.
            int showimage = sharedPreferences.getInt("showimage", 0);

                if (showimage == 1) {
                    Picasso.with(getApplicationContext())
                            .load(favoriteList.get(position).getImageurl())
                            .error(R.drawable.checker)
                            .placeholder(R.drawable.checker)
                            .into(img);
                }


            txttitle.setText(favoriteList.get(position).getTitle());
            txtdesc.setText(favoriteList.get(position).getDescription());
            txtpostedby.setText(favoriteList.get(position).getPostedby());
            try {

                // Post dates in the yyyy-MM-dd HH:mm:ss pattern are shown as relative text by
                // PrettyTime. A string that fails to parse, such as "yesterday", is shown
                // unchanged by the catch below.
                PrettyTime p = new PrettyTime();
                String dateStr= favoriteList.get(position).getPostdate();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//Convert String to Date
                Date startDate;
                startDate = formatter.parse(dateStr);
                txtdateposted.setText(p.format(startDate));
            } catch (ParseException e) {
                txtdateposted.setText(favoriteList.get(position).getPostdate());
            }
            txtfullsource.setText(favoriteList.get(position).getFullviewsource());
            // The favorite flag is stored as text in a view of the row, which both the star setup
            // below and the click handler read back.
            txtfav.setText(  favoriteList.get(position).getIsfavorite()+"");

            txttitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(getApplicationContext(),   "Id : " + favoriteList.get(position).getId() + "\n"
                                    + "Fav : " + favoriteList.get(position).getIsfavorite() + "\n"
                                    + "Later : " + favoriteList.get(position).getIswatchlater() + "\n"
                                    + "Offline : " + favoriteList.get(position).getIsviewlater() + "\n"
                            ,  Toast.LENGTH_SHORT).show();
                }
            });

            // A flag of "1" gives a filled red star, and any other value an outlined grey one.
            if(txtfav.getText().toString().equals("1")){
                imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                imgfav.setColorFilter(Color.parseColor("#e74c3c"));
                flagfav=1;
            }
            else {

                imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
                flagfav=0;
            }



            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opens the article's full-view URL in any app that handles ACTION_VIEW, with
                    // the same fade transition used elsewhere.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(favoriteList.get(position).getFullviewurl()));
                    startActivity(browserIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                }
            });

            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });


            imglater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });



            imgfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // take the favorite state of this row, not of the last bound row
                    flagfav = txtfav.getText().toString().equals("1") ? 1 : 0;
                    // Flips the flag in the database through updateToFav or updateToFavTozero and
                    // updates the star at once, before the list is rebuilt.
                    if(flagfav==0){
                        flagfav=1;
                        db.updateToFav(id);
                        Toast.makeText(getApplicationContext(), "Added to favorites", Toast.LENGTH_SHORT).show();
                        imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                        imgfav.setColorFilter(Color.parseColor("#e74c3c"));


                    }
                    else {
                        flagfav=0;
                        db.updateToFavTozero(id);
                        Toast.makeText(getApplicationContext(), "Removed from favorites", Toast.LENGTH_SHORT).show();
                        imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                        imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
                    }
                    // The scroll state is saved before setAdapter, which resets the position, and
                    // restored after it, so the tapped card stays in view.
                    state = listView.onSaveInstanceState();

                    favoriteList=db.getAllNews();//from table save it to listview
                    listView.setAdapter(new ViewAdapter());

                    if (state != null) {
                        listView.onRestoreInstanceState(state);
                    }


                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Loading sharing apps...", Toast.LENGTH_SHORT).show();
                    // Captures the activity's whole content area, not only this row, then shares
                    // it through saveImage; a null bitmap skips sharing silently.
                    View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                    myBitmap = captureScreen(rootView);
                    try {
                        if (myBitmap != null) {
                            saveImage(myBitmap);
                        }
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Could not share the screenshot", Toast.LENGTH_SHORT).show();
                    }
                }});
            // Each row is made at least as tall as the list itself, so one card fills the visible
            // area.
            convertView.setMinimumHeight(parent.getMeasuredHeight());
            return convertView;}

    }




}
