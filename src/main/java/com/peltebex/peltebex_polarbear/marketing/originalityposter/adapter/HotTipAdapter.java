/*
 * Shows a list of strings as rows of an adapter-backed list, each row a single text view from
 * item_hot_poster. getView inflates a row only when no recycled view is offered, and it keeps the
 * text view in a holder set as the row's tag so later calls skip the lookup.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

import java.util.List;

public class HotTipAdapter extends BaseAdapter {

    private List<String> items;

    private LayoutInflater inflater;

    public HotTipAdapter(Activity context, List<String> items) {
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder tag lets a recycled convertView skip findViewById. Positions index the list
        // directly, so the list must stay in step with getCount between calls.
        HotTipHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new HotTipHolder();
            rowView = inflater.inflate(R.layout.item_hot_poster, parent, false);
            holder.tipView = (TextView) rowView.findViewById(R.id.tv_hot_tip);
            rowView.setTag(holder);
        } else {
            holder = (HotTipHolder) convertView.getTag();
        }
        holder.tipView.setText(items.get(position));
        return rowView;
    }

    static class HotTipHolder {
        TextView tipView;
    }
}
