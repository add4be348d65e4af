/*
 * Binds rows of a category ListView, each showing a title and a check icon driven by the item's
 * is_selected flag. The list is held by reference, so callers change it and call
 * notifyDataSetChanged to redraw.
 */
package com.peltebex.peltebex_polarbear.boe.viewadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.ScreenCateListItem;

import java.util.List;

public class ScreenCateAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ScreenCateListItem> items;

    public ScreenCateAdapter(Activity activity, List<ScreenCateListItem> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its views in a holder, while a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_boe_screen, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScreenCateListItem item = items.get(position);
        holder.text.setText(item.title);
        // Selected rows get white text and a visible icon. Other rows get dimmed text and an
        // INVISIBLE icon, which still takes its layout space.
        if (item.is_selected) {
            holder.text.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(activity, R.color.tran_40_white));
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView text;
        public ImageView selectedIcon;
    }
}
