/*
 * Each row inflates a car detail layout and loads the mapped item's src image at the small size
 * through LoadingImageView. The holder looks up that image view once, when the row is created.
 */
package com.peltebex.peltebex_polarbear.boe.viewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;

import java.util.List;

import library.view.LoadingImageView;

/**
 * Binds car image rows for a list that looks endless: the item count is Integer.MAX_VALUE when items exist
 * and real items repeat in order.
 */
public class WeddingCarDetailAdapter extends RecyclerView.Adapter<WeddingCarDetailAdapter.CarDetailViewHolder> {
    /**
     * Held by reference; an empty list gives zero rows.
     */
    private List<WeddingBanquetItem.CardItems.CardItem> items;
    private Context context;
    private LayoutInflater inflater;

    public WeddingCarDetailAdapter(Context context, List<WeddingBanquetItem.CardItems.CardItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CarDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wedding_car_detail, parent, false);
        return new CarDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarDetailViewHolder holder, int position) {
        // The modulo maps the huge position range back onto real items. With 3 items, position 7
        // gives 7 % 3 = 1, the second item. getItemCount returns 0 for an empty list, so no
        // position reaches this line with a size of zero.
        WeddingBanquetItem.CardItems.CardItem item = items.get(position % items.size());
        holder.image.loadImage(item.src, LoadingImageView.Type.SMALL);
    }

    @Override
    public int getItemCount() {
        // Endless scrolling: positions wrap around the item list
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    class CarDetailViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView image;

        public CarDetailViewHolder(View itemView) {
            super(itemView);
            image = (LoadingImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
