/*
 * Shows each BaseSelectBean as a row with a name and a check icon, and reports taps on the name
 * through an optional callback. The multitype hooks onCreateViewHolder and onBindViewHolder pass
 * to createItemViewHolder and bindItem, which cast the raw holder and item to their concrete
 * types. Row appearance is read from is_checked and, in multi-select mode, also from is_bold. The
 * binder never changes selection state itself, so whoever handles the callback must update the
 * beans and refresh the list.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

public class ChooseListAdapter extends me.drakeet.multitype.ItemViewBinder {
    private ValueCallback2<BaseSelectBean> itemClickListener;
    /**
     * Fixed for the life of the binder and used only to decide whether is_bold styling is applied.
     */
    private boolean multiSelect = false;

    public ChooseListAdapter(boolean isMultiSelect) {
        multiSelect = isMultiSelect;
    }

    /**
     * Returns this so the call can be chained inside adapter.register. While no listener is set,
     * taps are ignored.
     */
    public ChooseListAdapter setItemClickListener(ValueCallback2<BaseSelectBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @NonNull
    protected ItemViewHolder createItemViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_list, parent, false);
        return new ItemViewHolder(root);
    }

    protected void bindItem(@NonNull final ItemViewHolder holder, @NonNull final BaseSelectBean item) {

        // In multi mode both branches set a typeface, so a recycled row never keeps the previous
        // row's weight. In single mode the layout's typeface is never touched.
        if (multiSelect) {
            if (item.is_bold == 1) {
                holder.nameView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            } else {
                holder.nameView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
            }
        }

        holder.nameView.setText(item.display_select_name);
        // Checked rows use a2fc1c2 and show the icon. INVISIBLE rather than GONE keeps the icon's
        // space, so the text does not shift when a row is toggled.
        holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2fc1c2 : R.color.a323038));
        holder.checkIcon.setVisibility(item.is_checked ? View.VISIBLE : View.INVISIBLE);

        // The click is attached to the name view, not the whole row. It is re-created on every
        // bind, so it always reports the bean now shown in this recycled holder.
        holder.nameView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onResult(item);
                }
            }
        });

    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for BaseSelectBean rows.
        bindItem((ItemViewHolder) holder, (BaseSelectBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private HLTextView nameView;
        private ImageView checkIcon;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
