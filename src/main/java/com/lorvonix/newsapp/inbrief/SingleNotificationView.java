/*
 * Shows news stories from the local database in a list of full-height rows: either the story whose
 * id comes in the launching intent's "message" extra, or every story once the up arrow is tapped.
 * ViewAdapter binds each story to a light or dark row, chosen by the night mode preference read in
 * onResume, and wires its buttons for opening the article, settings, favorites and screenshot
 * sharing. A favorite toggle writes the flag to the database, then rebuilds the list from it and
 * restores the saved scroll state. An interstitial ad is created in onCreate and reloaded after
 * each close so that the static ad() can show it.
 */
package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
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

import com.android.volley.RequestQueue;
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

import org.ocpsoft.pretty.time.PrettyTime;

public class SingleNotificationView extends AppCompatActivity {
	RequestQueue requestQueue;
	/**
	 * Set to this in onCreate, so it holds the most recently created instance.
	 */
	static Activity thisActivity = null;
	public static int myposition = 0;
	/**
	 * Holds 0 or 1; getView writes it for every row it binds, and the star handler writes it on
	 * each tap.
	 */
	int flagfav = 0;
	ImageView imenu;
	DbHandler db;
	/**
	 * Scroll state of the list, saved in onPause and by the star handler, and restored each time
	 * after the adapter is replaced.
	 */
	Parcelable state;
	/**
	 * 0 picks the light row layout; any other value picks the dark one.
	 */
	int nightmode;
	List<ClassNews> newsObjList;
	/**
	 * Backs ViewAdapter; it is replaced rather than changed in place, and each replacement is
	 * followed by a new adapter.
	 */
	List<ClassNews> favoriteList;
	/**
	 * Static so that ad() can reach it without an instance; each onCreate replaces it.
	 */
	static InterstitialAd mInterstitialAd;
	LinearLayout top;
	SingleScrollListViewNotification listView;
	// set once the up arrow shows all stories in place of the notification's
	boolean showall = false;

	@Override
	public void onPause() {

		// Saved before leaving so that onResume can put the scroll back after it rebuilds the
		// adapter.
		state = listView.onSaveInstanceState();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_notification_view);

		thisActivity = this;
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_ad_unit_id));
		// Loading again after each close keeps an ad ready for the next ad() call; the first load
		// is requested just below.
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

				// Finishing first keeps this screen off the back stack; the fade requested after
				// startActivity comes after the slide set in finish().
				finish();
				startActivity(new Intent(getApplicationContext(),
						OnlineLoadAndDisplay.class));
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		requestQueue = Volley.newRequestQueue(getApplicationContext());

		listView = (SingleScrollListViewNotification) findViewById(R.id.listView);
		listView.setSingleScroll(true);

		db = new DbHandler(getApplicationContext(), null, null, DbHandler.DATABASE_VERSION);

		try {

			// The notification passes the news id in the "message" extra
			String idfromnotification = getIntent().getExtras().getString(
					"message", "0");

			// getExtras() returns null when the intent has no extras, and Integer.valueOf throws
			// NumberFormatException on a non-numeric id; both fall into the catch, which shows the
			// message, or "null" when there is none. An id of 0, the default for a missing key,
			// leaves the list without an adapter.
			if (Integer.valueOf(idfromnotification)!=0) {
				favoriteList = db.getNewsForNotification(Integer
						.valueOf(idfromnotification));
				listView.setAdapter(new ViewAdapter());

			}

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"" + ex.getMessage(), Toast.LENGTH_SHORT).show();

		}
		// This local ImageView shadows the LinearLayout field of the same name, which stays unset.
		ImageView top = (ImageView) findViewById(R.id.up);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag makes later favorite toggles reload all stories rather than the
				// notification's story.
				showall = true;
				favoriteList = db.getAllNews();
				listView.setAdapter(new ViewAdapter());

			}
		});
		// On a fresh activity state is still null here, since only onPause and a star tap set it.
		if (state != null) {
			listView.onRestoreInstanceState(state);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			String idfromnotification = getIntent().getExtras().getString(
					"message", "0");

			// Runs whatever showall holds, so on resume a nonzero id brings the list back to the
			// notification's stories, reloaded from the database with any changed flags.
			if (Integer.valueOf(idfromnotification)!=0) {
				favoriteList = db.getNewsForNotification(Integer
						.valueOf(idfromnotification));
				listView.setAdapter(new ViewAdapter());

			}

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"" + ex.getMessage(), Toast.LENGTH_SHORT).show();

		}
		if (state != null) {
			listView.onRestoreInstanceState(state);
		}
		SharedPreferences prefs = getSharedPreferences("User_Details",
				Context.MODE_PRIVATE);
		// Only rows inflated after this read use the new value; a recycled convertView keeps the
		// layout it was first inflated with.
		nightmode = prefs.getInt("nightmode", 0);
	}

	/**
	 * Reads favoriteList on every call rather than keeping a copy, which is why each new list is
	 * paired with a new adapter.
	 */
	public class ViewAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public ViewAdapter() {
			mInflater = LayoutInflater
					.from(SingleNotificationView.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return favoriteList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only a fresh row is inflated; a recycled row is rebound below, so every view in it
			// is set again on each call.
			if (convertView == null) {
				LayoutInflater layoutInflator = (LayoutInflater) SingleNotificationView.this
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				if (nightmode == 0)
					convertView = layoutInflator.inflate(
							R.layout.row_listview, parent, false);
				else
					convertView = layoutInflator.inflate(
							R.layout.row_listviewdark, parent, false);
			}

			final Integer id = favoriteList.get(position).getId();
			TextView txttitle = (TextView) convertView
					.findViewById(R.id.txttitle);
			TextView txtdesc = (TextView) convertView.findViewById(R.id.txtdesc);
			TextView txtpostedby = (TextView) convertView
					.findViewById(R.id.txtpostedby);
			TextView txtdateposted = (TextView) convertView
					.findViewById(R.id.txtdateposted);
			TextView txtfullsource = (TextView) convertView
					.findViewById(R.id.txtfullsource);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.imgdisplay);
			ImageView settings = (ImageView) convertView
					.findViewById(R.id.setting);
			LinearLayout more = (LinearLayout) convertView
					.findViewById(R.id.more);
			final ImageView imgfav = (ImageView) convertView
					.findViewById(R.id.fav);
			ImageView imglater = (ImageView) convertView
					.findViewById(R.id.later);
			final TextView txtfav = (TextView) convertView.findViewById(R.id.txtfav);
			LinearLayout share = (LinearLayout) convertView
					.findViewById(R.id.share);
			final SharedPreferences sharedPreferences = getSharedPreferences(
					"User_Details", Context.MODE_PRIVATE);

			// Only 1 loads the article image.
			int showimage = sharedPreferences.getInt("showimage", 0);
			if (showimage == 1)
				Picasso.with(SingleNotificationView.this.getApplicationContext())
						.load(favoriteList.get(position).getImageurl())
						.error(R.drawable.checker).placeholder(R.drawable.checker)
						.into(img);

			txttitle.setText(favoriteList.get(position).getTitle());
			txtdesc.setText(favoriteList.get(position).getDescription());
			txtpostedby.setText(favoriteList.get(position).getPostedby());
			try {
				PrettyTime p = new PrettyTime();
				String dateStr = favoriteList.get(position).getPostdate();
				DateFormat formatter;

				// The post date is expected as "yyyy-MM-dd HH:mm:ss". If parsing fails, the raw
				// string is shown instead of the relative time.
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date startDate = formatter.parse(dateStr);

				// PrettyTime phrases the parsed date relative to the current time;
				// SimpleDateFormat reads it in the device's default time zone.
				txtdateposted.setText(p.format(startDate));
			} catch (ParseException e) {
				txtdateposted.setText(favoriteList.get(position).getPostdate());
			}
			txtfullsource
					.setText(favoriteList.get(position).getFullviewsource());
			// The flag is kept as text in txtfav so that the row's click handlers can read its
			// current value; "1" means favorite and any other value means not.
			txtfav.setText(favoriteList.get(position).getIsfavorite() + "");
			txttitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the title shows the row's id along with its favorite, later and
					// offline flags.
					Toast.makeText(
							getApplicationContext(),
							"Id : "
									+ favoriteList.get(position).getId()
									+ "\nFav : "
									+ favoriteList.get(position).getIsfavorite()
									+ "\nLater : "
									+ favoriteList.get(position).getIswatchlater()
									+ "\nOffline : "
									+ favoriteList.get(position).getIsviewlater()
									+ "\n", Toast.LENGTH_SHORT).show();
				}
			});

			// flagfav is one field for the whole activity, not one per row, so the star click
			// handler takes its own row's state from txtfav before it toggles.
			if (txtfav.getText().toString().equals("1")) {
				imgfav.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_star_white_24dp));
				imgfav.setColorFilter(Color.parseColor("#e74c3c"));
				flagfav = 1;
			} else {
				imgfav.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_star_border_black_24dp));
				imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
				flagfav = 0;
			}
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens the full article URL in an app that handles ACTION_VIEW; startActivity
					// throws ActivityNotFoundException if no app does.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(favoriteList.get(position).getFullviewurl()));
					startActivity(browserIntent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});

			settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),
							SettingActivity.class));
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
					flagfav = txtfav.getText().toString().equals("1") ? 1 : 0;
					if (flagfav == 0) {
						flagfav = 1;
						// Example: txtfav "0" gives flagfav 0, so the story is marked as a
						// favorite in the database and the star turns red; the rebuild below then
						// reloads the flag from the database.
						db.updateToFav(id);
						Toast.makeText(getApplicationContext(),
								"Added to favorites", Toast.LENGTH_SHORT)
								.show();

						imgfav.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_star_white_24dp));
						imgfav.setColorFilter(Color.parseColor("#e74c3c"));

					} else {
						flagfav = 0;
						db.updateToFavTozero(id);
						Toast.makeText(getApplicationContext(),
								"Removed from favorites", Toast.LENGTH_SHORT)
								.show();
						imgfav.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_star_border_black_24dp));
						imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
					}
					// Reload the list while keeping the scroll position
					state = listView.onSaveInstanceState();
					try {

						// Reloading from the database rebuilds the rows with the updated favorite
						// flag: all stories after the up arrow, else the notification id lookup from
						// onCreate, with the same failure handling.
						String idfromnotification = getIntent().getExtras()
								.getString("message", "0");

						if (showall) {
							favoriteList = db.getAllNews();
							listView.setAdapter(new ViewAdapter());
						} else if (Integer.valueOf(idfromnotification)!=0) {
							favoriteList = db.getNewsForNotification(Integer
									.valueOf(idfromnotification));
							listView.setAdapter(new ViewAdapter());

						}

					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"" + ex.getMessage(),
								Toast.LENGTH_SHORT).show();

					}
					// A new adapter sends the list back to its top, so restoring the state saved
					// before the swap keeps the user on the same story.
					if (state != null) {
						listView.onRestoreInstanceState(state);
					}

				}

			});
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Toast.makeText(SingleNotificationView.this.getApplicationContext(),
							"Loading sharing apps...", Toast.LENGTH_SHORT)
							.show();
					
						// Captures the whole content view of the screen, not only this row.
						View rootView = getWindow().getDecorView()
								.findViewById(android.R.id.content);
						// captureScreen returns null when the view is null or when drawing fails,
						// and in that case nothing is shared.
						myBitmap = captureScreen(rootView);
						try {
							if (myBitmap != null) {
								// saveImage writes the file and opens the share chooser; only its
								// IOException is caught here.
								saveImage(myBitmap);
							}
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(),
									"Could not share the screenshot", Toast.LENGTH_SHORT)
									.show();
						}

				
				}
			});
			// Making each row at least as tall as the list lets one story fill the screen.
			convertView.setMinimumHeight(parent.getMeasuredHeight());
			return convertView;
		}
	}

	private void requestNewInterstitial() {
		try {

			// Any failure while building or loading the request is discarded.
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
		} catch (Exception e) {

		}
	}

	public static void toast() {

	}

	/**
	 * Requires an onCreate to have run, because mInterstitialAd is set there; it does nothing
	 * until a load has finished.
	 */
	public static void ad() {

		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Draws the view into an ARGB_8888 bitmap of its measured size, 4 bytes per pixel, so a 1080
	 * by 1920 view takes 8,294,400 bytes. A view that has not been measured has width 0,
	 * createBitmap then throws, and the catch returns null.
	 */
	public static Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {

			if (v != null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}
		} catch (Exception e) {
		}
		return screenshot;
	}

	/**
	 * Holds the last captured screenshot; only the share handler sets it.
	 */
	private Bitmap myBitmap;

	/**
	 * Compresses the bitmap to PNG, which ignores the quality value because it is lossless, writes
	 * it to a fixed file on external storage, and offers it to ACTION_SEND apps together with
	 * promotional text.
	 */
	public void saveImage(Bitmap bitmap) throws IOException {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "test.png");
		// createNewFile returns false if the file already exists; the stream then overwrites it,
		// so each share replaces the previous screenshot.
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
		Uri uri = Uri.fromFile(f);

		final Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Read news in 30 seconds. Download InBrief, India's #1 rated news app.\n"
								+ "https://play.google.com/store/apps/details?id=com.lorvonix.newsapp.inbrief");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

		// createChooser asks the user to pick the target app on every share.
		startActivity(Intent.createChooser(sharingIntent, "Share Screenshot"));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default handling finishes this screen first, so back always leads to the list
		// screen, even when this screen was opened from a notification.
		startActivity(new Intent(getApplicationContext(),
				OnlineLoadAndDisplay.class));
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one triggered by back, requests the slide-down animation
		// unless a later overridePendingTransition replaces it.
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}
}
