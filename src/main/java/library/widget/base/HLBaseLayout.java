/*
 * Abstract FrameLayout base for these widgets that adds no behavior of its own; its three
 * constructors pass context, attributes and default style straight to FrameLayout, and subclasses
 * do their own setup.
 */
package library.widget.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class HLBaseLayout extends FrameLayout {

    public HLBaseLayout(@NonNull Context context) {
        super(context);
    }

    public HLBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HLBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
