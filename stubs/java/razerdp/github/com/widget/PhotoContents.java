// Stand-in for PhotoContents (razerdp): the adapter's images in a grid, one big image alone or up to three a row
// (two a row for four), and a tapped image reported with its position; the images' places on screen are given
// for an opening animation.
package razerdp.github.com.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter;

public class PhotoContents extends ViewGroup {
    private PhotoContentsBaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final int spacing;

    public PhotoContents(Context context) {
        this(context, null);
    }

    public PhotoContents(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(final PhotoContentsBaseAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(() -> setAdapter(adapter));
        int count = Math.min(adapter.getCount(), 9);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView old = i < getChildCount() ? (ImageView) getChildAt(i) : null;
            ImageView view = adapter.onCreateView(old, this, i);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((ImageView) v, position);
                }
            });
            adapter.onBindData(i, view);
        }
        requestLayout();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<Rect> getContentViewsGlobalVisibleRects() {
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            getChildAt(i).getGlobalVisibleRect(rect);
            rects.add(rect);
        }
        return rects;
    }

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = columns();
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
        if (getChildCount() == 1) {
            cell = cell * 2 + spacing;
        }
        int rows = (getChildCount() + columns - 1) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int x = getPaddingLeft() + (i % columns) * (size + spacing);
            int y = getPaddingTop() + (i / columns) * (size + spacing);
            child.layout(x, y, x + size, y + size);
        }
    }

    /** Told of a tapped image. */
    public interface OnItemClickListener {
        void onItemClick(ImageView imageView, int position);
    }
}
