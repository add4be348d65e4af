/*
 * Shows a dialog that lists PayReceiptItem rows under a title and subtitle, with a close icon and
 * a submit button. Callers build it with the activity, a mode and the items, then set the title,
 * subtitle and callback through the chained setters before showing it. initView finds the views
 * and attaches an empty adapter; onShow copies the items into it and applies both texts. Submit
 * runs the callback, if one is set, and then dismisses; the close icon only dismisses.
 */
package com.peltebex.peltebex_polarbear.crm.pay.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.adapter.PayReceiptPercentAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.List;

import library.base.dialog.BaseDialog2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 提交弹框
 */
public class PercentSubmitDialog extends BaseDialog2 {

    private HLTextView titleView;
    private HLTextView subTitleView;
    private RecyclerView recyclerView;
    private HLTextView submitView;

    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * The constructor stores this reference without copying it, so changes made to the list before
     * onShow runs appear in the dialog.
     */
    private List<PayReceiptItem> receiptItems;
    private String titleText;
    private String subTitleText;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Holds the mode passed to the constructor; MODE_FIRST and MODE_SECOND are the declared
     * values.
     */
    public int type;

    private Callback callback;

    /**
     * Each setter returns this, so the calls can be chained after the constructor.
     */
    public PercentSubmitDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 传递标题
     */
    public PercentSubmitDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * 传递第二标题
     */
    public PercentSubmitDialog setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
        return this;
    }

    public PercentSubmitDialog(FragmentActivity activity, int type, List<PayReceiptItem> receiptItems) {
        super(activity, R.layout.dialog_pay_percent_submit);
        this.type = type;
        this.receiptItems = receiptItems;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title id comes from com.peltebex.app.R, while the other ids come from this module's
        // R.
        titleView = view.findViewById(com.peltebex.app.R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        submitView = view.findViewById(R.id.tv_submit);

        // The backing Items list starts empty; rows are added only in onShow.
        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        // PayReceiptItem is registered before setItems, so every row has a binder when the list is
        // filled.
        adapter.register(PayReceiptItem.class, new PayReceiptPercentAdapter());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The callback is optional; when none is set, submit only closes the dialog.
                if (callback != null) {
                    callback.onSubmit();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        // The texts are applied here rather than in initView, so values set through setTitleText
        // and setSubTitleText before this runs are the ones shown.
        items.addAll(receiptItems);
        adapter.notifyDataSetChanged();
        titleView.setText(titleText);
        subTitleView.setText(subTitleText);
    }

    public interface Callback {
        void onSubmit();
    }
}
