/*
 * Reserves and draws dividers to the right of and below each item in a grid RecyclerView.
 * getItemOffsets leaves a right and bottom gap for each adapter position, sized from the divider
 * drawable's intrinsic height and zeroed on the last row and column. onDraw paints the right
 * dividers, then the bottom ones. Drawables come from a DrawableProvider registered for the item's
 * view type, or else from two defaults that start as the theme's listDivider. Gap sizes are cached
 * by position: getItemOffsets fills missing entries, and both draw passes overwrite them.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.binder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RecyclerView的GridLayoutManager和StaggeredGridLayoutManager使用的分割线。
 * 可用ItemViewType使用不同的Item。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Source retention means only lint checks that callers pass HORIZONTAL or VERTICAL; nothing is
   * checked at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({HORIZONTAL, VERTICAL})
  private @interface Orientation {
  }

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;


  public interface DrawableProvider {
    Drawable getRightDivider(RecyclerView parent, int position);
    Drawable getBottomDivider(RecyclerView parent, int position);
  }

  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  /**
   * getItemOffsets only fills a missing key, so a changed drawable size reaches the offsets once a
   * draw pass has overwritten the entry.
   */
  private final SparseIntArray rightSizes;
  private final SparseIntArray bottomSizes;

  /**
   * Default for right dividers when no provider matches; verticalDivider is the default for bottom
   * dividers.
   */
  private Drawable horizontalDivider;
  private Drawable verticalDivider;

  private final SparseArray<DrawableProvider> providers;

  private int orientation;

  public DividerGridItemDecoration(Context context, @Orientation int orientation) {
    rightSizes = new SparseIntArray();
    bottomSizes = new SparseIntArray();
    providers = new SparseArray<>();
    initDivider(context);
    setOrientation(orientation);
  }

  private void initDivider(Context context) {
    TypedArray a = context.obtainStyledAttributes(ATTRS);
    horizontalDivider = a.getDrawable(0);
    // Both defaults start as the one theme drawable. The offset and draw paths call methods on it,
    // so it must be non-null unless a setter or provider supplies one.
    verticalDivider = horizontalDivider;
    a.recycle();
  }

  public void setOrientation(@Orientation int orientation) {
    this.orientation = orientation;
  }

  public void setVerticalDivider(Drawable drawable) {
    verticalDivider = drawable;
  }

  public void setHorizontalDivider(Drawable drawable) {
    horizontalDivider = drawable;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawVertical(c, parent);
    drawHorizontal(c, parent);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int spanCount = getSpanCount2(parent);
    int childCount = parent.getAdapter().getItemCount();
    int itemPosition = parent.getChildAdapterPosition(view);

    // Example: a divider of intrinsic height 2 gives outRect (0, 0, 2, 2) before the edge checks
    // below.
    if (rightSizes.indexOfKey(itemPosition) < 0) {
      rightSizes.put(itemPosition, getRightDivider(parent, itemPosition).getIntrinsicHeight());
    }

    if (bottomSizes.indexOfKey(itemPosition) < 0) {
      bottomSizes.put(itemPosition, getBottomDivider(parent, itemPosition).getIntrinsicHeight());
    }

    outRect.set(0, 0, rightSizes.get(itemPosition), bottomSizes.get(itemPosition));

    // Zeroing the outer edges leaves no gap after the last row or the last column.
    if (isLastRow(itemPosition, spanCount, childCount)) {
      outRect.bottom = 0;
    }

    if (isLastColumn(itemPosition, spanCount, childCount)) {
      outRect.right = 0;
    }
  }

  private boolean isLastColumn(int itemPosition, int spanCount, int childCount) {
    if (orientation == VERTICAL) {
      // Vertical grids fill rows first, so with 3 spans, positions 2, 5 and 8 end their rows.
      return (itemPosition + 1) % spanCount == 0;
    } else {
      // Horizontal grids fill columns first, so the last column holds the remainder, or a full
      // span when the count divides evenly.
      int lastColumnCount = childCount % spanCount;
      if (lastColumnCount == 0) {
        lastColumnCount = spanCount;
      }
      return itemPosition >= (childCount - lastColumnCount);
    }
  }

  private boolean isLastRow(int itemPosition, int spanCount, int childCount) {
    if (orientation == VERTICAL) {
      // Example with 3 spans: 7 items leave remainder 1, so only position 6 is in the last row,
      // while 6 items give 3, so positions 3 to 5 are.
      int lastRowCount = childCount % spanCount;
      if (lastRowCount == 0) {
        lastRowCount = spanCount;
      }
      return itemPosition >= (childCount - lastRowCount);
    } else {
      return (itemPosition + 1) % spanCount == 0;
    }
  }

  /**
   * The row and column arithmetic counts one span per item, and other layout managers are rejected
   * with an exception.
   */
  private int getSpanCount2(RecyclerView parent) {
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    } else {
      throw new UnsupportedOperationException("the GridDividerItemDecoration can only be used in the RecyclerView which use a GridLayoutManager or StaggeredGridLayoutManager");
    }
    return spanCount;
  }

  public void drawHorizontal(Canvas canvas, RecyclerView parent) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      Drawable drawable = getBottomDivider(parent, params.getViewAdapterPosition());
      // Each bottom divider runs the full padded width, starting at the child's bottom edge plus
      // its margin and vertical translation.
      final int top = child.getBottom() + params.bottomMargin +
              Math.round(ViewCompat.getTranslationY(child));
      final int bottom = top + drawable.getIntrinsicHeight();
      bottomSizes.put(params.getViewAdapterPosition(), drawable.getIntrinsicHeight());
      drawable.setBounds(left, top, right, bottom);
      drawable.draw(canvas);
    }
  }

  public void drawVertical(Canvas canvas, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      Drawable drawable = getRightDivider(parent, params.getViewAdapterPosition());
      final int left = child.getRight() + params.rightMargin +
              Math.round(ViewCompat.getTranslationX(child));
      // The width is taken from the drawable's intrinsic height, the same value stored in
      // rightSizes for the offsets.
      final int right = left + drawable.getIntrinsicHeight();
      rightSizes.put(params.getViewAdapterPosition(), drawable.getIntrinsicHeight());
      drawable.setBounds(left, top, right, bottom);
      drawable.draw(canvas);
    }
  }

  private Drawable getBottomDivider(RecyclerView parent, int position) {
    // The adapter's view type at this position selects the provider; with none registered, the
    // default drawable is returned.
    int viewType = parent.getAdapter().getItemViewType(position);
    DrawableProvider provider = providers.get(viewType);
    if (provider != null) {
      return provider.getBottomDivider(parent, position);
    }
    return verticalDivider;
  }

  private Drawable getRightDivider(RecyclerView parent, int position) {
    int viewType = parent.getAdapter().getItemViewType(position);
    DrawableProvider provider = providers.get(viewType);
    if (provider != null) {
      return provider.getRightDivider(parent, position);
    }
    return horizontalDivider;
  }

  /**
   * One provider per view type; registering the same type again replaces the earlier provider.
   */
  public void registerProvider(int viewType, DrawableProvider provider) {
    providers.put(viewType, provider);
  }
}
