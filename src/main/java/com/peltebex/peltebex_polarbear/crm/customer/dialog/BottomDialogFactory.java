/*
 * Builds a bottom-anchored CommonData picker dialog that is full width and as tall as its content,
 * with a dimmed background and a slide-in animation. It can be cancelled, including by a touch
 * outside it.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.hlpickview.CommonData;

import java.util.List;

public class BottomDialogFactory {

    public static CommonDataDialog createCommonDataPicker(Activity activity, List<CommonData> dataList, CommonDataDialog.IndexSelectListener listener) {
        // The list and listener go straight into the dialog, and this factory keeps no reference
        // to either. The dialog is returned without being shown.
        return (CommonDataDialog) new CommonDataDialog(activity, listener, dataList)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBlackBackground(true)
                .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                .setGravity(Gravity.BOTTOM);
    }
}
