/*
 * Shows a title, a message and two buttons, and forwards taps to a DialogActionListener: the left
 * button calls onConfirm and the right button calls onCancel. All four texts are fixed at
 * construction and applied in onShow, which depends on initView having found the views first. The
 * handlers never dismiss the dialog, so the listener must close it when that is wanted.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

public class OrderDialog extends BaseDialog2 {

    private String titleValue;
    private String contentValue;
    private String leftValue;
    private String rightValue;

    private HLTextView titleText;
    private HLTextView contentText;
    private HLTextView leftText;
    private HLTextView rightText;

    private DialogActionListener listener;

    /**
     * The field is read at tap time, so a listener set after show still receives the taps.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public OrderDialog(Activity activity, String title, String content, String left, String right) {
        super(activity, R.layout.dialog_crm_order);
        titleValue = title;
        contentValue = content;
        leftValue = left;
        rightValue = right;
    }

    @Override
    protected void initView(View v) {
        // The title id comes from the com.peltebex.app resources. The others come from this
        // module's R.
        titleText = (HLTextView) v.findViewById(com.peltebex.app.R.id.tv_title);
        contentText = (HLTextView) v.findViewById(R.id.tv_content);
        leftText = (HLTextView) v.findViewById(R.id.tv_left);
        rightText = (HLTextView) v.findViewById(R.id.tv_right);
    }


    @Override
    protected void onShow() {
        // Passing null for any text leaves that view empty, because setText is called without a
        // check.
        titleText.setText(titleValue);
        contentText.setText(contentValue);
        leftText.setText(leftValue);
        rightText.setText(rightValue);

        // Set again on each show, so only one handler is ever attached to each button.
        leftText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });

        rightText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only forwards the tap and does not close the dialog.
                if (listener != null) listener.onCancel();
            }
        });
    }
}
