// Stand-in for ScalePhotoView (uk.co.senab.scalephotoview): an image view that zooms by pinching and reports
// taps, through its own PhotoViewAttacher; destroy() releases the touch handling.
package uk.co.senab.scalephotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScalePhotoView extends ImageView {
    private final PhotoViewAttacher attacher;
    private boolean cleanOnDetachedFromWindow = true;

    public ScalePhotoView(Context context) {
        this(context, null);
    }

    public ScalePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setCleanOnDetachedFromWindow(boolean clean) {
        cleanOnDetachedFromWindow = clean;
    }

    public void destroy() {
        attacher.cleanup();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cleanOnDetachedFromWindow) {
            destroy();
        }
        super.onDetachedFromWindow();
    }
}
