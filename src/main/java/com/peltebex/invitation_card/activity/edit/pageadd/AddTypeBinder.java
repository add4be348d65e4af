/*
 * Binds a section header row for the page-add list, showing its title only when the item's is_show
 * flag is true.
 */
package com.peltebex.invitation_card.activity.edit.pageadd;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageAddTypeItem;

import me.drakeet.multitype.ItemViewBinder;

public class AddTypeBinder extends ItemViewBinder<CardPageAddTypeItem, AddTypeBinder.TypeViewHolder> {

    @Override
    @NonNull
    protected TypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_card_page_type, parent, false);
        return new TypeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TypeViewHolder holder, @NonNull CardPageAddTypeItem item) {
        // GONE rather than INVISIBLE, so a hidden title takes up no layout space.
        holder.titleText.setVisibility(item.is_show ? View.VISIBLE : View.GONE);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleText;

        TypeViewHolder(View itemView) {
            super(itemView);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
