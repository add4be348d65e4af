/*
 * Backs a list-view choice list in which each row shows a title and, optionally, a check icon,
 * with selected rows drawn in the theme color with a checked icon. getView reuses a passed-in row
 * when it gets one, taking its views from the ChooseNormalHolder stored as the view tag, and
 * otherwise inflates a new row. The list given to the constructor is held by reference, not
 * copied, so changes to its items show on the next redraw.
 */
package com.peltebex.peltebex_polarbear.crm.query.choose;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.ChooseNormalItem;

import java.util.List;

public class ChooseNormalAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mInflater;
    private List<ChooseNormalItem> items;

    public ChooseNormalAdapter(Activity activity, List<ChooseNormalItem> items) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChooseNormalHolder holder;
        // A null view means no recycled row is available, so one is inflated, its child views are
        // looked up once and the holder is stored in the tag; a recycled row already carries its
        // holder there.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_choose_pop, viewGroup, false);
            holder = new ChooseNormalHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (ChooseNormalHolder) view.getTag();
        }
        ChooseNormalItem item = items.get(i);
        holder.name.setText(item.title);
        // Both visibility and color are set in every case, since a reused row still carries the
        // state of the item it showed before.
        if (item.show_check) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        if (item.is_selected) {
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.app_theme_main_color));
            holder.checkIcon.setImageResource(R.drawable.question_addtag_btn_s);
        } else {
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.a333333));
            holder.checkIcon.setImageResource(R.drawable.question_addtag_btn);
        }
        return view;
    }

    public static class ChooseNormalHolder {
        private TextView name;
        private ImageView checkIcon;
    }
}
