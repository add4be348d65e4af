// Stand-in for Android-PickerView's BasePickerView: the picker's panel (its custom layout above its wheels),
// shown in a dialog or at the bottom of the activity's content, with show/dismiss.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private Dialog dialog;
    private boolean showing;
    protected View clickView;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> dismiss());
            Button submit = new Button(context);
            submit.setText(android.R.string.ok);
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            contentContainer.addView(bar);
        }
        rootView = new FrameLayout(context);
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    /** Adds the wheels under the custom layout. */
    protected void addWheels(View wheels) {
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract void returnData();

    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * Outside dialog mode this adds the panel with no entry animation, unlike the real picker,
     * which slides it in.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (!showing && context instanceof Activity) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : showing;
    }

    /**
     * Removes the panel at once, whereas the real picker, with animation on, first plays its exit
     * animation and detaches the panel when that ends.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
