/*
 * Adds or removes a tip icon at the right end of a title text view. bindTip sets an icon and a tap
 * handler that passes the title and tip to the view's context, when that context is a
 * TipClickListener. clearTip undoes both, so reused views can drop a tip from an earlier bind.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;

/**
 * 描述：提示
 */
public class TipViews {

    public static void bindTip(final Context context, final TextView iv, final String title, final String tip) {
        int size = (int) context.getResources().getDimension(R.dimen.dp_11);
        int margin = (int) context.getResources().getDimension(R.dimen.dp_4);
        Drawable tipDraw = context.getResources().getDrawable(R.drawable.icon_prompt);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // icon is not sized.
        tipDraw.setBounds(0, 0, size, size);
        iv.setCompoundDrawablePadding(margin);
        iv.setCompoundDrawables(null, null, tipDraw, null);
        iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tap is passed on only when the given context implements TipClickListener;
                // otherwise it does nothing.
                if (context instanceof TipClickListener) {
                    ((TipClickListener) context).onTipClick(title, tip);
                }
            }
        });
    }

    public static void clearTip(final TextView iv) {
        iv.setCompoundDrawables(null, null, null, null);
        // Removing the listener matters as well as the icon, so a title without a tip no longer
        // responds to taps.
        iv.setOnClickListener(null);
    }
}
