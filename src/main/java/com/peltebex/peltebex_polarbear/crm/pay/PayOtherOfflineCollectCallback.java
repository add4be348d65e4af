/*
 * Lets a screen receive the actions a user takes on one offline-collect row. Each method gets the
 * row's PayOtherOfflineCollectItem, and the three tap methods also get the row view involved, so
 * the receiver can act on both.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.crm.pay.bean.PayOtherOfflineCollectItem;
import com.makeramen.roundedimageview.RoundedImageView;

public interface PayOtherOfflineCollectCallback {
    void onExchangeTypeClick(PayOtherOfflineCollectItem item, TextView textView);

    void onPayNoClick(PayOtherOfflineCollectItem item, EditText editText);

    void onPictureClick(PayOtherOfflineCollectItem item, RoundedImageView iv_pic);

    void onDeleteClick(PayOtherOfflineCollectItem item);

    void onAmountChanged(PayOtherOfflineCollectItem item);

    void onItemSelected(PayOtherOfflineCollectItem item);
}
