/*
 * MultiType binder that draws MusicListItem rows: the title, a check icon and highlight colour for
 * the selected track, and badges for default, hot and new. The first row gets an extra top margin.
 * Each tap goes to the optional OnMusicSelectListener with its item.
 */
package com.peltebex.invitation_card.activity.setting.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.bean.MusicListItem;

import me.drakeet.multitype.ItemViewBinder;

public class MusicItemBinder extends ItemViewBinder {

    @NonNull
    protected MusicViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_card_setting_music, parent, false);
        // Reads the dp_10 dimension in pixels into a field shared by all rows. Every holder is
        // created before it is bound, so the field is set by the time bindMusicItem reads it.
        topMargin = (int) parent.getResources().getDimension(R.dimen.dp_10);
        return new MusicViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindMusicItem((MusicViewHolder) holder, (MusicListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    private int topMargin;

    private OnMusicSelectListener listener;

    public void setOnMusicSelectListener(OnMusicSelectListener listener) {
        this.listener = listener;
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;

        private ImageView selectIcon;

        private HLTextView defaultView;

        private HLTextView hotView;

        private HLTextView newView;

        MusicViewHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_title);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            defaultView = (HLTextView) itemView.findViewById(R.id.tv_default);
            hotView = (HLTextView) itemView.findViewById(R.id.tv_hot);
            newView = (HLTextView) itemView.findViewById(R.id.tv_new);
        }
    }

    protected void bindMusicItem(@NonNull MusicViewHolder holder, @NonNull final MusicListItem item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only position 0 gets the margin. Other rows are reset to 0 because a recycled holder
        // that once sat at the top would keep its margin; for example, row 0 reused at position 12
        // has its margin cleared.
        int position = getPosition(holder);
        if (position == 0) {
            params.topMargin = topMargin;
        } else {
            params.topMargin = 0;
        }
        holder.titleView.setText(item.name);

        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // item's selection look.
        if (item.is_selected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.fe246c));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
        }

        if (item.is_default) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }

        // is_hot and is_new are strings; only "1" shows the badge, and null or any other value
        // hides it.
        if ("1".equals(item.is_hot)) {
            holder.hotView.setVisibility(View.VISIBLE);
        } else {
            holder.hotView.setVisibility(View.GONE);
        }

        if ("1".equals(item.is_new)) {
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.newView.setVisibility(View.GONE);
        }

        // The listener is checked at click time, so taps before one is set are dropped.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onMusicSelected(item);
                }
            }
        });
    }

    public interface OnMusicSelectListener {
        void onMusicSelected(MusicListItem item);
    }
}
