/*
 * Lays items out in pages of rows×columns cells, filled row by row, with each page placed one
 * RecyclerView width to the right of the previous one. onLayoutChildren measures every item once
 * and caches its rectangle in itemRects in these page coordinates. scrollHorizontallyBy clamps the
 * move to 0..maxScrollX, adds it to scrollOffset and calls layoutVisibleItems. That method
 * recycles children outside the visible window and lays out the items whose cached rectangle meets
 * it, shifted left by scrollOffset. The PagePositionChecker methods answer row, column and
 * page-end questions from the same rows, columns and itemsPerPage values.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 水平分页布局的LayoutManager
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PagePositionChecker {
    //滚动起始偏移量计数
    int scrollStart = 0;
    //右滚动极限值
    int maxScrollX = 0;
    //未使用的滚动偏移量
    int unusedOffset = 0;
    //记录水平滚动的偏移量
    int scrollOffset = 0;
    //计算布局尺寸
    int usedWidth,usedHeight;
    //存储所有Item的布局信息
    private SparseArray<Rect> itemRects = new SparseArray<>();
    ///行列数
    int rows = 0, columns = 0;
    //总页数
    int pageCount = 0;
    //每个Item的宽高
    int cellWidth = 0, cellHeight = 0;
    //每页的Item数量
    int itemsPerPage = 0;

    /**
     * 构造方法
     *
     * @param rows    行数
     * @param columns 列数
     */
    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // rows and columns must be non-zero, because onLayoutChildren divides the available size
        // by them; e.g. 2 rows × 4 columns gives 8 items per page.
        this.itemsPerPage = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All children are detached first, so layoutVisibleItems rebuilds the visible set from
        // itemRects at the new offset.
        detachAndScrapAttachedViews(recycler);
        //检查合法性
        int willScroll = dx;
        //当前有效滚动范围
        int tempScroll = scrollOffset + dx;
        // The move is clamped so scrollOffset stays within 0..maxScrollX; e.g. offset 700, max
        // 720, dx 50: the total would be 750, so only 20 is scrolled and 20 is returned, which
        // lets RecyclerView see the edge.
        if (tempScroll > maxScrollX) {
            willScroll = maxScrollX - scrollOffset;
        } else if (tempScroll < 0) {
            willScroll = 0 - scrollOffset;
        }

        //位移内容
        scrollOffset += willScroll;
        offsetChildrenHorizontal(-willScroll);
        //回收布局
        layoutVisibleItems(recycler, state);
        //返回滚动内容
        return willScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getAvailableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //边界容错处理
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }

        //计算一次Item的尺寸
        cellWidth = getAvailableWidth() / columns;
        cellHeight = getAvailableHeight() / rows;
        //计算布局尺寸
        usedWidth = (columns - 1) * cellWidth;
        usedHeight = (rows - 1) * cellHeight;
        //记录总页数
        pageCount = getItemCount() / itemsPerPage + (getItemCount() % itemsPerPage == 0 ? 0 : 1);

        //计算右最大滚动值
        maxScrollX = (pageCount - 1) * getWidth();
        //布局分离，准备收集
        detachAndScrapAttachedViews(recycler);
        final int allItems = getItemCount();
        // Views are added here only to be measured; each page's views are recycled after its rows
        // are cached, so when the loops end no child is attached and only itemRects holds the
        // layout.
        for (int i = 0; i < pageCount; i++) {
            for (int b = 0; b < rows; b++) {
                for (int a = 0; a < columns; a++) {
                    //存储itemposition
                    int position = i * itemsPerPage + b * columns + a;
                    // The position is page·itemsPerPage + row·columns + column; once it reaches
                    // the item count, all three loop variables are pushed to their limits so every
                    // loop ends. For example, with 10 items and 8 per page, page 1, row 0, column
                    // 2 gives 10 and stops.
                    if (position == allItems) {
                        a = columns;
                        b = rows;
                        i = pageCount;
                        break;
                    }

                    //通过回收器拿到一个可用的view
                    View view = recycler.getViewForPosition(position);
                    //添加View到RecycleView中
                    addView(view);
                    //指定View的大小（去掉分割线）
                    measureChildWithMargins(view, usedWidth, usedHeight);
                    //获取View的宽高
                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);
                    //获取存储位置
                    Rect rect = itemRects.get(position);
                    // A cached Rect is reused across layouts, so only positions not seen before
                    // allocate.
                    if (rect == null) {
                        rect = new Rect();
                    }

                    // Each page is shifted right by one whole width, so a rect is the
                    // page offset plus the cell origin.
                    int xOffset = getWidth() * i;

                    int left, top;
                    // The origin comes from the cell grid, but the rectangle's size is the child's
                    // measured size, so a child smaller than its cell leaves a gap to the right
                    // and below.
                    left = cellWidth * a;
                    top = cellHeight * b;

                    //指定View在RecycleView中的位置
                    rect.set(xOffset + left, top, xOffset + left + width, top + height);
                    //缓存位置
                    itemRects.put(position, rect);
                }
            }
            //回收可利用的View
            removeAndRecycleAllViews(recycler);
        }

        //将布局信息放置到RecyclerView中
        layoutVisibleItems(recycler, state);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        //清理保留数据，防止容器复用的时候出现数据错乱
        scrollOffset = 0;
        // Only the scroll offsets are reset; itemRects stays cached until the next
        // onLayoutChildren overwrites it.
        unusedOffset = 0;
    }

    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        //可见区域：getsSrcollOffset到getSrcollOffset+RecyclerView宽度
        Rect visibleRect = new Rect(getPaddingLeft() + scrollOffset, getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight() + scrollOffset, getHeight() - getPaddingTop() - getPaddingBottom());
        // The visible window is the padded viewport moved right by scrollOffset, which puts it in
        // the same page coordinates as itemRects.
        Rect childRect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //获取子View的位置
            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);
            //可见就不回收，不可见就回收
            if (!Rect.intersects(visibleRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int i = 0; i < getItemCount(); i++) {
            // Every position up to getItemCount is looked up in itemRects, so this relies on
            // onLayoutChildren having cached a rectangle for each item.
            if (Rect.intersects(visibleRect, itemRects.get(i))) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, usedWidth, usedHeight);
                Rect rect = itemRects.get(i);
                // Screen x is the page x minus scrollOffset; e.g. the first item of page 1 at 400,
                // with scrollOffset 400, is placed at 0.
                layoutDecorated(child, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);
            }
        }
    }

    @Override
    public boolean isInLastRowOfPage(int adapterPosition) {
        //判断非法值
        if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
            //取余换算出页内位置(末尾才能整除，此处应当按最差原则处理)
            int indexInPage = adapterPosition % itemsPerPage + 1;
            // indexInPage is 1-based; with 2 rows of 4, in-page positions 4–7 give 5–8, all above
            // (2−1)·4 = 4, so they count as the last row even when the page is only partly filled.
            if (indexInPage > (rows - 1) * columns && indexInPage <= itemsPerPage) return true;
        }
        return false;
    }

    @Override
    public boolean isInLastColumn(int adapterPosition) {
        // Columns are counted from the absolute position, which matches the in-page column because
        // each page holds a whole number of rows; with 4 columns, positions 3, 7, 11 … are last in
        // their row.
        return adapterPosition >= 0 && adapterPosition < getItemCount() && (adapterPosition + 1) % columns == 0;

    }

    @Override
    public boolean isLastInPage(int adapterPosition) {
        // No range check is made here; with 8 per page, positions 7, 15, 23 … return true.
        return (adapterPosition + 1) % itemsPerPage == 0;
    }
}
