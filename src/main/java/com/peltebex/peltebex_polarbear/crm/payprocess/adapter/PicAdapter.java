/*
 * Binds a PayProcessItem as a row that holds a horizontal list of thumbnails drawn by
 * ImageListAdapter. As in DetailAdapter, the nested adapter, its item list and the layout manager
 * are created on the first bind of a holder and stored in PicHolder. Every bind clears the list,
 * adds three ImageListItem entries with the same src, gives the third a count label, and notifies
 * the adapter.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.ImageListItem;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;

import library.util.IntCallback;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PicAdapter extends ItemViewBinder<PayProcessItem, PicAdapter.PicHolder> {

    @NonNull
    @Override
    protected PicHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pay_process_detail_child_pic, parent, false);
        return new PicHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PicHolder holder, @NonNull PayProcessItem item) {
        //初始化

        if (null == holder.childAdapter) {
            holder.childAdapter = new MultiTypeAdapter();
            holder.childItems = new Items();
            // ImageListAdapter passes the tapped thumbnail's position to this callback.
            holder.childAdapter.register(ImageListItem.class, new ImageListAdapter().setClickListener(new IntCallback() {
                @Override
                public void onIntResult(int position) {

                }
            }));
            holder.childAdapter.setItems(holder.childItems);
            // HORIZONTAL with reverseLayout false lays the thumbnails out left to right in list
            // order.
            holder.recyclerView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(holder.childAdapter);
        }
        // Clearing before refilling stops a recycled holder from keeping the images of its
        // previous bind.
        holder.childItems.clear();
        ImageListItem item1 = new ImageListItem();
        ImageListItem item2 = new ImageListItem();
        ImageListItem item3 = new ImageListItem();
        item1.src ="https://static-legacy.dingtalk.com/media/lADPDgQ9qiqOeIrNAeHNAeE_481_481.jpg";
        item2.src="https://static-legacy.dingtalk.com/media/lADPDgQ9qiqOeIrNAeHNAeE_481_481.jpg";
        item3.src="https://static-legacy.dingtalk.com/media/lADPDgQ9qiqOeIrNAeHNAeE_481_481.jpg";
        // Only the third item gets pic_num, so ImageListAdapter shows the count label on it and
        // hides the label on the first two.
        item3.pic_num="共10张";
        holder.childItems.add(item1);
        holder.childItems.add(item2);
        holder.childItems.add(item3);
        // A full refresh is used because the list was rebuilt from scratch.
        holder.childAdapter.notifyDataSetChanged();
    }

    static class PicHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        /**
         * These stay null until the first bind and are then kept for the holder's life, so later
         * binds skip setup.
         */
        private Items childItems;
        private MultiTypeAdapter childAdapter;

        PicHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_main);

        }
    }

}
