/*
 * Lets the user check beans in a titled dialog and passes one of them to a listener when submit is
 * tapped. The constructor copies the given list, and initView sets up the close button, the row
 * binder and submit. Row taps change is_checked, submit copies it into is_selected, and onShow
 * copies is_selected back into is_checked before listing the beans. Unlike the other selection
 * dialogs shown, it has no subtitle. onShow needs the views and item list that initView creates.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.TransferSelectItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.adapter.TransferSelectViewBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.BaseDialog2;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能：选择提交款确认单时
 */
@Deprecated
public class TransferSelectDialog<T extends BaseSelectBean> extends BaseDialog2 {
    /**
     * In MODE_SINGLE, taps take effect only once a listener is set and keep at most one bean
     * checked; in MODE_MULTI, each tap toggles its bean alone.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private HLTextView titleView;
    private HLTextView submitView;
    private RecyclerView recyclerView;
    private SelectListener listener;
    private String title;
    private MultiTypeAdapter adapter;
    private Items items;
    public int mode;
    private List<T> sourceList;
    /**
     * Shares the bean objects of sourceList, so checks made here are written onto the caller's
     * beans.
     */
    private List<BaseSelectBean> selectableList;

    /**
     * Setters return this so they can be chained.
     */
    public TransferSelectDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public TransferSelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Copies sourceList by reference into a new list; a null list throws from addAll.
     */
    public TransferSelectDialog(FragmentActivity activity, int mode, List<T> sourceList) {
        super(activity, R.layout.dialog_transfer_select_submit);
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
        submitView = (HLTextView) view.findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        // Registers the row binder for TransferSelectItem entries; the callback is handed the
        // tapped bean.
        adapter.register(TransferSelectItem.class, new TransferSelectViewBinder().setCallback(new ValueCallback2<BaseSelectBean>() {
            @Override
            public void onResult(BaseSelectBean object) {
                // Single mode toggles the tapped bean and clears all others, mirrors is_checked
                // into is_selected, and enables submit only while the tapped bean stays checked.
                // For example, with A checked, tapping A unchecks it and disables submit.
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
                // Rebinds all rows, since single mode may have changed beans other than the tapped
                // one.
                adapter.notifyDataSetChanged();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Commits is_checked to is_selected for each bean and keeps the last checked one,
                // so the listener gets null when nothing is checked.
                BaseSelectBean selectedBean = null;
                for (BaseSelectBean s : selectableList) {
                    s.is_selected = s.is_checked;
                    if (s.is_selected) {
                        selectedBean = s;
                    }
                }
                // Requires a listener, as it is invoked here without a null check.
                listener.onSelect(selectedBean);
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        // Reverts uncommitted checks by copying each bean's is_selected into is_checked.
        for (BaseSelectBean s : selectableList) {
            s.is_checked = s.is_selected;
        }
        // The beans enter the adapter's list only here, after their flags are reset.
        items.addAll(selectableList);
        adapter.notifyDataSetChanged();

        titleView.setText(title);
    }

    /**
     * Receives the submitted bean, or null.
     */
    public interface SelectListener<T> {
        public void onSelect(T source);
    }
}
