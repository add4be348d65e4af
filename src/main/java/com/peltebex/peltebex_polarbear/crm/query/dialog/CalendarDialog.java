/*
 * Shows a list of months in a dialog, one calendar per month. The constructor keeps the caller's
 * MonthItem list. initView builds a RecyclerView whose MultiTypeAdapter renders each MonthItem
 * through MonthAdapter over an empty Items list, and onShow copies the months into that list and
 * refreshes. onShow uses items and adapter from initView, so initView has to run first.
 */
package com.peltebex.peltebex_polarbear.crm.query.dialog;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.base.ContextHelper;

import java.util.List;

import library.base.dialog.BaseDialog2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CalendarDialog extends BaseDialog2 {

    private Items items;
    private MultiTypeAdapter adapter;

    private List<MonthItem> months;

    public CalendarDialog(Activity context, int theme, List<MonthItem> months) {
        super(context, theme);
        // The reference is stored as passed, and its contents are read only when onShow runs.
        this.months = months;
    }


    @Override
    protected void initView(View view) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_calendar);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        HLLinearLayoutManager mLinearLayoutManager =
                new HLLinearLayoutManager(ContextHelper.getContext());
        mLinearLayoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new MultiTypeAdapter();
        adapter.register(MonthItem.class, new MonthAdapter());
        items = new Items();
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onShow() {
        items.addAll(months);
        adapter.notifyDataSetChanged();
    }
}
