package library.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Grid dividers of one size (px) and colour between the cells, on the home screen's grid decoration.
 */
public class DividerGridItemDecoration extends com.peltebex.peltebex_polarbear.homepage.fragment.binder.DividerGridItemDecoration {

    public DividerGridItemDecoration(Context context, int size, int colorRes) {
        super(context, VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, colorRes));
        divider.setSize(size, size);
        setHorizontalDivider(divider);
        setVerticalDivider(divider);
    }
}
