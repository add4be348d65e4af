/*
 * A bare View with the two standard constructors and no drawing of its own.
 */
package library.view.bageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The badge of a menu entry.
 */
public class QBadgeView extends View {

    public QBadgeView(Context context) {
        super(context);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
