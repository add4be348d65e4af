/*
 * Thin BaseDialog subclass with empty hooks, used as a dialog shell whose content comes from a
 * layout resource, by default layout_transparent_dialog.
 */
package com.peltebex.invitation_card.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.invitation_card.R;

/**
 * 弹出框，默认使用透明布局
 */

public class CommonDialog extends com.peltebex.hldialog.BaseDialog {

    public CommonDialog(Activity activity) {
        super(activity, R.layout.layout_transparent_dialog);//默认布局
    }

    public CommonDialog(Activity activity, int layoutResID) {
        super(activity, layoutResID);
    }

    /**
     * Both hooks do nothing here; subclasses override them to bind and update their views.
     */
    @Override
    protected void onShown() {

    }

    /**
     * 初始化基本信息
     *
     * @param view
     */
    @Override
    protected void initView(View view) {

    }

    /**
     * 按钮点击处理，默认空实现
     *
     * @param v
     */
    public void onButtonClick(View v) {
    }
}
