/*
 * Shows a centered, wrap-content hint dialog as soon as it is constructed. Both constructors call
 * initWindow, which sizes the window and then calls show(); show() in turn runs onCreate, which
 * inflates the layout and attaches the listeners. Tapping the hint text, or releasing the back
 * key, closes the dialog through dismissDialog. Only the tap also calls the OnHintClosedListener,
 * and onClick calls it without a null check, so setCallback must run before the user can tap.
 */
package com.peltebex.peltebex_polarbear.proposal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

public class LandscapeHintDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView hintText;

    OnHintClosedListener callback;


    public LandscapeHintDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
    }


    public LandscapeHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initWindow();
    }

    /**
     * Window attributes are set before show() so the first display already uses wrap-content size
     * and centered gravity.
     */
    public void initWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Touches outside the window do not close the dialog, so it closes only by a tap on the
        // hint or by the back key.
        setCanceledOnTouchOutside(false);
        show();
    }

    private void dismissDialog() {
        // cancel() lets any cancel listener run before the dialog is dismissed.
        cancel();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_landscape_hint);
        initViews();
        setListeners();
    }

    private void initViews() {
        hintText = findViewById(R.id.tv_hint);
    }

    private void setListeners() {
        hintText.setOnClickListener(this);

        // Acts on ACTION_UP only, so one back press closes the dialog once rather than on both the
        // down and up events.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                }
                // Returning false leaves the key event to the dialog's default handling after
                // dismissDialog has run.
                return false;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Widens the decor view's bounds by the window touch slop. For example, with a slop of 16 and
     * a width of 300, x = 310 counts as inside and x = 320 as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    @Override
    public void onClick(View v) {
        dismissDialog();
        callback.onHintClosed();
    }


    public void setCallback(OnHintClosedListener callback) {
        this.callback = callback;
    }

    public interface OnHintClosedListener {
        void onHintClosed();
    }
}
