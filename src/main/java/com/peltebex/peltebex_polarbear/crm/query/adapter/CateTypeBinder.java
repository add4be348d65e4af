/*
 * Renders one category entry with its icon, name and count, and forwards a tap to the listener
 * given through setListener. onCreateViewHolder inflates the row and caches its three views in a
 * CateTypeHolder. onBindViewHolder casts the holder and item and passes them to bind.
 * CateListBinder registers this binder inside each nested category list and supplies the listener
 * that opens the matching screen.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import me.drakeet.multitype.ItemViewBinder;

public class CateTypeBinder extends ItemViewBinder {
    private CateTypeClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((CateTypeHolder) holder, (CateTypeItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public CateTypeBinder setListener(CateTypeClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected CateTypeHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_cate_type_item, parent, false);
        return new CateTypeHolder(root);
    }

    protected void bind(@NonNull CateTypeHolder holder, @NonNull final CateTypeItem item) {
        holder.title.setText(item.name);
        holder.number.setText(item.count);
        // Rebinding replaces the handler, so a recycled row reports the item it currently shows;
        // the listener is called directly and must already be set.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onItemClick(item);
            }
        });
        // Loads the cover into the icon view, passing the row's own context.
        ImageLoader2.loadBitmap(holder.itemView.getContext(),item.cover,holder.icon);
    }

    /**
     * Holds the three child views found once per created row, so later binds only set values.
     */
    static class CateTypeHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private HLTextView title;
        private HLTextView number;

        CateTypeHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_cate_icon);
            title = (HLTextView) view.findViewById(R.id.tv_cate_title);
            number = (HLTextView) view.findViewById(R.id.t_cate_number);
        }
    }

    public interface CateTypeClickListener {
        void onItemClick(CateTypeItem item);
    }
}
