/*
 * Shows an icon, a message and two buttons, and forwards button taps to a DialogActionListener:
 * the left button calls onConfirm and the right button calls onCancel. The icon resource and texts
 * are stored at construction and applied in onShow, once initView has found the views. The
 * handlers do not close the dialog themselves, so the listener must dismiss it if needed.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

public class IconTextDialog extends BaseDialog2 {

    /**
     * A drawable resource id, passed unchanged to setImageResource on each show.
     */
    private int iconRes;
    private String contentValue;
    private String leftValue;
    private String rightValue;

    private ImageView icon;
    private HLTextView contentText;
    private HLTextView leftText;
    private HLTextView rightText;

    private DialogActionListener listener;

    /**
     * Read when a tap happens, so it can be set after construction or even while the dialog is
     * open.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public IconTextDialog(Activity activity, int icon, String content, String left, String right) {
        super(activity, R.layout.dialog_crm_icon_text);
        iconRes = icon;
        contentValue = content;
        leftValue = left;
        rightValue = right;
    }

    @Override
    protected void initView(View v) {
        icon = (ImageView) v.findViewById(R.id.iv_icon);
        contentText = (HLTextView) v.findViewById(R.id.tv_content);
        leftText = (HLTextView) v.findViewById(R.id.tv_left);
        rightText = (HLTextView) v.findViewById(R.id.tv_right);
    }


    @Override
    protected void onShow() {
        icon.setImageResource(iconRes);
        contentText.setText(contentValue);
        leftText.setText(leftValue);
        rightText.setText(rightValue);

        // Left means confirm, which matches the other dialogs in this package.
        leftText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });

        // Reassigned on each show, which replaces the earlier handler rather than stacking a
        // second one.
        rightText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }
}
