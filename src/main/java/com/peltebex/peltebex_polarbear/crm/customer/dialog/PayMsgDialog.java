/*
 * Shows a closable dialog with a list of payment message rows and a tappable title. initView only
 * looks up views and wires the close button. onShow builds a new MultiTypeAdapter, registers
 * PayMsgAdapter for PayMsgItem and fills the list with ten PayMsgItem objects that keep their
 * default field values. A title tap is passed to the TitleClickListener when one was given.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.adapter.PayMsgAdapter;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.bean.PayMsgItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：打款信息查看框
 */
@Deprecated
public class PayMsgDialog extends BaseDialog2 {
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private LinearLayout titleLayout;

    /**
     * 标题点击监听
     */
    public interface TitleClickListener {
        void onTitleClick();
    }

    private TitleClickListener listener;

    public PayMsgDialog(Activity activity, TitleClickListener listener) {
        super(activity, R.layout.dialog_pay_msg);
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        titleLayout = view.findViewById(R.id.ll_title);
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    protected void onShow() {
        // A new adapter and a new Items list are made on every show, so showing the dialog again
        // replaces the ten rows instead of adding ten more.
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        // Registration has to come before any row is bound, or MultiTypeAdapter finds no binder
        // for PayMsgItem.
        adapter.register(PayMsgItem.class, new PayMsgAdapter());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // 填充示例数据
        List<Object> payMsgItems = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PayMsgItem payMsgItem = new PayMsgItem();
            payMsgItems.add(payMsgItem);
        }
        // items is the list already handed to setItems, so filling it and notifying the adapter
        // shows the rows.
        items.addAll(payMsgItems);
        adapter.notifyDataSetChanged();

        titleLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
    }
}
