/*
 * Shows a list of selectable beans in a dialog and hands the chosen one to a listener when the
 * submit button is pressed. The constructor copies the given list, initView builds the views and
 * registers a row binder whose tap callback flips is_checked, and onShow copies each bean's
 * is_selected into is_checked before listing the beans. is_checked is the working state while the
 * dialog is open and is_selected the committed state. onShow uses the views and item list made in
 * initView, so it needs initView to have run first.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.adapter.OrderAssocSelectBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.BaseDialog2;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OrderAssociatedSelectDialog<T extends BaseSelectBean> extends BaseDialog2 {
    /**
     * MODE_SINGLE keeps at most one bean checked and acts on taps only when a listener is set;
     * MODE_MULTI toggles beans independently.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private HLTextView titleView;
    private HLTextView subTitleView;
    private HLTextView submitView;
    private RecyclerView recyclerView;
    private SelectListener listener;
    private String title;
    private String subTitle;
    private MultiTypeAdapter adapter;
    private Items items;
    public int mode;
    private List<T> sourceList;
    /**
     * Holds the same bean objects as sourceList, so every flag written here lands on the caller's
     * beans.
     */
    private List<BaseSelectBean> selectableList;

    /**
     * The setters return this so they can be chained before the dialog is shown.
     */
    public OrderAssociatedSelectDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public OrderAssociatedSelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OrderAssociatedSelectDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * Copies sourceList into a new list; a null sourceList throws here, because addAll needs a
     * collection.
     */
    public OrderAssociatedSelectDialog(FragmentActivity activity, int mode, List<T> sourceList) {
        super(activity, R.layout.dialog_order_associated_submit);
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
        submitView = (HLTextView) view.findViewById(R.id.tv_submit);

        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        // Registers one row binder, for OrderSimpleItem entries; its callback receives the tapped
        // bean and updates the flags.
        adapter.register(OrderSimpleItem.class, new OrderAssocSelectBinder().setCallback(new ValueCallback2<BaseSelectBean>() {
            @Override
            public void onResult(BaseSelectBean object) {
                // Single mode toggles the tapped bean and clears all others. For example, with A
                // checked, tapping B leaves only B checked, and tapping B again leaves none.
                // is_selected then mirrors is_checked at once, and submit stays enabled only while
                // the tapped bean is checked.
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
                    submitView.setEnabled(object.is_checked);
                } else if (mode == MODE_MULTI) {
                    object.is_checked = !object.is_checked;
                }
                // Redraws every row, because a single-mode tap can change several beans.
                adapter.notifyDataSetChanged();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Commits each bean's is_checked into is_selected and keeps the last checked bean
                // in list order, or null when none is checked. With several beans checked in multi
                // mode, the listener therefore gets the last of them.
                BaseSelectBean selectedBean = null;
                for (BaseSelectBean s : selectableList) {
                    s.is_selected = s.is_checked;
                    if (s.is_selected) {
                        selectedBean = s;
                    }
                }
                // The listener must be set before submit is pressed, since it is called here
                // without a null check.
                listener.onSelect(selectedBean);
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        // Restores the working flags from the committed ones, so toggles left unsubmitted in multi
        // mode the last time the dialog was open are dropped.
        for (BaseSelectBean s : selectableList) {
            s.is_checked = s.is_selected;
        }
        // Fills the adapter's list here, after the flags have been reset, rather than in initView.
        items.addAll(selectableList);
        adapter.notifyDataSetChanged();

        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    /**
     * Receives the chosen bean, or null when nothing was checked at submit.
     */
    public interface SelectListener<T> {
        public void onSelect(T source);
    }
}
