/*
 * Abstract base for input widgets that check their own content: it extends HLBaseLayout and
 * implements Validatable, so subclasses such as HLInputView must supply validate(); the
 * constructors only forward to the parent.
 */
package library.widget.hlinputview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import library.widget.base.HLBaseLayout;

public abstract class HLBaseCheckView extends HLBaseLayout implements Validatable{

    public HLBaseCheckView(@NonNull Context context) {
        super(context);
    }

    public HLBaseCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HLBaseCheckView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
