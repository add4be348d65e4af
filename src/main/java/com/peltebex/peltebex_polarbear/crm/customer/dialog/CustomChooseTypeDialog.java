/*
 * Dropdown dialog that offers two choices, current type and all types, and places its panel just
 * below an anchor rectangle. The constructor stores the anchor and the listener. initView looks up
 * the four views, and onShow wires the clicks and sets the panel margins. Choosing either option
 * calls the listener and then dismisses the dialog. Tapping the background only dismisses it.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.base.dialog.BaseDialog2;

public class CustomChooseTypeDialog extends BaseDialog2 {

    private LinearLayout mainLayout;
    private TextView currentTypeView;
    private TextView allTypeView;
    private FrameLayout backgroundLayout;
    /**
     * Screen rectangle of the view the panel drops from; only its bottom edge is read.
     */
    private Rect anchorRect;
    private ChooseTypeListener listener;

    public CustomChooseTypeDialog(Activity activity, Rect anchorRect, ChooseTypeListener listener) {
        super(activity, R.layout.dialog_custom_choose_type);
        this.listener = listener;
        this.anchorRect = anchorRect;
    }

    @Override
    protected void initView(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        currentTypeView = (TextView) view.findViewById(R.id.tv_current);
        allTypeView = (TextView) view.findViewById(R.id.tv_all);
        backgroundLayout = (FrameLayout) view.findViewById(R.id.fl_bg);
    }

    @Override
    protected void onShow() {
        // With a null listener the two options get no click handler, so tapping them does nothing,
        // while the background still dismisses the dialog.
        if (listener != null) {
            currentTypeView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.onCurrentTypeClick();
                    dismiss();
                }
            });
            allTypeView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.onAllTypeClick();
                    dismiss();
                }
            });

        }
        backgroundLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        // The cast requires ll_main to sit inside a FrameLayout. The params object is edited in
        // place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        // The panel's top sits one dp_12 dimension above the anchor's bottom edge. For example, an
        // anchor bottom of 300px with dp_12 at 36px gives a topMargin of 264, and the cast
        // truncates any fraction.
        params.topMargin = (int) (anchorRect.bottom - activity.getResources().getDimension(R.dimen.dp_12));
        // The right margin is a fixed dimension and does not depend on the anchor's horizontal
        // position.
        params.rightMargin = (int) (activity.getResources().getDimension(R.dimen.dp_19));
    }

    public interface ChooseTypeListener {
        void onCurrentTypeClick();

        void onAllTypeClick();
    }

}
