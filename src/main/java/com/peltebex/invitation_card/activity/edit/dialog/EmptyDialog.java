/*
 * A BaseDialog whose view setup and show hooks are empty, so it displays the given resource and
 * adds no behaviour.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.hldialog.BaseDialog;

public class EmptyDialog extends BaseDialog {


    public EmptyDialog(Activity context, int resid) {
        super(context, resid);
    }

    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void onShown() {
    }
}
