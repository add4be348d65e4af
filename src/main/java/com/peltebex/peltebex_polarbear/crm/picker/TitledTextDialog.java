/*
 * Shows a title, a message and two buttons, and forwards taps to a DialogActionListener: the left
 * button calls onConfirm and the right button calls onCancel. It behaves like OrderDialog but uses
 * the dialog_crm_text layout and plain TextView fields. Texts are stored at construction and
 * applied in onShow, after initView has found the views. The dialog is not dismissed here, so the
 * listener must close it.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

public class TitledTextDialog extends BaseDialog2 {

    private String titleValue;
    private String contentValue;
    private String leftValue;
    private String rightValue;

    private TextView titleText;
    private TextView contentText;
    private TextView leftText;
    private TextView rightText;

    private DialogActionListener listener;

    /**
     * The field is read at tap time, so the listener can be changed between shows.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public TitledTextDialog(Activity activity, String title, String content, String left, String right) {
        super(activity, R.layout.dialog_crm_text);
        titleValue = title;
        contentValue = content;
        leftValue = left;
        rightValue = right;
    }

    @Override
    protected void initView(View v) {
        // The title id comes from the com.peltebex.app resources. The other ids come from this
        // module's R.
        titleText = (TextView) v.findViewById(com.peltebex.app.R.id.tv_title);
        contentText = (TextView) v.findViewById(R.id.tv_content);
        leftText = (TextView) v.findViewById(R.id.tv_left);
        rightText = (TextView) v.findViewById(R.id.tv_right);
    }


    @Override
    protected void onShow() {
        // Every text is set on each show, so a null value shows an empty view.
        titleText.setText(titleValue);
        contentText.setText(contentValue);
        leftText.setText(leftValue);
        rightText.setText(rightValue);

        // Reassigned on each show, which replaces the previous handler.
        leftText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });

        rightText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only forwards the tap and leaves the dialog open.
                if (listener != null) listener.onCancel();
            }
        });
    }
}
