/*
 * Adapts a list of plans for a list view. Each row is the framework's one-line text item showing
 * the plan's title; the checked plan is marked selected and drawn in a different text colour.
 */
package com.peltebex.lcdiy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.util.List;

/**
 * The plans of the 3D view's side list: each plan's title, the checked one marked.
 */
public class UnityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends BasePlanBean> plans;

    public UnityListAdapter(Context context, List<? extends BasePlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return plans == null ? 0 : plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow list order, not the plan.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        BasePlanBean plan = plans.get(position);
        // The root of simple_list_item_1 is a TextView, so the new or recycled row is the title
        // view itself.
        TextView titleView = (TextView) convertView;
        titleView.setText(plan.title);
        titleView.setSelected(plan.is_checked);
        // Both colours are set on every call because rows are reused; otherwise a recycled row
        // could keep the checked colour.
        titleView.setTextColor(plan.is_checked ? 0xFFFE3E62 : 0xFF333333);
        return convertView;
    }
}
