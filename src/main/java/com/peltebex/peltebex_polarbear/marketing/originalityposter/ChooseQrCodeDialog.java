/*
 * Shows a dialog with a grid of QR-code items taken from the caller's list, and hands the tapped
 * item to a listener before closing. The list and listener are kept from the constructor. The
 * adapter and click handler are only set up in onDialogShown, which relies on initViews having
 * already found the grid.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.QrCodeItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.adapter.QrCodeAdapter;
import com.peltebex.halobearlibrary.ViewFinder;

import java.util.List;

import library.base.dialog.CustomDialog;

public class ChooseQrCodeDialog extends CustomDialog {
    private GridView gridView;
    private List<QrCodeItem> qrCodeItems;
    private QrCodeChoiceListener listener;
    private QrCodeAdapter adapter;

    public ChooseQrCodeDialog(Activity activity, List<QrCodeItem> items, QrCodeChoiceListener listener) {
        super(activity, R.layout.dialog_choose_ar_code);
        this.qrCodeItems = items;
        this.listener = listener;
    }

    @Override
    protected void initViews(View view) {
        gridView = ViewFinder.findView(view, R.id.listView);

    }

    @Override
    protected void onDialogShown() {
        // The adapter is built on each show from the same list reference, so changes made to that
        // list before a later show are displayed.
        adapter = new QrCodeAdapter(context, qrCodeItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // With a null listener a tap does nothing and the dialog stays open.
                if (listener != null) {
                    // The click position indexes qrCodeItems directly, so the adapter must present
                    // the items in list order, or the wrong item is reported.
                    listener.onQrCodeSelected(qrCodeItems.get(position));
                    dismiss();
                }
            }
        });
    }

    public interface QrCodeChoiceListener {
        void onQrCodeSelected(QrCodeItem qrCodeItem);
    }

}
