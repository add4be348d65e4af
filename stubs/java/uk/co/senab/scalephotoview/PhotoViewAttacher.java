// Stand-in for ScalePhotoView's attacher (a PhotoViewAttacher): makes an image view zoomable by pinching (between
// 1x and 3x) and reports taps to its OnViewTapListener; update() fits the current image again (after a new one is
// set).
package uk.co.senab.scalephotoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private final Matrix base = new Matrix();
    private float scale = 1f;
    private OnViewTapListener tapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        final ScaleGestureDetector pinch = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                        apply(detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        final GestureDetector taps = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent ev) {
                        if (tapListener != null) {
                            tapListener.onViewTap(imageView, ev.getX(), ev.getY());
                        }
                        return true;
                    }
                });
        // Touch here only pinches and single-taps, and every event is consumed; PhotoView's
        // attacher also drags a zoomed image and zooms on a double tap.
        imageView.setOnTouchListener((v, ev) -> {
            pinch.onTouchEvent(ev);
            taps.onTouchEvent(ev);
            return true;
        });
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /** Fits the image into the view, centred, and drops any zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        base.reset();
        scale = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(base);
    }

    private void apply(float focusX, float focusY) {
        Matrix m = new Matrix(base);
        m.postScale(scale, scale, focusX, focusY);
        imageView.setImageMatrix(m);
    }

    /** Removes the touch handling. */
    void cleanup() {
        imageView.setOnTouchListener(null);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
