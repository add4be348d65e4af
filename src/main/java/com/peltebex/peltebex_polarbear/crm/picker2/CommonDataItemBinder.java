/*
 * Binds CommonData entries as selectable picker rows. Each row shows the item's name, hides its
 * divider on the first row, and reports taps to an optional OnItemSelectListener by adapter
 * position.
 */
package com.peltebex.peltebex_polarbear.crm.picker2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlpickview.CommonData;

import me.drakeet.multitype.ItemViewBinder;

public class CommonDataItemBinder extends ItemViewBinder {

    /**
     * Stays null until setListener is called; taps are then ignored.
     */
    private OnItemSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((CommonDataViewHolder) holder, (CommonData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the binder.
     */
    public CommonDataItemBinder setListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected CommonDataViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_common_data, parent, false);
        return new CommonDataViewHolder(root);
    }

    protected void bindItem(@NonNull final CommonDataViewHolder holder, @NonNull CommonData item) {
        holder.mainText.setText(item.getName());
        // The divider is hidden only at position 0 and shown on every other row. Because the
        // position is read at bind time, a row moved without being rebound keeps its old divider
        // state.
        holder.divider.setVisibility(getPosition(holder) == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The position is looked up when the row is tapped, not captured at bind time,
                    // so it matches the holder's current place in the adapter.
                    listener.onItemSelected(getPosition(holder));
                }
            }
        });
    }

    /**
     * position is the adapter index of the tapped row, not the CommonData item itself.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    static class CommonDataViewHolder extends RecyclerView.ViewHolder {

        private View divider;
        private TextView mainText;

        CommonDataViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            mainText = itemView.findViewById(R.id.tv_main);
        }
    }

}
