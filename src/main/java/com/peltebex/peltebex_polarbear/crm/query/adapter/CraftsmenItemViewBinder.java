/*
 * Binds one craftsman list row: a cover image, a title, and either a team caption or a level tag
 * with a price, depending on whether the item's type is "team". A row tap is sent to the
 * CraftsmenItemClickListener given through setListener. setListener must be called before any row
 * is tapped, because the click handler uses the listener without checking it.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 说明：工匠独立个体（包含团队和单人，流程一样，只是UI的文字显示位置不一样）
 */
public class CraftsmenItemViewBinder extends ItemViewBinder {

    public interface CraftsmenItemClickListener {
        void onItemClick(CraftsmenItem craftsmenItem);
    }

    /**
     * Set through setListener and read only when a row is clicked.
     */
    private CraftsmenItemClickListener listener;

    /**
     * Returns this, so the binder can be set up and registered in one chained expression.
     */
    public CraftsmenItemViewBinder setListener(CraftsmenItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CraftsmenItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_query_craftsmen_item, parent, false);
        return new CraftsmenItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCraftsmenItem((CraftsmenItemViewHolder) holder, (CraftsmenItem) item);
    }

    protected void bindCraftsmenItem(@NonNull CraftsmenItemViewHolder holder, @NonNull final CraftsmenItem item) {
        // Loads the cover with the MIDDLE size type of LoadingImageView.
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        // Comparing with the literal first means a null type is handled with no exception and
        // falls into the individual branch.
        if ("team".equals(item.type)) { // 团队
            // Team rows hide the level and price and show the team caption. Here the team caption
            // holds the title and the main title line holds sub_title.
            holder.levelText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.teamText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.sub_title);
            holder.teamText.setText(item.title);
        } else {
            // Every visibility is set again in both branches because a recycled holder may still
            // be laid out for the other kind of row.
            holder.levelText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.teamText.setVisibility(View.GONE);
            holder.titleText.setText(item.title);
            holder.levelText.setText(item.tag);
            // The price gets a ¥ prefix, so a price of 88 shows "¥88".
            holder.priceText.setText("¥" + item.price);
        }
        // The listener is replaced on each bind so the click reports the item bound now, not an
        // earlier item of a recycled holder.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    static class CraftsmenItemViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage; // 大图
        private HLTextView levelText; // 级别
        private HLTextView titleText; // 标题
        private HLTextView priceText; // 价格
        private HLTextView teamText; // 团队

        CraftsmenItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            // tv_title is taken from com.peltebex.app.R, not this module's R.
            titleText = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            levelText = itemView.findViewById(R.id.tv_level);
            priceText = itemView.findViewById(R.id.tv_price);
            teamText = itemView.findViewById(R.id.tv_team);
        }
    }
}
