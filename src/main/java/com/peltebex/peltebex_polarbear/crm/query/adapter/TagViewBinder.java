/*
 * Binds a tag item to a row inflated from item_goods_detail_tag, writing the item's tag string
 * into its single text view.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.TagItem;

import me.drakeet.multitype.ItemViewBinder;

public class TagViewBinder extends ItemViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TagViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_goods_detail_tag, parent, false);
        return new TagViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a TagItem, or this cast throws ClassCastException.
        bindTag((TagViewHolder) holder, (TagItem) item);
    }

    protected void bindTag(@NonNull TagViewHolder holder, @NonNull TagItem item) {
        // A null item leaves the recycled row's earlier text in place instead of clearing it.
        if (item != null) {
            holder.tagText.setText(item.tag);
        }
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }
}
