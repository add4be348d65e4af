/*
 * Shows ownership details for one row. A header gives the current owner's name, the contract
 * upload date and a contract link, and below it a vertical nested list of earlier owners is drawn
 * by OwnerShipItemBinder. The header is filled from my_purchase, and the contract link is visible
 * only when that purchase has contract images. Tapping the link opens those images in
 * PhotoViewActivity at the first one. On every bind, the nested list is refilled from
 * data.purchase in place, using the holder's own adapter and Items.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipData;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.PhotoViewActivity;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.app.AppContextHolder;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OwnerShipDataBinder extends ItemViewBinder<OwnerShipData, OwnerShipDataBinder.OwnerShipDataViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull OwnerShipDataViewHolder holder, @NonNull OwnerShipData item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected OwnerShipDataViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OwnerShipDataViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_owner_ship, parent, false);
        return new OwnerShipDataViewHolder(root);
    }


    protected void bindItem(@NonNull OwnerShipDataViewHolder holder, @NonNull final OwnerShipData data) {
        // With no current purchase, both header labels keep only their prefix text. This stops a
        // recycled holder from still showing the previous row's name or date.
        if (data == null || data.my_purchase == null) {
            holder.nameView.setText("当前权属人：");
            holder.timeView.setText("上传合同日期：");
        } else {
            // user and created_time are checked on their own. If one is missing, only its label
            // prefix is shown, while the other value still appears.
            if (data.my_purchase.user != null) {
                holder.nameView.setText("当前权属人：" + data.my_purchase.user.name);
            } else {
                holder.nameView.setText("当前权属人：");
            }

            if (data.my_purchase.created_time != null) {
                holder.timeView.setText("上传合同日期：" + data.my_purchase.created_time);
            } else {
                holder.timeView.setText("上传合同日期：");
            }
        }


        // Visibility is set in both branches because holders are reused. A row with no contract
        // images must hide a link that an earlier row made visible.
        if (data.my_purchase == null || CollectionUtil.isEmpty(data.my_purchase.compact_src)) {
            holder.contractView.setVisibility(View.GONE);
        } else {
            holder.contractView.setVisibility(View.VISIBLE);
        }
        // The handler is replaced on every bind so it always captures the data of the row
        // currently shown.
        holder.contractView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Collects each contract image's path_url in order. For example, two compact_src
                // entries give a two-URL list, and the viewer opens at index 0.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < data.my_purchase.compact_src.size(); i++) {
                    list.add(data.my_purchase.compact_src.get(i).path_url);
                }
                PhotoViewActivity.launchFromContext(v.getContext(), list, 0);
            }
        });

        // Cleared first so a reused holder does not keep the previous row's earlier owners.
        holder.items.clear();
        holder.items.addAll(data.purchase);
        holder.innerAdapter.notifyDataSetChanged();
    }


    /**
     * Each holder owns its nested adapter and Items list. Both are set up once in the constructor
     * and later only refilled by bindItem.
     */
    static class OwnerShipDataViewHolder extends RecyclerView.ViewHolder {
        private HLTextView nameView;
        private HLTextView timeView;
        private HLTextView contractView;
        private RecyclerView recycler;
        private MultiTypeAdapter innerAdapter;
        private Items items;

        OwnerShipDataViewHolder(View itemView) {
            super(itemView);
            items = new Items();
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            timeView = (HLTextView) itemView.findViewById(R.id.tv_time);
            contractView = (HLTextView) itemView.findViewById(R.id.tv_contract);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_owner_ship);
            recycler.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager manager = new HLLinearLayoutManager(AppContextHolder.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(manager);
            innerAdapter = new MultiTypeAdapter();
            // OwnerShipItem is the only type registered with the nested adapter, so entries in
            // data.purchase must be of that type.
            innerAdapter.register(OwnerShipItem.class, new OwnerShipItemBinder());
            // The adapter keeps this Items instance, which bindItem later clears and refills.
            innerAdapter.setItems(items);
            recycler.setAdapter(innerAdapter);
        }
    }
}
