/*
 * Shows one tag label per TagItem, in a row inflated from the goods-detail tag layout. Creating a
 * holder finds the text view once, and binding only sets its text.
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

public class TagItemBinder extends me.drakeet.multitype.ItemViewBinder<TagItem, TagItemBinder.TagViewHolder> {
    @Override
    @NonNull
    protected TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull TagViewHolder holder, @NonNull TagItem item) {
        bindTagItem(holder, item);
    }

    @NonNull
    protected TagViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_shop_goods_detail_tag, parent, false);

        return new TagViewHolder(rootView);
    }

    /**
     * When item is null, no text is set and the view keeps whatever text it already had.
     */
    protected void bindTagItem(@NonNull TagViewHolder holder, @NonNull TagItem item) {
        if (item != null) {
            holder.tagText.setText(item.tag);
        }
    }

    /**
     * Caches the tag TextView that the constructor looks up, so each bind is a single setText
     * call.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        TagViewHolder(View convertView) {
            super(convertView);
            tagText = (TextView) convertView.findViewById(R.id.tv_tag);
        }
    }
}
