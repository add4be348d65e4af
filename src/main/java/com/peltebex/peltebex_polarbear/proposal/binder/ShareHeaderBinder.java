package com.peltebex.peltebex_polarbear.proposal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.EmptyShareBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Supplies a fixed header row for a MultiType list whose items are EmptyShareBean.
 * onCreateViewHolder inflates the header layout through createHeaderHolder. onBindViewHolder casts
 * the holder and passes it to bindHeader, which is empty here, so the row shows only what the
 * layout itself contains. Both hooks are protected, so a subclass can change the layout or fill
 * the header from the item without touching the MultiType overrides.
 */
public class ShareHeaderBinder extends ItemViewBinder<EmptyShareBean, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull EmptyShareBean item) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        bindHeader(vh, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHeaderHolder(inflater, parent);
    }

    @NonNull
    protected HeaderViewHolder createHeaderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pics_search_header, parent, false);
        return new HeaderViewHolder(root);
    }

    /**
     * Left empty, so binding changes nothing and a recycled header keeps its inflated state.
     */
    protected void bindHeader(@NonNull HeaderViewHolder holder, @NonNull EmptyShareBean item) {

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
