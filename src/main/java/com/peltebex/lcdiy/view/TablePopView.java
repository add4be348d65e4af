/*
 * Builds a vertical panel in code: a number-only text field filled with the given count, and a
 * confirm button below it. The button's click reads the trimmed text and passes it to the listener
 * set through setOnEditTable; nothing else reads the field.
 */
package com.peltebex.lcdiy.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A side panel to enter the number of tables; confirming hands the number to the listener.
 */
public class TablePopView extends LinearLayout {

    public interface OnEditTableListener {
        /**
         * Receives the entered count as the raw text, not as a number, so the receiver does any
         * parsing.
         */
        void onEditTable(String num);
    }

    private final EditText numEdit;
    private OnEditTableListener listener;

    public TablePopView(Context context, String num) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        numEdit = new EditText(context);
        // The number input class brings up the numeric keyboard, but the value still arrives as a
        // String.
        numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numEdit.setText(num);
        addView(numEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String text = numEdit.getText().toString().trim();
                // A blank or spaces-only entry and a missing listener both make the click do
                // nothing, and this code never closes the panel itself.
                if (listener != null && !TextUtils.isEmpty(text)) {
                    listener.onEditTable(text);
                }
            }
        });
        addView(confirm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Can be set after construction because the click handler reads the field only at click time;
     * null makes the button do nothing.
     */
    public void setOnEditTable(OnEditTableListener listener) {
        this.listener = listener;
    }
}
