/*
 * Puts one matrix-scaled ImageView under a square frame as wide as the view minus 20 dp on each
 * side, centred vertically. A single shared Matrix holds the picture's placement. setBitmap sets
 * it to a cover fit, pinches scale it about the focus point and one-finger drags translate it, and
 * each change is pushed back to the ImageView. dispatchDraw draws the frame over the child, and
 * clip() renders the ImageView and cuts out the frame's square, so the result matches what is on
 * screen.
 */
package com.peltebex.app.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture that can be moved and zoomed under a square frame; clip() returns what the
 * frame covers.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint borderPaint = new Paint();
    private final int horizontalPadding;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp in pixels, the gap left and right of the frame; at density 3 it is 60 px.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    private int frameSize() {
        // Frame side is the width less both gaps, e.g. 1080 − 2·60 = 960 px; it is only meaningful
        // once the view has been laid out and getWidth() is non-zero.
        return getWidth() - 2 * horizontalPadding;
    }

    private int frameTop() {
        // Centres the frame vertically: height 1920 and side 960 give a top of 480.
        return (getHeight() - frameSize()) / 2;
    }

    public void setBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Deferred with post because the fit reads getWidth() and getHeight() through frameSize().
        post(new Runnable() {
            @Override
            public void run() {
                // Fits the picture so that it covers the frame, centred.
                float scale = Math.max((float) frameSize() / bitmap.getWidth(), (float) frameSize() / bitmap.getHeight());
                // A 2000x1000 bitmap and a 960 frame give max(0.48, 0.96) = 0.96, so the picture
                // becomes 1920x960 and its short side exactly fills the frame.
                matrix.setScale(scale, scale);
                // Centres the scaled picture in the view, e.g. (1080 − 1920) / 2 = −420 px
                // horizontally.
                matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
                imageView.setImageMatrix(matrix);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch is tracked even while this method
        // handles drags.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the anchor moves to the finger that remains, so the
            // next one-finger move does not jump; if index 0 leaves, index 1 remains.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later move events arrive
        // here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the frame sits on top of the picture.
        canvas.drawRect(horizontalPadding, frameTop(), horizontalPadding + frameSize(), frameTop() + frameSize(), borderPaint);
    }

    /** The part of the picture inside the frame. */
    public Bitmap clip() {
        // Renders the ImageView at the view's full size so frame coordinates map one-to-one onto
        // its pixels, then copies the frameSize square at (horizontalPadding, frameTop).
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        return Bitmap.createBitmap(whole, horizontalPadding, frameTop(), frameSize(), frameSize());
    }
}
