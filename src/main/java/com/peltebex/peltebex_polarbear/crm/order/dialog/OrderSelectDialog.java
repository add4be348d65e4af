/*
 * Shows a list of selectable beans in a dialog with no submit button; in single mode a tap reports
 * the tapped bean to the listener and closes the dialog at once. The constructor copies the given
 * list, and initView builds the views and registers a row binder whose callback changes the beans'
 * is_checked and is_selected flags. onShow restores is_checked from is_selected before listing the
 * beans. onShow uses views and the item list created in initView, so it needs initView to have run
 * first.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSelectItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.adapter.OrderSelectViewBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.BaseDialog2;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OrderSelectDialog<T extends BaseSelectBean> extends BaseDialog2 {
    /**
     * In MODE_SINGLE, taps only act when a listener is set; MODE_MULTI just toggles the tapped
     * bean's is_checked.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private HLTextView titleView;
    private HLTextView subTitleView;
    private RecyclerView recyclerView;
    private SelectListener listener;
    private String title;
    private String subTitle;
    private MultiTypeAdapter adapter;
    private Items items;
    public int mode;
    private List<T> sourceList;
    /**
     * Holds the same bean objects as sourceList, so flag changes made by the dialog are seen on
     * the caller's beans.
     */
    private List<BaseSelectBean> selectableList;

    public OrderSelectDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public OrderSelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OrderSelectDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * A null sourceList throws from addAll, because ArrayList needs a collection to copy.
     */
    public OrderSelectDialog(FragmentActivity activity, int mode, List<T> sourceList) {
        super(activity, R.layout.dialog_order_select);
        this.mode = mode;
        this.sourceList = sourceList;
        selectableList = new ArrayList<>();
        selectableList.addAll(sourceList);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = (HLTextView) view.findViewById(com.peltebex.app.R.id.tv_title);
        subTitleView = (HLTextView) view.findViewById(R.id.tv_sub_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        // Registers the row binder for OrderSelectItem entries; its callback receives the tapped
        // bean.
        adapter.register(OrderSelectItem.class, new OrderSelectViewBinder().setCallback(new ValueCallback2<BaseSelectBean>() {
            @Override
            public void onResult(BaseSelectBean object) {
                // Single mode toggles the tapped bean and clears all others, and is_selected
                // copies is_checked. The listener then gets the tapped bean and the dialog closes.
                // For example, with A checked, tapping B clears A, checks B and calls onSelect
                // with B.
                if (mode == MODE_SINGLE && listener != null) {
                    for (BaseSelectBean s : selectableList) {
                        if (s == object) {
                            object.is_checked = !object.is_checked;
                        } else {
                            s.is_checked = false;
                        }
                    }
                    for (BaseSelectBean s : selectableList) {
                        s.is_selected = s.is_checked;
                    }
                    listener.onSelect(object);
                    dismiss();
                } else if (mode == MODE_MULTI) {
                    object.is_checked = !object.is_checked;
                }
                // Redraws every row, since a single-mode tap can clear other beans too.
                adapter.notifyDataSetChanged();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onShow() {
        // Resets each working flag from its committed value before the rows are listed, so the
        // list opens showing the committed choice.
        for (BaseSelectBean s : selectableList) {
            s.is_checked = s.is_selected;
        }
        items.addAll(selectableList);
        adapter.notifyDataSetChanged();

        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    /**
     * Receives the tapped bean in single mode.
     */
    public interface SelectListener<T> {
        public void onSelect(T source);
    }
}
