/*
 * Draws a horizontal row of dots centred in the view, one for each item, with each dot filled from
 * the colour string of the matching card item. The selected index also gets a larger pale disc
 * behind its dot. Callers set the count with setNumber and the list with
 * setWeddingCarColorListItem before the view is drawn. setPosition then moves the selection and
 * asks for a redraw. The constructor reads radius and spacing by index from the BannerIndicator
 * styleable, falling back to 5dp and 20dp.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.haloutil.ToastUtil;

import java.util.List;

import com.peltebex.haloutil.unit.DensityUtil;

/**
 * 自定义指示器
 */
public class BannerIndicator extends View {
    private int itemCount;
    private Context context;
    private int selectedIndex = 0;
    private Paint dotPaint = new Paint();
    private int dotColor;
    private int emptyColor;
    private float dotRadius;
    private float dotSpacing;
    private List<WeddingBanquetItem.CardItems.CardItem> cardItems;
    public BannerIndicator(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Both constructors end up here; the styled attributes are read by index (0 radius, 2 spacing,
     * 1 and 3 colours), and the TypedArray is recycled once the four values are copied out.
     */
    public BannerIndicator(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        this.context = context;
        final TypedArray attributes=context.obtainStyledAttributes(attrs,R.styleable.BannerIndicator);
        dotColor = attributes.getColor(1, Color.RED);
        emptyColor = attributes.getColor(3, Color.BLACK);
        dotRadius = attributes.getDimension(0, DensityUtil.dp2px(context, 5.0F));
        dotSpacing = attributes.getDimension(2, DensityUtil.dp2px(context, 20.0F));
        attributes.recycle();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制整体居中
        float sx = (float) (getWidth() / 2) - (2 * dotRadius * itemCount + (itemCount - 1) * dotSpacing) / 2;
        //保存一个状态
        canvas.save();
        // sx is the left edge of the whole row, so the centre of dot i is sx + (2i+1)·radius +
        // i·spacing; e.g. width 400, radius 10, spacing 20, 3 dots: row width 60+40=100, sx=150,
        // centres 160, 190, 220. cardItems must be set and hold at least itemCount entries before
        // the first draw, because every index below itemCount is read.
        for (int i = 0; i < itemCount; i++) {
            if (i == selectedIndex) {
                dotPaint.setColor(Color.parseColor("#EDEFF2"));
                // The pale disc is radius + 5.5dp and is drawn first, so the coloured dot painted
                // next sits on top of it as a ring.
                canvas.drawCircle(sx + (2 * i + 1) * dotRadius + dotSpacing * i, getHeight() / 2, dotRadius+ DensityUtil.dp2px(context, 5.5f), dotPaint);
                // A colour is used only when it is seven characters and contains '#'; otherwise a
                // toast is shown and that dot is skipped, so a selected item with a bad colour
                // shows only the pale disc. The check runs on every draw, so the toast repeats
                // with each redraw.
                if(cardItems.get(i).min_colour.length()==7&&cardItems.get(i).min_colour.contains("#")){
                    dotPaint.setColor(Color.parseColor(cardItems.get(i).min_colour));
                    canvas.drawCircle(sx + (2 * i + 1) * dotRadius + dotSpacing * i, getHeight() / 2, dotRadius, dotPaint);
                }else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "车的颜色值有误，请查看");
                }
            } else {
                if(cardItems.get(i).min_colour.length()==7&&cardItems.get(i).min_colour.contains("#")){
                    dotPaint.setColor(Color.parseColor(cardItems.get(i).min_colour));
                    canvas.drawCircle(sx + (2 * i + 1) * dotRadius + dotSpacing * i, getHeight() / 2, dotRadius, dotPaint);
                }else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "车的颜色值有误，请查看");
                }
            }
        }
        //绘制完毕之后恢复一个状态
        canvas.restore();
    }

    public void setNumber(int number) {
        itemCount = number;
    }

    public void setWeddingCarColorListItem(List<WeddingBanquetItem.CardItems.CardItem> weddingCarColorListItem){
        cardItems = weddingCarColorListItem;
    }

    public void setPosition(int pos) {
        selectedIndex = pos;
        // invalidate schedules onDraw, which reads selectedIndex to choose the ringed dot.
        invalidate();
    }
}
