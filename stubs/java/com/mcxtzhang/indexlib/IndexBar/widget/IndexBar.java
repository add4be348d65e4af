// Stand-in for SuspensionIndexBar's IndexBar: sorts the items by index letter, shows the letters in a column,
// and a touch on a letter scrolls the list to that letter's first item. setNeedRealIndex(true) shows only the
// letters the items have; setmLayoutManager is the list to scroll; setmSourceDatas gives the items.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends BaseIndexPinyinBean> datas = new ArrayList<>();
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        fillLetters();
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        fillLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * Unlike the library, which converts each item's target to pinyin before tagging and sorting,
     * this stub takes the tag straight from the first letter of getTarget(), so a target that
     * starts with a Chinese character is filed under "#".
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        Collections.sort(datas, (x, y) -> {
            if (x.getBaseIndexTag().equals(y.getBaseIndexTag())) {
                return 0;
            }
            return "#".equals(x.getBaseIndexTag()) ? 1 : "#".equals(y.getBaseIndexTag()) ? -1 : x.getBaseIndexTag().compareTo(y.getBaseIndexTag());
        });
        fillLetters();
        invalidate();
        return this;
    }

    private void fillLetters() {
        letters.clear();
        for (char c : ALL.toCharArray()) {
            String letter = String.valueOf(c);
            boolean present = false;
            for (BaseIndexPinyinBean item : datas) {
                present |= letter.equals(item.getBaseIndexTag());
            }
            if (!needRealIndex || present) {
                letters.add(letter);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, getPaddingTop() + cell * (i + 0.7f), paint);
        }
    }

    /**
     * A touch here only scrolls the list; the library also gives the bar its pressed background
     * and shows the touched letter in its hint view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom())
                * letters.size());
        String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
        for (int i = 0; i < datas.size(); i++) {
            if (letter.equals(datas.get(i).getBaseIndexTag())) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
        return true;
    }
}
