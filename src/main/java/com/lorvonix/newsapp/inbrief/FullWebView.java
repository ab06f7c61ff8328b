/*
 * Shows one story's full page in a WebView and lets the user switch its favorite flag on and off.
 * onCreate reads url, id and isfav from the "Website" shared preferences filled by the list
 * adapter, loads the url and paints the star from isfav. flagfav holds the current state; each
 * star tap flips it and writes isfavorite as 1 or 0 through DbHandler. A WebChromeClient sends
 * load progress to the progress bar, and finish plays a slide-down transition.
 */
package com.lorvonix.newsapp.inbrief;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class FullWebView extends AppCompatActivity {
    TextView fullsource;
    WebView wb;
    DbHandler db;
    int id;
    /**
     * Favorite state for this screen only: set from the isfav preference, not read from the
     * database, and changed on each star tap.
     */
    int flagfav=0;
    ImageView imgoffline;
    private ProgressBar progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_web_view);
        wb=(WebView)findViewById(R.id.wb);


        // MyWebChromeClient extends WebChromeClient, so it only drives the progress bar. The
        // WebViewClient set below handles navigation; the two occupy separate slots and do not
        // replace each other.
        wb.setWebChromeClient(new MyWebChromeClient());
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        db = new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setMax(100);
        final SharedPreferences prefs= getSharedPreferences("Website", MODE_PRIVATE);

        // A missing url gives an empty string, and that is what gets loaded.
        String url=prefs.getString("url","");
        fullsource=(TextView)findViewById(R.id.fullsource);
        fullsource.setText("Brief");

        wb.loadUrl(url);

        progress.setProgress(0);
        wb.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // keep navigation inside this WebView
                view.loadUrl(url);
                return false;
            }
        });

        LinearLayout less=(LinearLayout)findViewById(R.id.less);
        less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        final ImageView imgfav=(ImageView)findViewById(R.id.fav);

        // isfav was written as a string, so only the text "1" counts as a favorite; a missing key
        // gives "" and the outline star.
        if(prefs.getString("isfav","").equals("1"))
        {
            imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
            imgfav.setColorFilter(Color.parseColor("#e74c3c"));
            flagfav=1;
        }
        else
        {
            imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
            imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
            flagfav=0;
        }
        // A missing id defaults to 0, and the update methods then change only a row whose id is 0.
        id=prefs.getInt("id",0);
        imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles: the database write and the star image follow the new flagfav value, so
                // repeated taps alternate between 1 and 0.
                if(flagfav==0)
                {
                    flagfav=1;
                    db.updateToFav(id);
                    Toast.makeText(getApplicationContext(),"Added to favorites",Toast.LENGTH_SHORT).show();

                    {
                        imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                        imgfav.setColorFilter(Color.parseColor("#e74c3c"));
                    }

                }
                else
                {
                    flagfav=0;
                    db.updateToFavTozero(id);
                    Toast.makeText(getApplicationContext(),"Removed from favorites",Toast.LENGTH_SHORT).show();

                    {

                        imgfav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                        imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
                    }
                }


            }
        });

        imgoffline=(ImageView)findViewById(R.id.offline);

    }
    /**
     * True only when a default network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Progress runs from 0 to 100, matching the setMax(100) call in onCreate.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-down replaces the default closing animation; the
        // back button also ends in finish, so it gets the same transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Called repeatedly while the page loads, which moves the bar toward 100.
            FullWebView.this.setValue(progress);
            super.onProgressChanged(view, progress);
        }
    }
}
