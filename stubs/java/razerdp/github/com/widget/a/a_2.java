// Stand-in for PhotoContents' adapter (shrunk names kept as the callers write them): a() is the image count,
// a(convertView, parent, position) makes (or reuses) an image view, a(position, imageView) fills it;
// notifyDataChanged() has the PhotoContents that shows it lay its images out again.
package razerdp.github.com.widget.a;

import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class a_2 {
    private Runnable observer;

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDataChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public abstract int a();

    public abstract ImageView a(ImageView convertView, ViewGroup parent, int position);

    public abstract void a(int position, ImageView imageView);
}
