/*
 * MultiType binder that draws PoiStatusItem rows, each a wrapped POI and a selected flag, in the
 * shared address row layout. Each row shows the title, a location line and a select marker. Each
 * tap goes to an optional OnPoiSelectListener with the whole item.
 */
package com.peltebex.invitation_card.activity.setting.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.bean.PoiStatusItem;

import me.drakeet.multitype.ItemViewBinder;

public class PoiItemBinder extends ItemViewBinder {

    @NonNull
    protected PoiViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_card_setting_address, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPoi((PoiViewHolder) holder, (PoiStatusItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    private OnPoiSelectListener listener;

    public void setOnPoiSelectListener(OnPoiSelectListener listener) {
        this.listener = listener;
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {

        private HLTextView nameView;

        private HLTextView locationView;

        private HLTextView selectView;

        PoiViewHolder(View itemView) {
            super(itemView);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            locationView = (HLTextView) itemView.findViewById(R.id.tv_location);
            selectView = (HLTextView) itemView.findViewById(R.id.tv_select);
        }
    }

    protected void bindPoi(@NonNull PoiViewHolder holder, @NonNull final PoiStatusItem poiStatusItem) {
        holder.nameView.setText(poiStatusItem.poi_item.getTitle());
        // When the area name equals the snippet, the city is followed only by the snippet, so the
        // area is not shown twice. Example: city "C", area "D", snippet "D" gives "CD"; with
        // snippet "S" it gives "CDS".
        if (poiStatusItem.poi_item.getAdName().equals(poiStatusItem.poi_item.getSnippet())) {
            holder.locationView.setText(poiStatusItem.poi_item.getCityName() + poiStatusItem.poi_item.getSnippet());
        } else {
            holder.locationView.setText(poiStatusItem.poi_item.getCityName() + poiStatusItem.poi_item.getAdName() + poiStatusItem.poi_item.getSnippet());
        }
        // Replaced on every bind, so a recycled row reports the item it shows now; a null listener
        // drops the tap.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onPoiSelected(poiStatusItem);
                }
            }
        });

        // Visibility is set on every bind, so recycled rows match the current item's is_select
        // flag.
        if (poiStatusItem.is_select) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    public interface OnPoiSelectListener {
        void onPoiSelected(PoiStatusItem item);
    }


}
