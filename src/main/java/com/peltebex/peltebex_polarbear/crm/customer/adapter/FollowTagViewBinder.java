/*
 * Binds FollowTagItem entries as rows with a title and a selection icon whose selected state
 * follows is_selected. A tap anywhere on the row is passed to the listener. The binder leaves
 * is_selected alone, so the caller updates it and rebinds.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowTagItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnViewClickListener;

public class FollowTagViewBinder extends me.drakeet.multitype.ItemViewBinder<FollowTagItem, FollowTagViewBinder.FollowTagHolder> {
    /**
     * Optional; set with setListener, which returns this for chaining, and checked for null on
     * each tap.
     */
    private OnFollowTagSelectListener listener;

    public FollowTagViewBinder setListener(OnFollowTagSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected FollowTagHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_tag, parent, false);
        return new FollowTagHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowTagHolder holder, @NonNull final FollowTagItem item) {
        holder.tagText.setText(item.title);
        // Sets the icon's selected state so its drawable can show the current choice.
        holder.selectIcon.setSelected(item.is_selected);
        // Set on the whole item view, not only the text, and renewed on each bind so a recycled
        // row reports its current item.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }

    public interface OnFollowTagSelectListener {
        void onSelect(FollowTagItem item);
    }

    static class FollowTagHolder extends RecyclerView.ViewHolder {
        private HLTextView tagText;
        private ImageView selectIcon;

        FollowTagHolder(View itemView) {
            super(itemView);
            // tv_title comes from com.peltebex.app.R rather than this module's R. Both ids must be
            // in item_follow_tag, or findViewById returns null and binding throws.
            tagText = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
