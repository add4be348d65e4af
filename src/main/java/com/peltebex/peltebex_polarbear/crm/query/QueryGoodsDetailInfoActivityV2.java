/*
 * Shows a two-pane tool list built from categories passed in the launch Intent. The right pane is
 * one flat list of every category's children, with a sticky header per category; the left pane
 * lists the categories. Tapping a category scrolls the right pane to that category's first child.
 * Scrolling the right pane moves the left highlight to the category whose child is at the top. A
 * flat position maps to its category by walking the children counts in order. selectedIndex,
 * targetPosition and pendingScroll carry state between clicks and scroll callbacks.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.crm.query.adapter.PlanSpecComponentBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailData;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class QueryGoodsDetailInfoActivityV2 extends HaloBaseHttpAppActivity {

    public RecyclerView leftMenu;
    public MultiTypeAdapter leftAdapter;
    private Items leftItems = new Items();
    /**
     * Flat right-pane rows: every category's children in category order. Positions here line up
     * with the running children counts that categoryIndexOf and scrollToCategory add up.
     */
    private List<QueryGoodsDetailData.BankBean.ElementBeanX.Children> rightItems = new ArrayList<>();
    public RecyclerView rightMenu;
    public RightMenuAdapter rightAdapter;
    private List<QueryGoodsDetailData.BankBean.ElementBeanX> categories = new ArrayList<>();
    private StickyRecyclerHeadersDecoration stickyDecoration;
    private LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;
    /**
     * Index in categories of the highlighted left entry. It starts at 0 to match
     * categories.get(0).selected being set in bindCategories.
     */
    private int selectedIndex = 0;
    /**
     * Flat right-pane position still waiting for its final offset after a scrollToPosition jump.
     */
    private int targetPosition;
    /**
     * Set when scrollToItem had to jump to an off-screen target; the next scroll callback clears
     * it and applies the offset.
     */
    private boolean pendingScroll = false;
    private int pendingCount = 0;
    /**
     * Scrolling puts the target row's top this many dp below the right pane's top edge.
     */
    private static final int SCROLL_OFFSET_DP = 25;


    public static void start(Context context, List<QueryGoodsDetailData.BankBean.ElementBeanX> element) {
        Intent intent = new Intent(context, QueryGoodsDetailInfoActivityV2.class);
        intent.putExtra("data", (Serializable) element);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_goods_detail_info_v2);
        // Null if the extra is missing; bindCategories then returns without binding anything.
        categories = (List<QueryGoodsDetailData.BankBean.ElementBeanX>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("道具清单");
        // initRecyclers must run first, because bindCategories uses the adapters, both
        // RecyclerViews and stickyDecoration it creates.
        initRecyclers();
        bindCategories();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
    }

    private void bindCategories() {
        if (categories == null || categories.size() == 0) {
            return;
        }
        // With only one category the left menu is hidden and only the right pane is shown.
        if (categories.size() == 1) {
            leftMenu.setVisibility(View.GONE);
        } else {
            leftMenu.setVisibility(View.VISIBLE);
        }
        // Marks each category's last child so that bindChild hides its divider; categories with no
        // children are skipped.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).children.size() > 0) {
                categories.get(i).children.get(categories.get(i).children.size() - 1).is_last = true;
            }
        }
        if (categories.size() > 0) {
            categories.get(0).selected = true;
            leftItems.clear();
            leftItems.addAll(categories);
            rightItems.clear();
            // Flattens the children in category order. Example: counts 3, 2, 4 give right
            // positions 0–2 for category 0, 3–4 for category 1 and 5–8 for category 2.
            for (int i = 0; i < categories.size(); i++) {
                rightItems.addAll(categories.get(i).children);
            }
            // Posted, so it runs after the notifyDataSetChanged below; the cached sticky headers
            // are then rebuilt from the new rows.
            rightMenu.post(new Runnable() {
                @Override
                public void run() {
                    stickyDecoration.invalidateHeaders();
                    leftAdapter.notifyDataSetChanged();
                }
            });
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclers() {
        leftLayoutManager = new LinearLayoutManager(this);
        rightLayoutManager = new LinearLayoutManager(this);
        leftMenu = (RecyclerView) findViewById(R.id.leftMenu);
        leftMenu.setLayoutManager(leftLayoutManager);
        leftMenu.setHasFixedSize(true);
        leftAdapter = new MultiTypeAdapter(leftItems);
        // The index the binder passes is used as an index into categories, both to move the
        // highlight and to scroll the right pane.
        leftAdapter.register(QueryGoodsDetailData.BankBean.ElementBeanX.class, new PlanSpecComponentBinder(new PlanSpecComponentBinder.ComponentSelectListener() {
            @Override
            public void onItemClick(Integer integer) {
                selectCategory(integer);
                scrollToCategory(integer);
            }
        }));
        leftMenu.setAdapter(leftAdapter);
        rightMenu = (RecyclerView) findViewById(R.id.rightMenu);
        rightMenu.setLayoutManager(rightLayoutManager);
        rightAdapter = new RightMenuAdapter();
        rightMenu.setAdapter(rightAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(rightAdapter);
        rightMenu.addItemDecoration(stickyDecoration);
        // API 23 and later use View.OnScrollChangeListener, earlier versions use
        // RecyclerView.OnScrollListener; both branches run the same logic.
        if (Build.VERSION.SDK_INT >= 23) {
            rightMenu.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int topViewIndex = rightLayoutManager.findFirstVisibleItemPosition();
                    // When the right pane's last row is visible, the last category is highlighted,
                    // because a short final category may never reach the top of the pane.
                    if (rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount() - 1) {
                        int leftPosition = rightAdapter.categoryIndexOf(topViewIndex);
                        selectCategory(leftPosition);
                    } else {
                        selectCategory(leftAdapter.getItemCount() - 1);
                    }
                    // Second step of an off-screen jump: scrollToPosition has made the target
                    // visible, and now it is scrolled to the offset.
                    if (pendingScroll) {
                        pendingScroll = false;
                        // n is the target's index among the attached children. Example: target 12
                        // with first visible 9 gives child 3; a value outside the child range
                        // skips the adjustment.
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {

                            View child = rightMenu.getChildAt(n);
                            int top = child.getTop() - ScreenUtil.dp2px(QueryGoodsDetailInfoActivityV2.this, SCROLL_OFFSET_DP);
                            rightMenu.scrollBy(0, top);

                        }
                    }
                }
            });
        } else {
            rightMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int topViewIndex = rightLayoutManager.findFirstVisibleItemPosition();
                    if (rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount() - 1) {
                        // 确定左侧高亮item
                        int leftPosition = rightAdapter.categoryIndexOf(topViewIndex);
                        selectCategory(leftPosition);
                    } else {
                        selectCategory(leftAdapter.getItemCount() - 1);
                    }

                    if (pendingScroll) {
                        pendingScroll = false;
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {

                            View child = rightMenu.getChildAt(n);
                            int top = child.getTop() - ScreenUtil.dp2px(QueryGoodsDetailInfoActivityV2.this, SCROLL_OFFSET_DP);
                            rightMenu.scrollBy(0, top);

                        }
                    }
                }
            });
        }
    }

    /**
     * 右侧列表滚动到指定分类的第一个item
     *
     * @param position 分类下标
     */
    private void scrollToCategory(int position) {
        // Adds up the children counts of the categories before position. Example: counts 3, 2, 4
        // and position 2 give target 3 + 2 = 5.
        targetPosition = 0;
        for (int i = 0; i < position; i++) {
            targetPosition += categories.get(i).children.size();
        }
        scrollToItem(targetPosition);
    }

    /**
     * The parameter shadows the field; the field is written only in the off-screen branch, where
     * the scroll callback needs it later.
     */
    private void scrollToItem(int targetPosition) {
        int firstItem = rightLayoutManager.findFirstVisibleItemPosition();
        int lastItem = rightLayoutManager.findLastVisibleItemPosition();

        if (targetPosition <= firstItem) {
            // 如果跳转位置在第一个可见位置之前，使用RecyclerView的scrollToPosition跳转
            rightMenu.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastItem) {
            // 跳转位置在第一个可见项之后，且已经显示了，计算需要滚动的距离
            int top = rightMenu.getChildAt(targetPosition - firstItem).getTop();
            rightMenu.scrollBy(0, top - ScreenUtil.dp2px(this, SCROLL_OFFSET_DP));
        } else {
            // 如果要跳转的项还没显示，先使用scrollToPosition让其可见
            rightMenu.scrollToPosition(targetPosition);
            this.targetPosition = targetPosition;
            // 下次滚动回调时再移动相应的距离
            pendingScroll = true;
        }
    }

    /**
     * A repeated index returns at once. Otherwise it clears the old selected flag, sets the new
     * one, and scrolls the left menu to show the new entry. The left list is refreshed in a posted
     * call.
     */
    private void selectCategory(int selectIndex) {
        if (selectedIndex == selectIndex) {
            return;
        }
        categories.get(selectedIndex).selected = false;
        categories.get(selectIndex).selected = true;
        leftMenu.scrollToPosition(selectIndex);
        selectedIndex = selectIndex;

        leftMenu.post(new Runnable() {
            @Override
            public void run() {
                leftAdapter.notifyDataSetChanged();
            }
        });
    }

    public class RightMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The right pane has a single row type, so viewType is ignored.
            return createChildHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindChild((ChildViewHolder) holder, position);
        }

        @NonNull
        public ChildViewHolder createChildHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QueryGoodsDetailInfoActivityV2.this).inflate(R.layout.item_plan_spec_component_child, parent, false);
            return new ChildViewHolder(view);
        }

        /**
         * Title and spec rows are hidden when empty. The divider is hidden on each category's last
         * child, as marked in bindCategories.
         */
        public void bindChild(@NonNull ChildViewHolder holder, int position) {
            QueryGoodsDetailData.BankBean.ElementBeanX.Children children = rightItems.get(position);
            String title = children.title;
            String name = children.spec;
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(name)) {
                holder.specView.setVisibility(View.VISIBLE);
                holder.specView.setText(name);
            } else {
                holder.specView.setVisibility(View.GONE);
            }

            if (children.is_last) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            String cover = children.cover;
            holder.coverView.loadImage(cover, LoadingImageView.Type.SMALL);
        }

        @Override
        public long getHeaderId(int position) {
            // All children of one category return the same id, so the sticky decoration draws one
            // header for each category.
            return categoryIndexOf(position);
        }

        /**
         * child0 holds the first flat position after the categories counted so far. Example with
         * counts 3, 2, 4 and position 4: index 0, then 1 (child0 becomes 5), then 4 < 5 returns 1.
         * A category with no children is skipped, because child0 does not move past it.
         */
        public int categoryIndexOf(int childPosition) {
            int child0 = 0;
            int categoryIndex = -1;
            for (int i = 0; i < categories.size(); i++) {
                if (childPosition >= child0) {
                    categoryIndex++;
                    child0 += categories.get(i).children.size();
                } else {
                    return categoryIndex;
                }
            }
            return categoryIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(QueryGoodsDetailInfoActivityV2.this).inflate(R.layout.header_wedding_detail_place_list, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header text is the title of the category that owns this flat position.
            int categoryIndex = categoryIndexOf(position);
            ((HeaderViewHolder) holder).headerTitle.setText(categories.get(categoryIndex).title);
        }

        @Override
        public int getItemCount() {
            return rightItems.size();
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView headerTitle;

            public HeaderViewHolder(View view) {
                super(view);
                headerTitle = (TextView) view.findViewById(R.id.tv_wedding_detail_list_header);
            }
        }


        public class ChildViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView specView;
            public TextView materialView;
            public TextView countView;
            public LoadingImageView coverView;
            public View divider;

            public ChildViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_name);
                specView = (TextView) itemView.findViewById(R.id.tv_goods_description);
                materialView = (TextView) itemView.findViewById(R.id.tv_goods_material);
                countView = (TextView) itemView.findViewById(R.id.tv_goods_count);
                coverView = (LoadingImageView) itemView.findViewById(R.id.image_team);
                divider = itemView.findViewById(R.id.line);
            }
        }
    }
}
