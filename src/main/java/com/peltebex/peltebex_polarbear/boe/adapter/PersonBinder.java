/*
 * Binds a person entry to an item_person row: a cover image, a name, and an optional position
 * badge whose label and background come from the level string. Tapping the cover passes the entry
 * to the listener set through setListener. Each level is matched after trimming and accepts either
 * a Chinese or an English form, and both forms show the Chinese label.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

public class PersonBinder extends ItemViewBinder<FourPersonDetailBean.FourPersonDetailItem, PersonBinder.PersonViewHolder> {

    @NonNull
    @Override
    protected PersonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_person, container, false);
        return new PersonViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PersonViewHolder holder, @NonNull final FourPersonDetailBean.FourPersonDetailItem item) {
        ImageLoader2.loadBitmap(holder.itemView.getContext(), item.cover, holder.coverView);
        holder.nameView.setText(item.name);
        // Only the cover is clickable, so taps on the name or the badge never reach the listener.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPersonClick(item);
                }
            }
        });
        // 按级别显示职位标签
        if (item.level == null || "null".equals(item.level) || item.level.isEmpty()) {
            // A null level, the literal text "null", or an empty string hides the badge. A blank
            // string such as "  " is not empty, so it reaches the switch, trims to "", and is then
            // hidden by the default case.
            holder.positionTagView.setVisibility(View.GONE);
        } else {
            // The badge is made visible before the switch, and the default case hides it again. An
            // unmatched level such as "manager" therefore ends up hidden, even on a recycled row
            // that showed a badge before.
            holder.positionTagView.setVisibility(View.VISIBLE);
            // Trimming lets " chief " match and show 首席, but the match is case-sensitive, so
            // "Senior" falls through to the default case and hides the badge.
            switch (item.level.trim()) {
                case "资深":
                case "senior":
                    holder.positionTagView.setText("资深");
                    // Each level sets its own background resource, so a recycled row never keeps
                    // another level's color.
                    holder.positionTagView.setBackgroundResource(R.drawable.btn_36a8f4_63c2fe_bg_c7dp_1101);
                    break;
                case "首席":
                case "chief":
                    holder.positionTagView.setText("首席");
                    holder.positionTagView.setBackgroundResource(R.drawable.btn_ffa40e_ffb949_bg_c7dp_1101);
                    break;
                case "总监":
                case "director":
                    holder.positionTagView.setText("总监");
                    holder.positionTagView.setBackgroundResource(R.drawable.btn_f63366_fa557a_bg_c7dp_1101);
                    break;
                default:
                    holder.positionTagView.setVisibility(View.GONE);
                    break;
            }
        }

    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView coverView;
        private final TextView nameView;
        private final TextView positionTagView;

        PersonViewHolder(@NonNull View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_img);
            nameView = view.findViewById(R.id.tv_name);
            positionTagView = view.findViewById(R.id.tv_person_position_tag);
        }
    }

    public OnPersonClickListener listener;

    public interface OnPersonClickListener {
        void onPersonClick(FourPersonDetailBean.FourPersonDetailItem personData);
    }

    public void setListener(OnPersonClickListener listener) {
        this.listener = listener;
    }
}
