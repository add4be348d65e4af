/*
 * Binds one FollowStatusItem of a follow-up history. It shows the time, the content, and either a
 * "tips" style or a normal entry with the staff name. It also shows the shade view on the first
 * position, a status-change row when the statuses differ, and a three-column grid of images whose
 * taps open HLPhotoViewActivity. Each bind builds a fresh nested adapter for the images, so no
 * image adapter is shared between rows.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowStatusItem;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.view.HLPhotoViewActivity;
import com.peltebex.haloui.view.HLTextView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FollowStatusViewBinder extends me.drakeet.multitype.ItemViewBinder<FollowStatusItem, FollowStatusViewBinder.FollowStatusHolder> {

    @NonNull
    @Override
    protected FollowStatusHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_customer_follow, parent, false);
        return new FollowStatusViewBinder.FollowStatusHolder(root);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onBindViewHolder(@NonNull FollowStatusViewBinder.FollowStatusHolder holder, @NonNull FollowStatusItem item) {
        holder.timeText.setText(item.created_at);

        // equals is called on the constant, so a null type falls into the normal branch instead of
        // throwing.
        if ("tips".equals(item.type)) {
            //提示跟进信息
            holder.infoLayout.setVisibility(View.GONE);
            holder.bgView.setVisibility(View.VISIBLE);
            holder.descText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2978ff));
        } else {
            holder.descText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.bgView.setVisibility(View.GONE);

            // A missing staff or staff name shows "-" rather than keeping the previous row's name.
            if (item.staff != null && item.staff.name != null) {
                holder.customerNameText.setText(item.staff.name);
            } else{
                holder.customerNameText.setText("-");
            }
        }

        holder.descText.setText(item.content);

        // INVISIBLE, not GONE, keeps the shade's space on the other rows.
        if (getPosition(holder) == 0) {
            holder.shadeView.setVisibility(View.VISIBLE);
        } else {
            holder.shadeView.setVisibility(View.INVISIBLE);
        }

        // Hidden only when both statuses are non-null and equal. Example: old "A" with new "A"
        // hides the row, old "A" with new "B" shows both, and a null new_status always shows the
        // row.
        if (item.new_status == null || !item.new_status.equals(item.old_status)) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.prevStatusText.setText(item.old_status);
            holder.newStatusText.setText(item.new_status);
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtil.isEmpty(item.images)) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            // The preview handler rebuilds the list of paths from item.images on each tap and
            // opens the viewer at the tapped index. That index must therefore match the order of
            // item.images, which is also the order the grid shows.
            adapter.register(ImageItem.class, new ChoosePicAdapter(false).setListener(new ChoosePicAdapter.PicActionListener() {
                @Override
                public void onPreview(int position) {
                    KeyboardUtil.hideKeyboard(holder.picsList);
                    List<String> pics = new ArrayList<>();
                    for (int i = 0; i < item.images.size(); i++) {
                        pics.add(item.images.get(i).path);
                    }
                    //预览
                    HLPhotoViewActivity.start(holder.itemView.getContext(), pics, position, true);
                }

                @Override
                public void onDelete(int position) {

                }
            }));

            // Items is handed to the adapter while still empty; the addAll and
            // notifyDataSetChanged that follow are what make the grid show the images.
            adapter.setItems(items);
            // Three columns per row; a new layout manager and adapter replace any left on this
            // holder by an earlier bind.
            holder.picsList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
            holder.picsList.setAdapter(adapter);
            items.addAll(item.images);
            adapter.notifyDataSetChanged();
        } else {
            // When CollectionUtil reports the image list empty, the whole picture block is hidden.
            holder.picsLayout.setVisibility(View.GONE);
        }
    }

    static class FollowStatusHolder extends RecyclerView.ViewHolder {
        private View shadeView;
        private LinearLayout statusLayout;
        private HLTextView timeText;
        private HLTextView customerNameText;
        private HLTextView prevStatusText;
        private HLTextView newStatusText;
        private HLTextView descText;
        private LinearLayout infoLayout;
        private View bgView;
        private LinearLayout picsLayout;
        private RecyclerView picsList;

        FollowStatusHolder(View itemView) {
            super(itemView);
            shadeView = itemView.findViewById(R.id.view_shade);
            statusLayout = itemView.findViewById(R.id.ll_status);
            timeText = itemView.findViewById(R.id.tv_follow_time);
            customerNameText = itemView.findViewById(R.id.tv_customer_name);
            prevStatusText = itemView.findViewById(R.id.tv_status_pre);
            newStatusText = itemView.findViewById(R.id.tv_status_new);
            descText = itemView.findViewById(R.id.tv_status_desc);
            infoLayout = itemView.findViewById(R.id.ll_info);
            bgView = itemView.findViewById(R.id.view_bg);
            picsLayout = itemView.findViewById(R.id.ll_pics);
            picsList = itemView.findViewById(R.id.rv_pics);
        }
    }
}
