/*
 * Binds each ClassNews item to a list row and reuses inflated rows through a ViewHolder kept in
 * the view's tag. getView fills the texts and a Picasso-loaded image, paints the star from the
 * item's favorite flag, and sets fresh click handlers on every bind. Tapping the "more" area opens
 * FullWebView and writes the story's url, source, id and favorite flag into the "Website" shared
 * preferences, which FullWebView reads in its onCreate. Tapping the star marks the story as a
 * favorite in the database through DbHandler and also on the in-memory item.
 */
package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<ClassNews> {
    Context context;
    /**
     * One helper for the whole adapter; each DbHandler method opens and closes its own connection,
     * so nothing stays open between clicks.
     */
    DbHandler db;

    public CustomListViewAdapter(Context context, int resourceId,
                                 List<ClassNews> items) {
        super(context, resourceId, items);
        this.context = context;
        // DbHandler ignores the name argument and always opens DATABASE_NAME.
        db = new DbHandler(context, null, null, DbHandler.DATABASE_VERSION);
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView img, settings, imgfav, imglater;
        TextView txttitle, txtdesc, txtdateposted, txtpostedby, txtfullsource,txtfav;
        LinearLayout more,share;
    }

    /**
     * Shared by all getView calls and overwritten at the start of each one, so after a bind it
     * points at the last row bound, not at the row a later click came from.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // Final so each listener below captures the item for this position; because rows are
        // recycled, the listeners are set again on every bind and replace those left from the
        // row's previous item.
        final ClassNews news = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Only a brand-new row pays for inflation and the findViewById lookups; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_listview, null);
            holder = new ViewHolder();
            holder.txttitle = (TextView) convertView
                    .findViewById(R.id.txttitle);
            holder.txtdesc = (TextView) convertView.findViewById(R.id.txtdesc);
            holder.txtpostedby = (TextView) convertView.findViewById(R.id.txtpostedby);
            holder.txtdateposted = (TextView) convertView.findViewById(R.id.txtdateposted);
            holder.txtfullsource=(TextView)convertView.findViewById(R.id.txtfullsource);
            holder.img = (ImageView) convertView.findViewById(R.id.imgdisplay);
            holder.settings=(ImageView)convertView.findViewById(R.id.setting);
            holder.more=(LinearLayout)convertView.findViewById(R.id.more);
            holder.imgfav=(ImageView)convertView.findViewById(R.id.fav);
            holder.imglater=(ImageView)convertView.findViewById(R.id.later);
            holder.txtfav=(TextView)convertView.findViewById(R.id.txtfav);
            holder.share=(LinearLayout)convertView.findViewById(R.id.share);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Falls back to the checker drawable when the image fails to load; Picasso also drops any
        // earlier request on a recycled ImageView.
        Picasso.with(context).load(news.getImageurl()).error(R.drawable.checker).into(holder.img);
        holder.txttitle.setText(news.getTitle());
        holder.txtdesc.setText(news.getDescription());
        holder.txtpostedby.setText(news.getPostedby());
        holder.txtdateposted.setText(news.getPostdate());
        holder.txtfullsource.setText(news.getFullviewsource());

        holder.txttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the story id and its three flag values as a short toast.
                Toast.makeText(context, "Id : "+news.getId() + "\n" +
                        "Fav : "+news.getIsfavorite() + "\n"
                        + "Later : "+news.getIswatchlater() + "\n"
                        + "Offline : "+news.getIsviewlater() + "\n", Toast.LENGTH_SHORT).show();

            }
        });

        /*For favorites starts*/
        holder.txtfav.setText("" + news.getIsfavorite());
        // Only the exact value 1 shows the filled red star; 0 or any other number shows the grey
        // outline. Both branches set the drawable and the tint, so a recycled row never keeps the
        // previous item's star.
        if (holder.txtfav.getText().toString().equals("1")) {
            holder.imgfav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_white_24dp));
            holder.imgfav.setColorFilter(Color.parseColor("#e74c3c"));
        } else {
            holder.imgfav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
            holder.imgfav.setColorFilter(Color.parseColor("#7f8c8d"));
        }
    /*For favorites ends*/

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = (Activity) context;

                // The prefs are committed before this handler returns. The new activity's onCreate
                // runs only after that, so FullWebView reads this story's url, id and favorite flag.
                activity.startActivity(new Intent(context, FullWebView.class));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // FullWebView reads url, id and isfav from this file; isfav is written as a
                // string, so it is later compared with "1", not parsed as a number.
                final SharedPreferences.Editor prefs = context.getSharedPreferences("Website", Context.MODE_PRIVATE).edit();
                prefs.putString("url", news.getFullviewurl());
                prefs.putString("source", news.getFullviewsource());
                prefs.putInt("id", news.getId());
                prefs.putString("isfav", "" + news.getIsfavorite());
                prefs.commit();

            }
        });
        holder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = (Activity) context;

                activity.startActivity(new Intent(context, SettingActivity.class));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        holder.imglater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // One-way: this handler only sets the flag to 1, and unfavoriting is done in FullWebView.
        // Setting the flag on the item as well keeps later rebinds of this row showing the filled
        // star without reloading the list from the database.
        holder.imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                db.updateToFav(news.getId());
                news.setIsfavorite(1);
                Toast.makeText(context, "Added to favorites" + news.getId(), Toast.LENGTH_SHORT).show();
                // the clicked star itself, not the holder of the last bound row
                ((ImageView) v).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_white_24dp));
                ((ImageView) v).setColorFilter(Color.parseColor("#e74c3c"));

            }
        });


        // Makes every row at least as tall as the list itself, so one story fills the visible
        // area; before the list is measured the height is 0 and sets no minimum.
        convertView.setMinimumHeight(parent.getMeasuredHeight());
        return convertView;
    }


}
