/*
 * Binds one page template cell in a three-column grid. It sizes the cell from the screen width,
 * gives it side margins that depend on its column, loads its cover and reports taps to an
 * OnItemClickListener. The sizes are computed in onCreateViewHolder and kept in binder fields,
 * which onBindViewHolder then reads. Binding therefore depends on at least one holder having been
 * created by this binder.
 */
package com.peltebex.invitation_card.activity.edit.pageadd;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import library.view.LoadingImageView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;

import me.drakeet.multitype.ItemViewBinder;

public class AddItemBinder extends ItemViewBinder<CardPageItem, AddItemBinder.ItemViewHolder> {

    /**
     * Pixel sizes shared by every cell, recomputed from the parent's resources each time a holder
     * is created.
     */
    private int itemWidth;
    private int itemHeight;
    private int innerGap;
    private int midGap;
    private int outerGap;

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_card_page_add, parent, false);
        // Splits the screen width, minus the total horizontal spacing, into three. For example, a
        // 1080 px screen with dp_45 at 135 px gives (1080 - 135) / 3 = 315 px.
        itemWidth = (int) ((ScreenUtil.getScreenWidth(parent.getContext()) - parent.getResources().getDimension(R.dimen.dp_45)) / 3f);
        // Keeps a 110:178 width-to-height ratio with integer math, so 315 * 178 / 110 = 56070 /
        // 110, which truncates to 509 px.
        itemHeight = itemWidth * 178 / 110;
        innerGap = (int) parent.getResources().getDimension(R.dimen.dp_2);
        outerGap = (int) parent.getResources().getDimension(R.dimen.dp_13);
        midGap = (int) parent.getResources().getDimension(R.dimen.dp_7_5);
        return new ItemViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull final CardPageItem item) {
        // Edits the params already on the view in place. The cast holds because AddGridBinder
        // gives the grid a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // 按所在列设置左右间距
        if (getPosition(holder) % 3 == 0) {
            // The left column has outerGap outside and innerGap inside, the right column mirrors
            // that, and the middle column has midGap on both sides.
            params.leftMargin = outerGap;
            params.rightMargin = innerGap;
        } else if (getPosition(holder) % 3 == 2) {
            params.leftMargin = innerGap;
            params.rightMargin = outerGap;
        } else if (getPosition(holder) % 3 == 1) {
            params.leftMargin = midGap;
            params.rightMargin = midGap;
        }
        // Fixed on every bind, overriding whatever size the layout file gave the cell.
        params.width = itemWidth;
        params.height = itemHeight;
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        // A fresh click handler on each bind captures this item, so a recycled view reports the
        // item it now shows. The listener field is read at tap time.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CardPageItem item);
    }
}
