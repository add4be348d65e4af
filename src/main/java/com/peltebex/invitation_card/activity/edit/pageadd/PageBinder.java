/*
 * Binds one card page thumbnail in a list. It sets margins that depend on whether the item sits at
 * an end, labels the page by its type, loads its local cover and marks the page when it is
 * selected. A tap reports the holder's position, read at tap time, to an OnPageClickListener.
 * Margin sizes come from resources in onCreateViewHolder and are stored in binder fields for
 * onBindViewHolder.
 */
package com.peltebex.invitation_card.activity.edit.pageadd;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;

import me.drakeet.multitype.ItemViewBinder;

public class PageBinder extends ItemViewBinder<CardPageItem, PageBinder.PageViewHolder> {

    private OnPageClickListener listener;

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    /**
     * gap separates neighbouring pages, startMargin is used only before the first item and
     * endMargin only after the last.
     */
    private int gap;
    private int startMargin;
    private int endMargin;

    @Override
    @NonNull
    protected PageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_card_page, parent, false);
        gap = (int) parent.getResources().getDimension(R.dimen.dp_5);
        endMargin = (int) parent.getResources().getDimension(R.dimen.dp_10);
        startMargin = (int) parent.getResources().getDimension(R.dimen.dp_20);
        return new PageViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final PageViewHolder holder, @NonNull CardPageItem item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // With 4 items, position 0 gets startMargin left and gap right, positions 1 and 2 get gap
        // on both sides, and position 3 gets gap left and endMargin right. A single item gets
        // startMargin and endMargin.
        if (getPosition(holder) == 0) {
            params.leftMargin = startMargin;
        } else {
            params.leftMargin = gap;
        }
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            params.rightMargin = endMargin;
        } else {
            params.rightMargin = gap;
        }
        // Reads the position when tapped rather than capturing it at bind time, so the reported
        // index follows the holder's current place in the adapter.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onPageClick(getPosition(holder));
            }
        });
        // Any other type leaves titleText untouched, so a recycled view keeps the label of its
        // earlier item.
        switch (item.type) {
            case "first":
                holder.titleText.setText("封面");
                break;
            case "page":
                // The number is the adapter position itself, so the item at position 2 is labelled
                // 第2页.
                holder.titleText.setText("第" + getPosition(holder) + "页");
                break;
            case "last":
                holder.titleText.setText("致宾客页");
                break;
        }
        CardImageHelper.loadLocalCoverImage(holder.itemView.getContext(), holder.coverImage, item.id, item.cover, item.update_time);
        // Both branches set the icon visibility and the background, so a recycled view never keeps
        // the selection look of its previous item.
        if (item.is_selected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.coverContainer.setBackgroundResource(R.drawable.btn_fe246c_bg_w1dp);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.coverContainer.setBackground(null);
        }
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout coverContainer;
        private ImageView coverImage;
        private ImageView selectIcon;
        private HLTextView titleText;

        PageViewHolder(View itemView) {
            super(itemView);
            coverContainer = (FrameLayout) itemView.findViewById(R.id.fl_cover);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
