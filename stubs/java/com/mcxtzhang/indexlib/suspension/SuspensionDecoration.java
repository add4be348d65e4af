// Stand-in for SuspensionIndexBar's SuspensionDecoration: draws each index letter as a title bar above its first
// item, and keeps the current one pinned at the top. setmTitleHeight: title height, setColorTitleBg: title
// background colour, setColorTitleFont: title text colour, setTitleFontSize: title text size, setmDatas: the items.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int titleHeight;
    private int titleBg;
    private int titleColor;

    /**
     * The context is not used here, while the library uses it to set a default title height and
     * font size; in this stub the title height and both colours stay 0 until their setters are
     * called, so no title shows before setmTitleHeight.
     */
    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        titleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        titleColor = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    private boolean startsGroup(int position) {
        return position >= 0 && position < datas.size()
                && (position == 0 || !datas.get(position).getBaseIndexTag().equals(datas.get(position - 1).getBaseIndexTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                drawTitle(c, parent, child.getTop() - titleHeight, datas.get(position).getBaseIndexTag());
            }
        }
    }

    /**
     * The pinned title always stays at the top padding; unlike the library, it is not pushed up as
     * the next letter's title reaches it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position >= 0 && position < datas.size()) {
            drawTitle(c, parent, parent.getPaddingTop(), datas.get(position).getBaseIndexTag());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        paint.setColor(titleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(titleColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        c.drawText(tag, parent.getPaddingLeft() + titleHeight / 2f,
                top + titleHeight / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
