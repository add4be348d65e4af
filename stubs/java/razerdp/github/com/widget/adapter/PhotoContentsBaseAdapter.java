// Stand-in for PhotoContents' adapter PhotoContentsBaseAdapter: getCount() is the image count,
// onCreateView(convertView, parent, position) makes (or reuses) an image view, onBindData(position, imageView)
// fills it; notifyDataChanged() has the PhotoContents that shows it lay its images out again.
package razerdp.github.com.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class PhotoContentsBaseAdapter {
    private Runnable observer;

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDataChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public abstract int getCount();

    public abstract ImageView onCreateView(ImageView convertView, ViewGroup parent, int position);

    public abstract void onBindData(int position, ImageView imageView);
}
