/*
 * Shows locally stored news stories one per screen in a single-scroll list, picking which stories
 * from the "menu" preference in "User_Details". load() queries DbHandler for that selection into
 * favoriteList and attaches a new ViewAdapter. It runs from onCreate, onResume, a swipe refresh,
 * the up button, a favorite toggle and each getLatestNews response. ViewAdapter binds each row and
 * wires its buttons: favorite toggling writes the flag back to the database and reloads, share
 * captures the screen and sends it through saveImage, and "more" opens the story's URL. An
 * interstitial ad lives in a static field, is reloaded after each close and is shown by the static
 * ad().
 */
package com.lorvonix.newsapp.inbrief;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.pretty.time.PrettyTime;

public class HomeScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static int myposition = 0;
    SingleScrollListViewHome listView;
    ImageView imenu;
    RequestQueue requestQueue;
    /**
     * 0 picks the light row layout; any other value picks the dark one. It is read from the
     * "nightmode" preference in onResume.
     */
    int nightmode;
    private Bitmap myBitmap;
    static Activity thisActivity = null;
    LinearLayout top;
    List<ClassNews> newsObjList;
    List<ClassNews> favoriteList;
    /**
     * One field shared by every row; it ends up holding the favorite state of whichever row was
     * bound or tapped last.
     */
    int flagfav = 0;

    /**
     * Scroll state, saved in onPause and before a favorite reload, then restored right after the
     * next load() so the user stays on the same story.
     */
    Parcelable state;

    DbHandler db;
    @Override
    public void onPause() {
        // save the current listview position
        state = listView.onSaveInstanceState();
        super.onPause();
    }
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Runtime permissions exist only from API 23. saveImage writes the shared screenshot to
        // external storage, which these permissions cover. The dialog appears if either permission
        // is missing, and its OK button requests both under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(HomeScreen.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadCheck = ContextCompat.checkSelfPermission(HomeScreen.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED ||
                    permissionReadCheck != PackageManager.PERMISSION_GRANTED) {

                new AlertDialog.Builder(HomeScreen.this)
                        .setTitle("Permission Required")
                        .setMessage("You need to provide Write Permission for sharing.\nClick Ok to continue")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                ActivityCompat.requestPermissions(HomeScreen.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                            }
                        })
                        .show();
            }
        }
        // Static reference to the instance created most recently; each onCreate overwrites it.
        thisActivity = this;

        // Create an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(this);

        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Loading a fresh ad as soon as one is closed keeps one ready for the next ad() call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });
        requestNewInterstitial();
        imenu = (ImageView) findViewById(R.id.imageView);
        imenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes first so this screen leaves the back stack; Menu then starts with
                // no HomeScreen under it.
                finish();
                Intent i = new Intent(getApplicationContext(), Menu.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted load runs after the layout is attached, on top of the direct load() below, so
        // the refresh spinner is set on a laid-out view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        listView = (SingleScrollListViewHome) findViewById(R.id.listView);
        listView.setSingleScroll(true);
        db = new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);
        ImageView top = (ImageView) findViewById(R.id.up);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // listView and db must be assigned before this call, since load() uses both straight away.
        load();


    }


    @Override
    public void onRefresh() {
        // load() is synchronous and clears the refreshing indicator itself, so the swipe spinner
        // stops as soon as the list is rebuilt.
        load();


    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the superclass sees the result; no code here depends on whether request code 1 was
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refills with the selected menu's list. The saved state is restored after the new
        // adapter is set so the scroll position survives.
        load();
        if (state != null) {
            listView.onRestoreInstanceState(state);

        }
        SharedPreferences sharedPreferences=getSharedPreferences("User_Details", MODE_PRIVATE);
        // The night mode flag picks the row layout. Rows are built in the layout pass after
        // onResume returns, so reading it after setAdapter still applies to the rows drawn.
        nightmode=sharedPreferences.getInt("nightmode",0);


    }

    static InterstitialAd mInterstitialAd;

    /**
     * Any exception while building or loading the ad is swallowed, leaving the ad not loaded,
     * which ad() then skips.
     */
    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }catch (Exception ex){

        }
    }



    public static void toast(){
    }
    /**
     * Shows the interstitial only once it has finished loading; otherwise the call does nothing.
     * mInterstitialAd is set in onCreate, so an instance must have been created first.
     */
    public static void ad(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap at its measured size, 4 bytes per pixel; a 1080×1920
     * view needs 8,294,400 bytes. It returns null for a null view or when creating or drawing the
     * bitmap throws, for example at zero width.
     */
    public static Bitmap captureScreen(View v) {
        Bitmap screenshot = null;
        try {
            if(v!=null) {
                screenshot=Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        }catch(Exception e){
        }
        return screenshot;
    }

    /**
     * Binds rows straight from the enclosing favoriteList, so each load() that replaces the list
     * also sets a new adapter.
     */
    public class ViewAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public ViewAdapter() {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Uses the list as it stands when the list view asks; load() replaces it together with the
         * adapter.
         */
        public int getCount() {
            return favoriteList.size();
        }

        /**
         * No item objects come back from here; the code reads stories from favoriteList by
         * position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {




                // The layout is chosen only when a row is first inflated. A recycled convertView
                // keeps the layout it was inflated with, even if nightmode has changed since.
                if (convertView == null) {
                    LayoutInflater layoutInflator = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if(nightmode==0) {
                        convertView = layoutInflator.inflate(R.layout.row_listview, parent,
                                false);
                    }
                    else {
                        convertView = layoutInflator.inflate(R.layout.row_listviewdark, parent,
                                false);
                    }

                }
            // Captured as final so the favorite handler writes to this row's story id even after
            // the view is recycled.
            final Integer id=favoriteList.get(position).getId();
                TextView txttitle = (TextView) convertView.findViewById(R.id.txttitle);
                TextView txtdesc = (TextView) convertView.findViewById(R.id.txtdesc);
                TextView txtpostedby = (TextView) convertView.findViewById(R.id.txtpostedby);
                TextView txtdateposted = (TextView) convertView.findViewById(R.id.txtdateposted);
                TextView txtfullsource = (TextView) convertView.findViewById(R.id.txtfullsource);
                ImageView img = (ImageView) convertView.findViewById(R.id.imgdisplay);
                ImageView settings = (ImageView) convertView.findViewById(R.id.setting);
                LinearLayout more = (LinearLayout) convertView.findViewById(R.id.more);


                final ImageView imgfav = (ImageView) convertView.findViewById(R.id.fav);
                ImageView imglater = (ImageView) convertView.findViewById(R.id.later);
                final TextView txtfav = (TextView) convertView.findViewById(R.id.txtfav);

                LinearLayout share = (LinearLayout) convertView.findViewById(R.id.share);
                SharedPreferences sharedPreferences = getSharedPreferences("User_Details", MODE_PRIVATE);
                // Only 1 loads the story's image.
                int showimage = sharedPreferences.getInt("showimage", 0);
                if (showimage == 1) {
                    Picasso.with(getApplicationContext()).load(favoriteList.get(position).getImageurl()).error(R.drawable.checker).placeholder(R.drawable.checker).into(img);
                }

                txttitle.setText(favoriteList.get(position).getTitle());
                txtdesc.setText(favoriteList.get(position).getDescription());
                txtpostedby.setText(favoriteList.get(position).getPostedby());
            try {
                PrettyTime p = new PrettyTime();
                String dateStr = favoriteList.get(position).getPostdate();
                // The post date is expected as "yyyy-MM-dd HH:mm:ss", with HH on the 24-hour
                // clock, and is shown as relative time. Text that does not parse is shown as
                // stored.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = formatter.parse(dateStr);
                txtdateposted.setText(p.format(startDate));
            }catch (ParseException ex){
                txtdateposted.setText(favoriteList.get(position).getPostdate());
            }
                txtfullsource.setText(favoriteList.get(position).getFullviewsource());
                // The favorite flag is kept as text on the row; the star below and the click
                // handler both read it back from this TextView.
                txtfav.setText(favoriteList.get(position).getIsfavorite() + "");


            // Tapping the title shows the story's id and its favorite, watch-later and view-later
            // flag values.
            txttitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(),"Id : "+favoriteList.get(position).getId()+"\nFav : "+favoriteList.get(position).getIsfavorite()+"\nLater : "+favoriteList.get(position).getIswatchlater()+"\nOffline : "+favoriteList.get(position).getIsviewlater()+"\n",Toast.LENGTH_SHORT).show();
                }
            });
                // "1" gives a filled red star; any other value, including 0, gives a grey outline.
                if (txtfav.getText().toString().equals("1")) {
                    imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                    imgfav.setColorFilter(Color.parseColor("#e74c3c"));
                    flagfav = 1;
                } else {
                    imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                    imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
                    flagfav = 0;
                }
                // Opens the story's fullviewurl in whichever app handles ACTION_VIEW for that URI.
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(favoriteList.get(position).getFullviewurl()));
                        startActivity(browserIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

                // Every row's settings icon opens the same SettingActivity.
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(i);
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
                        if (flagfav == 0) {
                            flagfav = 1;
                            db.updateToFav(id);
                            Toast.makeText(getApplicationContext(), "Added to favorites", Toast.LENGTH_SHORT).show();

                            imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                            imgfav.setColorFilter(Color.parseColor("#e74c3c"));
                        } else {
                            flagfav = 0;
                            db.updateToFavTozero(id);
                            Toast.makeText(getApplicationContext(), "Removed from favorites", Toast.LENGTH_SHORT).show();
                            imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                            imgfav.setColorFilter(Color.parseColor("#7f8c8d"));

                        }
                        // Save, reload, restore: the new adapter reflects the changed flag (in the
                        // Favorites view an unstarred story drops out), and the scroll position is
                        // put back afterwards.
                        state = listView.onSaveInstanceState();
                        load();
                        if (state != null) {
                            listView.onRestoreInstanceState(state);

                        }
                    }
                });

                // Shares a screenshot of the whole content view, not just this row. A failed
                // capture ends silently after the toast; a failed write says so.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(),"Loading sharing apps...",Toast.LENGTH_SHORT).show();
                        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                        myBitmap = captureScreen(rootView);
                        try {
                            if(myBitmap!=null){
                                saveImage(myBitmap);
                            }
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Could not share the screenshot", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Each row is at least as tall as the list itself, so one story fills the visible
                // area.
                convertView.setMinimumHeight(parent.getMeasuredHeight());
                return convertView;

        }




    }




    /**
     * Compresses the bitmap, writes it to a fixed file in external storage and opens a share
     * chooser with that file attached. IOException from creating or writing the file goes to the
     * caller, which is the share handler that shows the failure toast.
     */
    public void saveImage(Bitmap myBitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, and Android ignores the quality argument for it, so 40 has no effect
        // here.
        myBitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
        // The same file name is used on every share, so each screenshot replaces the one before.
        File f = new File(Environment.getExternalStorageDirectory() +
                File.separator + "test.png");
        // createNewFile returns false when the file already exists, and that result is ignored;
        // FileOutputStream then truncates the existing file, so old contents never linger.
        f.createNewFile();
        // The finally block closes the stream even when the write throws.
        FileOutputStream fo = new FileOutputStream(f);
        try {
            fo.write(bytes.toByteArray());
        } finally {
            fo.close();
        }
        Uri uri = Uri.fromFile(f);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Read news in 30 seconds. Download InBrief, India's #1 rated news app.\nhttps://play.google.com/store/apps/details?id=com.lorvonix.newsapp.inbrief");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share Screenshot"));
    }

    /**
     * Turns the refresh indicator on, replaces favoriteList and the adapter for the menu entry
     * saved in preferences, then turns the indicator off; all of this runs synchronously on the
     * calling thread.
     */
    public void load(){
        swipeRefreshLayout.setRefreshing(true);
        SharedPreferences sharedPreferences=getSharedPreferences("User_Details",MODE_PRIVATE);
        // With no saved menu entry, the default "My Feed" shows every stored story.
        String menuselected=sharedPreferences.getString("menu","My Feed");
        // An empty string skips the chain and shows all news, the same as "My Feed".
        if(!menuselected.equals("")){
            if(menuselected.equals("My Feed")){
                favoriteList = db.getAllNews();
                listView.setAdapter(new ViewAdapter());
            }
            else
            if(menuselected.equals("Favorites")){
                favoriteList = db.getFavorites();
                listView.setAdapter(new ViewAdapter());
                // The empty check is a separate count query on the same condition as the list
                // query, not the size of favoriteList.
                int count=db.getCountById("isfavorite=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No favorites!!! Click on star icon at the bottom to add to favorites.",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Latest")){
                favoriteList = db.getAllNews();
                listView.setAdapter(new ViewAdapter());
            }
            else
            if(menuselected.equals("Trending")){
                favoriteList = db.getAllNews();
                listView.setAdapter(new ViewAdapter());
            }
            else
            if(menuselected.equals("Unread News")){



            }
            else
            if(menuselected.equals("Business")){
                // Each category maps to one flag column: Business f1, Politics f2, Sports f3,
                // Entertainment f4, Automobile f5, Science f6, World f7, India f8, Miscellaneous
                // f9. "Sports", for example, passes "f3=1" to both getCategory and getCountById.
                favoriteList = db.getCategory("f1=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f1=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Politics")){
                favoriteList = db.getCategory("f2=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f2=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Sports")){
                favoriteList = db.getCategory("f3=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f3=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Entertainment")){
                favoriteList = db.getCategory("f4=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f4=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }

            }
            else
            if(menuselected.equals("Automobile")){
                favoriteList = db.getCategory("f5=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f5=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Science")){
                favoriteList = db.getCategory("f6=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f6=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("World")){
                favoriteList = db.getCategory("f7=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f7=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("India")){
                favoriteList = db.getCategory("f8=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f8=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            if(menuselected.equals("Miscellaneous")){
                favoriteList = db.getCategory("f9=1");
                listView.setAdapter(new ViewAdapter());
                int count=db.getCountById("f9=1");
                if(count<=0){
                    Toast.makeText(this.getApplicationContext(),"No data for this search!!! Go to Latest News from menu..",Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // Any menu name not matched above falls back to all stored news.
                favoriteList = db.getAllNews();
                listView.setAdapter(new ViewAdapter());
            }

        }else{
            favoriteList = db.getAllNews();
            listView.setAdapter(new ViewAdapter());
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Saves the stories above the highest stored id, as the feed's getLatestNews does, then
     * reloads the selected list.
     */
    public void getLatestNews() {
        // The highest stored id goes in the id query parameter, so only stories newer than the
        // local copy are asked for.
        String url = "http://news-backend.example/apps/Scripts/NewsApp/get_latestnews.php?id=" + db.getMaxId();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        // The JSON keys map to the constructor in the same order as the push
                        // payload fields in GCMPushReceiverService; the last three arguments start
                        // at 0 for each new story.
                        db.saveNews(new ClassNews(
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
                                0, 0, 0));
                    }
                } catch (JSONException e) {
                    // A JSON error stops the loop; stories saved before the failing element stay
                    // in the database.
                    e.printStackTrace();
                }
                // Runs after parsing whether it succeeded or failed, so whatever got saved is
                // shown at once.
                load();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley delivers the response on the main thread, which lets onResponse call load() and
        // touch the views directly.
        requestQueue.add(request);
    }

}
