/*
 * Builds a dialog from the dialog_exit layout through BaseDialog2 for a FragmentActivity. Both
 * hooks are empty, so no view of the layout is looked up or given a listener here.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;

import library.base.dialog.BaseDialog2;

public class PurchaseExitDialog extends BaseDialog2 {
    public PurchaseExitDialog(FragmentActivity activity) {
        super(activity, R.layout.dialog_exit);
    }

    @Override
    protected void initView(View root) {

    }

    @Override
    protected void onShow() {

    }
}
