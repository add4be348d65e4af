/*
 * Draws one query-history card: a cover image, a title and a colored type tag chosen from the
 * item's type string. Each known type sets the cover width, the tag text and the tag background.
 * Craftsman items also choose their tag text from the numeric cate. The cover is loaded through
 * ImageLoader2. A tap passes the item to the listener from setListener, which HistoryTypeBinder
 * connects to its own listener.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import me.drakeet.multitype.ItemViewBinder;

public class QueryHistoryItemBinder extends ItemViewBinder<QueryHistoryItem, QueryHistoryItemBinder.QueryHistoryItemViewHolder> {

    /**
     * Called without a null check when a card is tapped, so it must be set before cards can be
     * tapped.
     */
    private ItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull QueryHistoryItemViewHolder holder, @NonNull final QueryHistoryItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected QueryHistoryItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    public QueryHistoryItemBinder setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected QueryHistoryItemViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_history_item, parent, false);
        return new QueryHistoryItemViewHolder(root);
    }


    protected void bindItem(@NonNull QueryHistoryItemViewHolder holder, @NonNull final QueryHistoryItem item) {
        // This same params object is changed inside the switch and then written back at the end of
        // bindItem.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();
        // type must not be null, because a switch on a String throws NullPointerException on null.
        // A type that matches no case sets none of the width, title or tag, so those keep what the
        // holder last showed.
        switch (item.type) {
            case "goods":
                // goods, hotel and car use the wider dp_109 cover. craftsman uses the narrower
                // dp_80 cover.
                params.width = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_109);
                holder.titleView.setText(item.title);
                holder.typeView.setText("案例");
                holder.typeView.setBackgroundResource(R.drawable.btn_ff516e_bg_c3dp_c10dp_1001);
                break;
            case "craftsman":
                params.width = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_80);
                holder.titleView.setText(item.title);
                // A cate outside 1 to 4 leaves the tag text as it was from the previous bind, but
                // the craftsman background is still applied.
                switch (item.cate) {
                    case 1:
                        holder.typeView.setText("司仪");
                        break;
                    case 2:
                        holder.typeView.setText("摄像");
                        break;
                    case 3:
                        holder.typeView.setText("摄影");
                        break;
                    case 4:
                        holder.typeView.setText("跟妆");
                        break;
                }
                holder.typeView.setBackgroundResource(R.drawable.btn_3296fa_bg_c3dp_c10dp_1001);
                break;
            case "hotel":
                params.width = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_109);
                holder.titleView.setText(item.title);
                holder.typeView.setText("婚宴");
                holder.typeView.setBackgroundResource(R.drawable.btn_ffc160_bg_c3dp_c10dp_1001);
                break;
            case "car":
                params.width = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_109);
                holder.titleView.setText(item.title);
                holder.typeView.setText("婚车");
                holder.typeView.setBackgroundResource(R.drawable.btn_b368ff_bg_c3dp_c10dp_1001);
                break;
        }
        ImageLoader2.loadBitmap(holder.itemView.getContext(), item.cover, holder.coverImage);
        // Replaced on every bind so a tap reports the item currently shown.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onItemClick(item);
            }
        });
        // Writing the params back makes the view request a new layout. Changing the width field
        // alone does not do that.
        holder.coverImage.setLayoutParams(params);
    }


    static class QueryHistoryItemViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout cardView;
        private RoundedImageView coverImage;
        private HLTextView titleView;
        private HLTextView typeView;

        QueryHistoryItemViewHolder(View itemView) {
            super(itemView);
            cardView = (FrameLayout) itemView.findViewById(R.id.fl_card_view);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_cover);
            // This id is resolved through com.peltebex.app.R while the other ids use this module's
            // R, so that id must exist in the inflated layout.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            typeView = (HLTextView) itemView.findViewById(R.id.tv_type);

        }
    }

    public interface ItemClickListener {
        void onItemClick(QueryHistoryItem item);
    }
}
