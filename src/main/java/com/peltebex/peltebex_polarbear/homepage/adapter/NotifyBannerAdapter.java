/*
 * Supplies the rows of the vertical message banner that ApproveMessageBinder shows. getView
 * inflates item_home_notify. setItem puts the message title into tv_text and makes a tap open the
 * message through BannerManager, with only its type and value copied into a BannerItem.
 */
package com.peltebex.peltebex_polarbear.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageItem;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;

import java.util.List;

import library.bean.BannerItem;

public class NotifyBannerAdapter extends BaseBannerAdapter<ApproveMessageItem> {

    /**
     * Kept only for inflation; the tap handler uses the row view's own context.
     */
    private Context context;

    public NotifyBannerAdapter(Context context, List<ApproveMessageItem> collection) {
        super(collection);
        this.context = context;
    }

    @Override
    public View getView(VerticalBannerView parent) {
        // With a null root, the layout_ attributes on the row's root element are ignored when the
        // row is inflated.
        return LayoutInflater.from(context).inflate(R.layout.item_home_notify, null);
    }

    @Override
    public void setItem(final View itemView, final ApproveMessageItem message) {
        TextView tvText = (TextView) itemView.findViewById(R.id.tv_text);
        tvText.setText(message.title);

        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BannerItem m = new BannerItem();
                m.type = message.type;
                m.value = message.value;
                BannerManager.open(m, itemView.getContext());
            }
        });
    }
}
