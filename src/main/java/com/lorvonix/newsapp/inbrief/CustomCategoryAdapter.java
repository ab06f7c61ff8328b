/*
 * Fills each menu row from one CategoryGetterSetter. Row views that the list hands back are
 * reused, and their two child views are kept in a holder in the row's tag, so they are looked up
 * only once per row.
 */
package com.lorvonix.newsapp.inbrief;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds CategoryGetterSetter items to the menu's rows: the icon and the label.
 */
public class CustomCategoryAdapter extends ArrayAdapter<CategoryGetterSetter> {
    Context context;
    int resourceId;

    public CustomCategoryAdapter(Context context, int resourceId,
                                 List<CategoryGetterSetter> items) {
        super(context, resourceId, items);
        this.context = context;
        this.resourceId = resourceId;
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView imgicon;
        TextView txttitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CategoryGetterSetter item = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout given as resourceId must have views with the ids icon and title; otherwise
        // the holder's fields are null and binding fails below.
        if (convertView == null) {
            convertView = mInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.imgicon = (ImageView) convertView.findViewById(R.id.icon);
            holder.txttitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Both are set on every call, because a recycled row still shows the icon and label of the
        // item it held before.
        holder.imgicon.setImageResource(item.getImageId());
        holder.txttitle.setText(item.getTitle());
        return convertView;
    }
}
