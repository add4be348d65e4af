/*
 * Shows a dialog over a blurred snapshot of a given view, laying the plan items out as
 * horizontally swiped pages of eight, each page a four-column grid. onShow starts the blur, splits
 * planItems into page lists, wires the outer page RecyclerView to PlanPageAdapter and a
 * PageSnapHelper, then builds one indicator dot per page. The snap helper's page callback and the
 * dot-building code share indicatorViews and currentPage: the dot whose index equals the current
 * page number gets the focused image. Each page holder shows its page by refilling its own inner
 * grid adapter.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.adapter.PlanGridBinder;
import com.peltebex.peltebex_polarbear.boe.bean.PlanListItem;
import com.peltebex.peltebex_polarbear.boe.view.HorizontalPageLayoutManager;
import com.peltebex.peltebex_polarbear.boe.view.PageSnapHelper;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import library.base.dialog.BaseDialog2;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PlanGridDialog extends BaseDialog2 {

    private RecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    private ImageView background;
    private PageSnapHelper pageSnapHelper;
    private PlanPageAdapter pageAdapter;

    /**
     * Replaced by the constructor argument; onShow reads its size and splits it, so it must be
     * non-null by the time the dialog is shown.
     */
    private List<PlanListItem> planItems = new ArrayList<>();
    /**
     * One dot per page in page order, so a page number is also the index of its dot; rebuilt on
     * every onShow.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    private View blurSource;

    /**
     * Index of the page whose dot is focused; onShow resets it to 0 and the snap callback updates
     * it on each page change.
     */
    private int currentPage = 0;

    /**
     * Page lists of at most eight items each, produced by splitIntoPages and handed to
     * pageAdapter.
     */
    private List<List<PlanListItem>> pages = new ArrayList<>();

    /**
     * blurSource is the view captured as the blurred background each time the dialog is shown.
     */
    public PlanGridDialog(Activity activity, List<PlanListItem> planItems, View blurSource) {
        super(activity, R.layout.dialog_plan_grid);
        this.planItems = planItems;
        this.blurSource = blurSource;
    }


    @Override
    protected void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerItems);
        indicatorLayout = (LinearLayout) v.findViewById(R.id.ll_indicator);
        background = (ImageView) v.findViewById(R.id.iv_bg);
    }

    @Override
    protected void onShow() {

        //设置背景模糊
        Blurry.with(activity)
                .radius(50)
                .async()
                .capture(blurSource)
                .into(background);

        // For example, 19 items give three pages of 8, 8 and 3 items; an empty list gives no
        // pages.
        pages = splitIntoPages(planItems, 8);

        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 1);
        recyclerView.setLayoutManager(layoutManager);
        // Each adapter item is one whole page, and the snap helper below aligns scrolling to those
        // pages.
        pageAdapter = new PlanPageAdapter(pages);
        recyclerView.setAdapter(pageAdapter);

        pageSnapHelper = new PageSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        pageSnapHelper.setOnPageChangeListener(new PageSnapHelper.PageSelectedListener() {

            @Override
            public void onPageSelected(int pageNum) {
                // Walks every dot and swaps images so that only the dot at pageNum shows as
                // focused.
                for (int i = 0; i < indicatorViews.size(); i++) {
                    if (pageNum == i) {
                        indicatorViews.get(i).setImageResource(R.drawable.icon_page_indicator_focused);
                    } else {
                        indicatorViews.get(i).setImageResource(R.drawable.icon_page_indicator);
                    }
                }
                Logger.e("setOnPageChangeListener", pageNum + "");
                currentPage = pageNum;
            }
        });

        // Clearing both the list and the layout before rebuilding keeps the dot views and
        // indicatorViews in step when the dialog is shown again.
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        currentPage = 0;
        pageSnapHelper.resetState();

        int fullPageCount = planItems.size() / 8;
        if (currentPage > fullPageCount) {
            currentPage = fullPageCount;
            recyclerView.scrollBy(-1, 0);
        }
        int lastPageSize = planItems.size() % 8;
        // Dots appear only when there is more than one page: 19 items give fullPageCount 2 and
        // remainder 3, so three dots; exactly 8 items give one full page and no remainder, and 5
        // items give zero full pages, so both hide the indicator.
        if (fullPageCount > 1 || (fullPageCount == 1 && lastPageSize != 0)) {
            indicatorLayout.setVisibility(View.VISIBLE);

            // Loop bound is the page count, adding one page for a partial remainder, matching the
            // number of lists splitIntoPages produced.
            for (int i = 0; i < fullPageCount + (lastPageSize == 0 ? 0 : 1); i++) {
                // With no activity the method stops here, before any further dot and before the
                // adapter refresh at the end.
                if (activity == null) {
                    return;
                }
                ImageView indicator = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = null;
                // Only dots after the first get a 10dp left margin, so the gap sits between dots
                // and not before the first one.
                if (i != 0) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = ScreenUtil.dp2px(activity, 10.0F);
                    indicator.setLayoutParams(layoutParams);
                }
                indicator.setImageResource(R.drawable.icon_page_indicator);
                indicatorViews.add(indicator);
                indicatorLayout.addView(indicator);
            }

            // currentPage was reset to 0 above, so the first dot starts focused.
            for (int i = 0; i < indicatorViews.size(); i++) {
                if (currentPage == i) {
                    indicatorViews.get(i).setImageResource(R.drawable.icon_page_indicator_focused);
                } else {
                    indicatorViews.get(i).setImageResource(R.drawable.icon_page_indicator);
                }
            }

        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        // Refreshes the outer adapter after pages has been replaced by the new split.
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Cuts list into consecutive runs of pageSize, adding one more page for a partial remainder;
     * e.g. 16 items with pageSize 8 divide evenly, so the second loop yields [0,8) and [8,16). The
     * pages are subList views over the input list rather than separate lists.
     */
    private List<List<PlanListItem>> splitIntoPages(List<PlanListItem> list, int pageSize) {
        List<List<PlanListItem>> result = new ArrayList<>();
        if (list.size() % pageSize != 0) {
            for (int j = 0; j < list.size() / pageSize + 1; j++) {
                int start = j * pageSize;
                int end = start + pageSize;
                if (end < list.size()) {
                    result.add(list.subList(start, end));
                } else if (end > list.size()) {
                    result.add(list.subList(start, list.size()));
                } else if (list.size() < pageSize) {
                    result.add(list.subList(0, list.size()));
                }
            }
        } else if (list.size() % pageSize == 0) {
            for (int j = 0; j < list.size() / pageSize; j++) {
                int start = j * pageSize;
                int end = start + pageSize;
                if (end <= list.size()) {
                    result.add(list.subList(start, end));
                } else if (end > list.size()) {
                    result.add(list.subList(start, list.size()));
                } else if (list.size() < pageSize) {
                    result.add(list.subList(0, list.size()));
                }
            }
        }
        return result;
    }

    /**
     * Outer adapter: one item per page, each inflated as a page layout that holds its own grid
     * RecyclerView.
     */
    class PlanPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<List<PlanListItem>> pages;

        public PlanPageAdapter(List<List<PlanListItem>> pages) {
            this.pages = pages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPage((PlanPageHolder) holder, position);
        }

        public PlanPageHolder createPageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_plan_grid, parent, false);
            return new PlanPageHolder(view);
        }

        /**
         * Refills the holder's own Items object, the one handed to itemAdapter in the holder
         * constructor, and then notifies that adapter, so a recycled holder shows the new page's
         * items.
         */
        public void bindPage(PlanPageHolder holder, int position) {
            holder.items.clear();
            holder.items.addAll(pages.get(position));
            holder.itemAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.sizeOf(pages);
        }

        class PlanPageHolder extends RecyclerView.ViewHolder {

            private RecyclerView recycler;
            public Items items = new Items();
            public MultiTypeAdapter itemAdapter;

            public PlanPageHolder(View itemView) {
                super(itemView);
                recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
                itemAdapter = new MultiTypeAdapter();
                // Four columns, so a full page of eight items fills two rows.
                recycler.setLayoutManager(new GridLayoutManager(activity, 4));
                // PlanGridBinder draws each PlanListItem cell in the grid.
                itemAdapter.register(PlanListItem.class, new PlanGridBinder());
                itemAdapter.setItems(items);
                recycler.setAdapter(itemAdapter);
            }


        }

    }
}
