/*
 * Draws one PopChooseNormalItem as a row of a choice popup, with a title, a check mark and a
 * bottom divider. Checked rows use the a2978ff title colour and show the check. The divider is
 * hidden on the last row of the adapter. Clicks pass the item to the callback from setListener,
 * and the binder never changes is_checked, so the receiver must update the data and refresh the
 * list.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 选择弹窗的选项
 */

public class PopChooseBinder extends ItemViewBinder<PopChooseNormalItem, PopChooseBinder.PopChooseViewHolder> {
    /**
     * Stays null until setListener is called. It is checked on each click, so clicks before then
     * do nothing.
     */
    private ValueCallback2<PopChooseNormalItem> listener;


    /**
     * 监听
     */
    public PopChooseBinder setListener(ValueCallback2<PopChooseNormalItem> listener) {

        // Returns this so creation and configuration chain into one expression.
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected PopChooseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pop_choose_normal, parent, false);
        return new PopChooseViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PopChooseViewHolder holder, @NonNull final PopChooseNormalItem item) {
        // getPosition gives the holder's adapter position. With 4 items, for example, only
        // position 3 equals 4 - 1 and loses its divider. The test runs only when a row is bound,
        // so each row's divider reflects the item count at that moment.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        if (item.is_checked) {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2978ff));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            // INVISIBLE rather than GONE keeps the check's space, so titles line up whether or not
            // a row is checked.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setText(item.title);
        // A new listener per bind captures the item now shown on this recycled row.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    static class PopChooseViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private ImageView checkView;
        private View dividerView;

        PopChooseViewHolder(View itemView) {
            super(itemView);
            // The title id comes from com.peltebex.app.R, while the check and divider ids come
            // from this module's R, and the view must be an HLTextView.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            dividerView = itemView.findViewById(R.id.line);
        }
    }


}
