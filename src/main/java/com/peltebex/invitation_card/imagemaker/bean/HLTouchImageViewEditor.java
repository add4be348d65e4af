/*
 * Draws a translucent grey mask over everything outside a centred crop rectangle, with a white
 * outline on the rectangle. The rectangle is cropWidth by cropHeight, centred in endParentWidth by
 * endParentHeight, which are given to the four-argument constructor. The one-argument constructor
 * leaves all four at 0, so the rectangle collapses to the origin and the mask covers the whole
 * canvas.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.common.log.Logger;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.invitation_card.R;

public class HLTouchImageViewEditor extends FrameLayout {
    private final static float STROKE_WIDTH_DP = 2f;
    private float strokeWidth;
    private float cropWidth;
    private float cropHeight;
    private float endParentWidth;
    private float endParentHeight;

    public HLTouchImageViewEditor(Context context) {
        super(context);
        initBackground();
    }

    public HLTouchImageViewEditor(Context context, float cropWidth, float cropHeight, float endParentWidth, float endParentHeight) {
        super(context);
        initBackground();
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.endParentWidth = endParentWidth;
        this.endParentHeight = endParentHeight;
    }

    private void initBackground(){
        // A ViewGroup does not call onDraw unless it has something to draw; giving it a
        // background, even a transparent one, lets onDraw run.
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        Paint paintPath = new Paint(); //只用于指定绘制边线的画笔
        paint.setARGB(125, 50, 50, 50);//设置半透明灰色遮罩
        paintPath.setStyle(Paint.Style.STROKE); //设置画笔样式为STROKE,即矩形空心区域非填充状态
        paintPath.setAntiAlias(true);
        strokeWidth = ScreenUtil.dp2px(getContext(), STROKE_WIDTH_DP);
        paintPath.setStrokeWidth(strokeWidth); //设置画笔宽度
        paintPath.setColor(Color.parseColor("#ffffff")); //边线为白色
        Path path = new Path();
        Logger.e("imageheight", "\ncropWidth:" + cropWidth + "\ncropHeight:" + cropHeight + "\nendParentWidth:" + endParentWidth + "\nendParentHeight:" + endParentHeight);
        // With endParent 1080x1600 and crop 1080x671.6, left is 0 and top is (1600-671.6)/2 =
        // 464.2.
        float left = (endParentWidth - cropWidth) * 1.0f / 2.0f;
        float top = (endParentHeight - cropHeight) * 1.0f / 2.0f;
        float right = left + cropWidth;
        float bottom = top + cropHeight;
        RectF rect = new RectF(left, top, right, bottom);
        path.addRect(rect, Path.Direction.CW);

        // The stroke is centred on the rectangle edge, so the mask drawn after it tints the outer
        // half of the line.
        canvas.drawPath(path, paintPath);
        drawMask(canvas, rect, paint);
    }

    //绘制矩形的外边四个遮罩
    private void drawMask(Canvas canvas, RectF rect, Paint paint) {
        Logger.e("drawRect", "\ndrawWidth:" + rect.width() + "\ndrawHeight:" + rect.height() + "\ncavasWidth:" + canvas.getWidth() + "\ncavasHeight:" + canvas.getHeight() + "\ntop:" + rect.top + "\nbottom:" + rect.bottom + "\nleft:" + rect.left + "\nright:" + rect.right);
        //上
        canvas.drawRect(0, 0, canvas.getWidth() - 0, rect.top, paint);
        //下
        canvas.drawRect(0, rect.bottom, canvas.getWidth() - 0, canvas.getHeight(), paint);
        //左
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        //右
        canvas.drawRect(rect.right, rect.top, canvas.getWidth(), rect.bottom, paint);
    }
}
