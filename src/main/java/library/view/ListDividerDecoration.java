/*
 * A RecyclerView decoration that reserves a strip of dividerSize pixels after every child along a
 * LinearLayoutManager's orientation and paints a divider into that strip. The constructors pick
 * what is painted: the theme's listDivider drawable, a drawable resource sized by its intrinsic
 * height, or a filled rectangle of one colour. getItemOffsets makes the room, and onDraw fills it
 * by calling drawHorizontal for vertical lists or drawVertical for horizontal ones. Both draw
 * helpers place each line at the child's far edge plus its margin, so they line up with the
 * offsets.
 */
package library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 对应于LinearLayoutManager的分割线
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-element attribute array, so index 0 of the styled attributes read from it is the
     * theme's listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Thickness of the reserved strip in pixels; it stays at 2 unless a three- or four-argument
     * constructor replaces it.
     */
    private int dividerSize = 2;
    /**
     * 分割线方向，有横向和纵向之分。
     */
    private int orientation;
    /**
     * 可绘制的线
     */
    private Drawable divider;
    /**
     * Non-null only after the size-and-colour constructor; when set, every divider is also filled
     * as a rectangle with this paint.
     */
    private Paint dividerPaint;

    /**
     * Rejects any orientation other than LinearLayoutManager.VERTICAL or HORIZONTAL before
     * anything is loaded; the other constructors delegate here first.
     */
    public ListDividerDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is handed back once the drawable is read and must not be used afterwards.
        a.recycle();
    }


    /**
     * Replaces the theme drawable with a resource, and sets the thickness to its intrinsic height
     * for either orientation.
     */
    public ListDividerDecoration(Context context, int orientation, int drawableID) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableID);
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * The theme drawable loaded by the delegated constructor stays set, so both it and the colour
     * rectangle are painted.
     */
    public ListDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved below every item of a vertical list and right of every item of a
        // horizontal one, including the last, where onDraw paints the divider.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: with dividerSize 2, every row of a vertical list gets 2 extra pixels below
            // it.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // drawVertical puts the divider to the right of each child, and drawHorizontal puts it
        // below: a vertical list gets horizontal lines, a horizontal list vertical ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * The line spans the parent's width between its left and right padding and sits just under
     * each child's bottom margin. Example: a child bottom of 100, bottomMargin 4 and dividerSize 2
     * give a line from y 104 to 106.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only the children currently attached to the RecyclerView are drawn, not every adapter
        // position.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // The drawable is drawn first and the paint rectangle over it, so a colour divider
            // covers the theme drawable.
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }
            if (this.dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

    }

    /**
     * Mirror of drawHorizontal: the line runs from the top padding to the height minus the bottom
     * padding, starting at the child's right edge plus rightMargin. Example: right 300,
     * rightMargin 0 and dividerSize 2 give x 300 to 302.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }
            if (this.dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
