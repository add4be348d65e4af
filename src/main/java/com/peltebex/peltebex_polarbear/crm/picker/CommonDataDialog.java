/*
 * Lists CommonData entries, reports the position of the tapped entry through IndexSelectListener,
 * then closes itself. The adapter and its item binder are set up once in initView. onShow only
 * reloads the rows from dataList, so each show reflects that list's current contents. The cancel
 * view closes the dialog without notifying the listener.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.picker2.CommonDataItemBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.List;

import library.base.dialog.BaseDialog2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CommonDataDialog extends BaseDialog2 {

    private IndexSelectListener indexListener;
    private List<CommonData> dataList;

    private RecyclerView recyclerView;
    private TextView cancelView;
    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * The list is kept by reference and read again on every show, not copied here.
     */
    public CommonDataDialog(Activity activity, IndexSelectListener selectListener, List<CommonData> list) {
        super(activity, R.layout.dialog_crm_choose);
        indexListener = selectListener;
        dataList = list;
    }

    @Override
    protected void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_main);
        cancelView = (TextView) v.findViewById(R.id.tv_cancel);
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        adapter = new MultiTypeAdapter();
        items = new Items();
        adapter.register(CommonData.class, new CommonDataItemBinder().setListener(new CommonDataItemBinder.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                // The dialog closes after a pick even when no listener was supplied.
                if (indexListener != null) indexListener.onIndexSelected(index);
                dialog.dismiss();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onShow() {
        // Clearing first stops rows from being duplicated when the dialog is shown more than once.
        items.clear();
        items.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    public interface IndexSelectListener {
        /**
         * Receives the index that CommonDataItemBinder reports for the tapped row.
         */
        void onIndexSelected(int index);
    }

}
