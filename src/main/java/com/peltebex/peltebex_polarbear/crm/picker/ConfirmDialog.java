/*
 * Shows a message with two buttons and forwards taps to a DialogActionListener: the left button
 * calls onConfirm and the right button calls onCancel. The three texts are fixed at construction
 * and applied in onShow, after initView has found the views. The click handlers do not dismiss the
 * dialog themselves, so the listener decides whether to close it.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

public class ConfirmDialog extends BaseDialog2 {

    private String contentValue;
    private String leftValue;
    private String rightValue;

    private HLTextView contentText;
    private HLTextView leftText;
    private HLTextView rightText;

    private DialogActionListener listener;

    /**
     * Can be set or replaced at any time before a tap, because the handlers read this field when
     * the tap happens.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog(Activity activity, String content, String left, String right) {
        super(activity, R.layout.dialog_crm_content);
        contentValue = content;
        leftValue = left;
        rightValue = right;
    }

    @Override
    protected void initView(View v) {
        contentText = (HLTextView) v.findViewById(R.id.tv_content);
        leftText = (HLTextView) v.findViewById(R.id.tv_left);
        rightText = (HLTextView) v.findViewById(R.id.tv_right);
    }


    @Override
    protected void onShow() {
        contentText.setText(contentValue);
        leftText.setText(leftValue);
        rightText.setText(rightValue);

        // Reassigned on each show, which replaces any earlier handler instead of adding another.
        leftText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });

        rightText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }
}
