/*
 * Draws one earlier-owner row of the ownership timeline: the owner's name, the contract upload
 * date, and connector images above and below. The row's adapter position and the adapter's item
 * count at bind time decide which connectors show and whether the contract link appears. Tapping
 * the link opens the row's contract images in PhotoViewActivity, or shows a toast when there are
 * none.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.PhotoViewActivity;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;
import library.listutil.ToastUtils;
import me.drakeet.multitype.ItemViewBinder;

public class OwnerShipItemBinder extends ItemViewBinder<OwnerShipItem, OwnerShipItemBinder.OwnerShipItemViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull OwnerShipItemViewHolder holder, @NonNull OwnerShipItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected OwnerShipItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OwnerShipItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_owner_ship, parent, false);
        return new OwnerShipItemViewHolder(root);
    }


    protected void bindItem(@NonNull OwnerShipItemViewHolder holder, @NonNull final OwnerShipItem item) {
        // the first and last rows hide the top and bottom decoration respectively
        if (getPosition(holder) == 0) {
            holder.contractView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the connector's space in the layout, so text stays aligned whether
            // or not a connector is drawn.
            holder.topImage.setVisibility(View.INVISIBLE);
            // The item count is read at bind time. A row that is already bound only gets new
            // connectors when the adapter binds it again.
            holder.bottomImage.setVisibility(getAdapter().getItemCount() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.contractView.setVisibility(View.GONE);
            holder.topImage.setVisibility(View.VISIBLE);
            holder.bottomImage.setVisibility(View.INVISIBLE);
        } else {
            holder.contractView.setVisibility(View.GONE);
            holder.topImage.setVisibility(View.VISIBLE);
            holder.bottomImage.setVisibility(View.VISIBLE);
        }

        // A missing user or an empty name both fall back to the bare label prefix.
        if (item.user != null && !TextUtils.isEmpty(item.user.name)) {
            holder.nameView.setText("曾经权属人：" + item.user.name);
        } else {
            holder.nameView.setText("曾经权属人：");
        }
        // TextUtils.isEmpty treats null and an empty string the same way, so either one leaves
        // only the label prefix.
        if (!TextUtils.isEmpty(item.created_time)) {
            holder.timeView.setText("上传合同日期：" + item.created_time);
        } else {
            holder.timeView.setText("上传合同日期：");
        }

        // Set on every bind so the handler refers to the item currently bound to this holder.
        holder.contractView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The check runs at tap time. A null or empty compact_src shows a toast instead of
                // opening the viewer.
                if (CollectionUtil.isEmpty(item.compact_src)) {
                    ToastUtils.showToast(v.getContext(), "电子合同不存在");
                    return;
                }

                // path_url values keep list order, and the viewer starts at the first one.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < item.compact_src.size(); i++) {
                    list.add(item.compact_src.get(i).path_url);
                }
                PhotoViewActivity.launchFromContext(v.getContext(), list, 0);
            }
        });
    }


    /**
     * Only caches view lookups. All visibility decisions are made in bindItem.
     */
    static class OwnerShipItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView topImage;
        private ImageView bottomImage;
        private HLTextView nameView;
        private HLTextView timeView;
        private HLTextView contractView;

        OwnerShipItemViewHolder(View itemView) {
            super(itemView);
            topImage = (ImageView) itemView.findViewById(R.id.iv_owner_ship_top);
            bottomImage = (ImageView) itemView.findViewById(R.id.iv_owner_ship_bottom);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            timeView = (HLTextView) itemView.findViewById(R.id.tv_time);
            contractView = (HLTextView) itemView.findViewById(R.id.tv_contract);
        }
    }
}
