/*
 * Renders each hall of a hotel detail as a tag. The tag shows the hall name, with a background and
 * text color chosen by the hall's isSelect flag, and a tap reports the hall's id to the listener
 * set on the binder. The binder never changes isSelect itself, so the tag's look changes only when
 * the owner updates the data and rebinds.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.HotelDetailBean;

import me.drakeet.multitype.ItemViewBinder;

public class HallTagBinder extends ItemViewBinder<HotelDetailBean.HallData, HallTagBinder.HallTagViewHolder> {

    @NonNull
    @Override
    protected HallTagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_hall_tag, container, false);
        return new HallTagViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HallTagViewHolder holder, @NonNull final HotelDetailBean.HallData data) {
        holder.tagView.setText(data.name);
        // Both branches set the background and the color because rows are recycled; setting only
        // one state would leave a reused row styled for the hall it showed before.
        if (data.isSelect) {
            holder.tagView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_hotel_select));
            holder.tagView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a333333));
        } else {
            holder.tagView.setBackground(holder.itemView.getContext().getResources()
                    .getDrawable(R.drawable.bg_hotel_unselect));
            holder.tagView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tran_40_white));
        }

        // A new handler is attached on every bind so that it captures this row's data. The
        // listener field is read at tap time, so calling setListener after binding still takes
        // effect.
        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTagClick(data.id);
                }
            }
        });
    }

    static class HallTagViewHolder extends RecyclerView.ViewHolder {

        private final TextView tagView;

        HallTagViewHolder(@NonNull View view) {
            super(view);
            tagView = view.findViewById(R.id.tv_hall);
        }
    }

    /**
     * Stays null until setListener is called, and taps are ignored while it is null.
     */
    public OnTagClickListener listener;


    public interface OnTagClickListener {
        void onTagClick(String hallId);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
