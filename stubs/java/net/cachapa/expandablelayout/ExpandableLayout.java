// Stand-in for ExpandableLayout (net.cachapa): a frame whose content is shown (expanded) or hidden (collapsed),
// telling its listener the new state.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 3;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void expand() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(1f, EXPANDED);
        }
    }

    public void collapse() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onExpansionUpdate(0f, COLLAPSED);
        }
    }

    /**
     * The animate flag is ignored, so the change is immediate and the listener is called once. The
     * library animates the change and reports each fraction, including the expanding and
     * collapsing states.
     */
    public void setExpanded(boolean expand, boolean animate) {
        if (expand) {
            expand();
        } else {
            collapse();
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }
}
