/*
 * Binds one ReportRankData as a row holding a ViewPager of rank pages, and sizes the pager to the
 * longest page list. bind hands the work to the holder's bindRanks. That method scans data.rank
 * for the largest list size, then either enlarges the pager and gives it a fresh
 * RankTopPagerAdapter, or restores the height read from the layout and removes the adapter. The
 * holder keeps that original height and the last page-change listener across rebinds, so a
 * recycled row can shrink back and listeners do not pile up.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankData;
import com.peltebex.peltebex_polarbear.crm.report.adapter.RankTopPagerAdapter;

import library.listutil.CollectionUtil;

public class RankPagerViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportRankData, RankPagerViewBinder.RankPagerViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull RankPagerViewHolder holder, @NonNull ReportRankData item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected RankPagerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected RankPagerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_rank, parent, false);
        return new RankPagerViewHolder(root);
    }

    protected void bind(@NonNull RankPagerViewHolder holder, @NonNull final ReportRankData item) {
        holder.bindRanks(holder, item);
    }

    static class RankPagerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager pager;
        /**
         * Captured once in the constructor, before any bind changes the params, and used to
         * restore short rows.
         */
        private int defaultHeight;
        /**
         * The last listener this holder added, kept so the next bind can remove it before adding
         * another.
         */
        private ViewPager.OnPageChangeListener pageChangeListener;
        RankPagerViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.viewpager_rank);
            defaultHeight = pager.getLayoutParams().height;
        }

        /**
         * When called from bind, holder is this same object, so holder.pager and pager name one
         * view.
         */
        public void bindRanks(RankPagerViewHolder holder, ReportRankData data) {
            int maxSize = 0;
            // Takes the largest list size over all pages. An empty rank list leaves maxSize at 0
            // and takes the default-height branch.
            for (int i = 0; i < data.rank.size(); i++) {
                int size = CollectionUtil.getSize(data.rank.get(i).list);
                if (maxSize < size) {
                    maxSize = size;
                }
            }
            // With three or fewer items the layout's own height is restored and no adapter is set.
            if (maxSize > 3) {
                // Grow the pager by dp_30 for every two items beyond the first three
                float height;
                float dp255 = itemView.getResources().getDimension(R.dimen.dp_255);
                float dp30 = itemView.getResources().getDimension(R.dimen.dp_30);
                // Odd counts round up to a whole step. For maxSize 6, count is 3, so the height is
                // dp_255 plus two dp_30. For maxSize 7, count is 4, which also gives two steps.
                int count = maxSize - 3;
                if (count % 2 == 0) {
                    height = dp255 + (dp30 * (count / 2));
                } else {
                    height = dp255 + (dp30 * ((count / 2) + 1));
                }

                // The cast requires the pager's parent to be a LinearLayout; any other parent type
                // throws ClassCastException here.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.pager.getLayoutParams();
                // The cast to int drops any fractional pixels from the summed dimensions.
                llp.height = (int) height;
                holder.pager.setLayoutParams(llp);
                // setClipToOutline exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= 21)
                    pager.setClipToOutline(false);
                // Keeps up to three pages on each side of the current one alive.
                pager.setOffscreenPageLimit(3);
                // A new adapter is built on every bind, even when the same data is bound again.
                pager.setAdapter(new RankTopPagerAdapter(itemView.getContext(), data.rank));

                // Removing the previous listener first leaves exactly one listener from this
                // holder on the pager after each rebind.
                if (pageChangeListener != null)
                    pager.removeOnPageChangeListener(pageChangeListener);
                pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.pager.getLayoutParams();
                llp.height = defaultHeight;
                holder.pager.setLayoutParams(llp);
                // Clearing the adapter drops the pages that a recycled holder showed for a longer
                // list.
                pager.setAdapter(null);
            }
        }
    }
}
