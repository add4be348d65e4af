/*
 * A dialog that lists BaseSelectBean items and lets the user pick one (MODE_SINGLE) or several
 * (MODE_MULTI), then returns the result on submit through the listener that matches the mode. Each
 * bean has two flags: is_checked is the working state while the dialog is open, and is_selected is
 * the committed state. onShow copies is_selected into is_checked, submit copies is_checked back,
 * and cancel leaves is_selected alone, so reopening restores the last submitted choice. The beans
 * are the caller's own objects, so both flags change on them. The setters must be called before
 * the dialog is shown, because onShow reads them.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.BaseDialog2;
import library.util.ValueCallback2;
import library.view.MaxHeightView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChooseListDialog<T extends BaseSelectBean> extends BaseDialog2 {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private HLTextView cancelView;
    private HLTextView titleView;
    private HLTextView submitView;
    private RecyclerView recyclerView;
    private MaxHeightView maxHeightView;

    private MultiSelectListener<T> multiSelectListener;
    private SingleSelectListener<T> singleSelectListener;

    private String titleText;
    private String submitText;

    private MultiTypeAdapter adapter;
    private Items items;
    private BaseSelectBean selectedBean = null;
    private List<T> selectedList = new ArrayList<>();
    /**
     * Holds references to the same bean objects as dataList, so it is not an independent copy of
     * their state.
     */
    private List<BaseSelectBean> allItems;

    /**
     * Only passed to ChooseListAdapter for bold styling. Selection behaviour is decided by mode,
     * which is set separately.
     */
    private boolean multiSelect = false;
    /* mode:多选or单选 */
    public int mode;

    private List<T> dataList;

    public ChooseListDialog(FragmentActivity activity, int mode, List<T> list) {
        super(activity, R.layout.dialog_choose_list);
        this.mode = mode;
        this.dataList = list;
        allItems = new ArrayList<>();
        // A null list leaves allItems empty, so the dialog shows no rows.
        if (list != null) allItems.addAll(list);
    }

    public ChooseListDialog setMultiSelectListener(MultiSelectListener<T> listener) {
        multiSelectListener = listener;
        return this;
    }

    public ChooseListDialog setSingleSelectListener(SingleSelectListener<T> listener) {
        singleSelectListener = listener;
        return this;
    }

    public ChooseListDialog setTitle(String title) {
        titleText = title;
        return this;
    }

    public ChooseListDialog setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public ChooseListDialog setMultiSelect(boolean multi) {
        multiSelect = multi;
        return this;
    }

    @Override
    protected void initView(View v) {
        cancelView = (HLTextView) v.findViewById(R.id.tv_cancel);
        titleView = (HLTextView) v.findViewById(com.peltebex.app.R.id.tv_title);
        submitView = (HLTextView) v.findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_main);
        maxHeightView = (MaxHeightView) v.findViewById(R.id.mhv_main);
        maxHeightView.setmMaxRatio(0.6f);
    }

    @Override
    protected void onShow() {
        // 复原上次的选择
        // 注意，在由于是在 allItems 里操作选中，因此会影响到 dataList 中的每个 bean 的 is_selected
        // 方法 clearSelection 中解决此问题
        for (BaseSelectBean bean : allItems) {
            bean.is_checked = bean.is_selected;
        }
        // The adapter, items and click closure are rebuilt on every show, so each show renders the
        // current state of the beans.
        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        adapter.register(BaseSelectBean.class, new ChooseListAdapter(multiSelect).setItemClickListener(new ValueCallback2<BaseSelectBean>() {
            @Override
            public void onResult(BaseSelectBean baseSelectBean) {
                // Single mode: with A checked, tapping B checks B, sets selectedBean to B, enables
                // submit, and the loop below unchecks A. Tapping B again unchecks it and disables
                // submit.
                if (mode == MODE_SINGLE) {
                    baseSelectBean.is_checked = !baseSelectBean.is_checked;
                    if (baseSelectBean.is_checked) {
                        selectedBean = baseSelectBean;
                        submitView.setEnabled(true);
                    } else
                        submitView.setEnabled(false);

                    // 单选的情况，其他的要取消选择
                    for (BaseSelectBean selectBean : allItems) {
                        if (selectBean != baseSelectBean)
                            selectBean.is_checked = false;
                    }
                } else if (mode == MODE_MULTI) {
                    // Multi mode: after the toggle, submit stays enabled while at least one bean
                    // is checked. The refresh is done before the early return, because the notify
                    // call at the end of the method is skipped on that path.
                    baseSelectBean.is_checked = !baseSelectBean.is_checked;
                    for (BaseSelectBean selectBean : allItems) {
                        if (selectBean.is_checked) {
                            adapter.notifyDataSetChanged();
                            submitView.setEnabled(true);
                            return;
                        }
                    }
                    submitView.setEnabled(false);
                }
                // Refreshes rows after a single-mode tap, or after a multi-mode tap that left
                // nothing checked.
                adapter.notifyDataSetChanged();
            }
        }));
        // Rows are filled only here. clearSelection refills them later from the same allItems.
        items.addAll(allItems);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // If the mode's listener is null, nothing is committed to is_selected, but the
                // dialog still closes below.
                if (mode == MODE_SINGLE && singleSelectListener != null) {
                    // 同步更新结果
                    selectedBean = null;
                    for (BaseSelectBean bean : allItems) {
                        bean.is_selected = bean.is_checked;
                        if (bean.is_checked) selectedBean = bean;
                    }
                    // selectedBean is recomputed from is_checked rather than trusting the value
                    // from the last tap. It is null when no bean is checked.
                    singleSelectListener.onSelect((T) selectedBean);
                } else
                if (mode == MODE_MULTI && multiSelectListener != null) {
                    // 同步更新结果
                    selectedList = new ArrayList<>();
                    // Builds a fresh list on every submit, so a list handed to an earlier listener
                    // call is not changed afterwards.
                    for (BaseSelectBean bean : allItems) {
                        bean.is_selected = bean.is_checked;
                        if(bean.is_selected) {
                            selectedList.add((T)bean);
                        }
                    }
                    multiSelectListener.onSelect(selectedList);
                }
                // Runs in every case, whatever the mode or whether a listener is set.
                dismiss();
            }
        });

        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // 自定义文案
        if (!TextUtils.isEmpty(titleText)) titleView.setText(titleText);
        // A null or empty text keeps the text defined in the layout.
        if (!TextUtils.isEmpty(submitText)) submitView.setText(submitText);

    }

    /**
     * Clears the committed is_selected flags, so the next onShow opens with nothing checked. Rows
     * still draw from is_checked, so the current display may not change. The method requires
     * onShow to have run, because items and adapter are created there.
     */
    public void clearSelection() {
        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).is_selected = false;
        }
        items.clear();
        items.addAll(allItems);
        adapter.notifyDataSetChanged();
    }


    /* 需要多选并带回结果 */
    public interface MultiSelectListener<T> {
        /**
         * Receives the newly built list of checked beans, in allItems order.
         */
        void onSelect(List<T> selectedList);
    }

    /* 需要单选并带回结果 */
    public interface SingleSelectListener<T> {
        /**
         * Receives the checked bean, or null when none is checked.
         */
        void onSelect(T selected);
    }


}
