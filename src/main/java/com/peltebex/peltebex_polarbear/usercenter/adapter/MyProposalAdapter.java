/*
 * Renders one proposal card in a MultiType list: onCreateViewHolder inflates the card and caches
 * its child views in MyProposalViewHolder, then onBindViewHolder hands each MyProposalItem to
 * bind. Expired items (is_expire of 1) get a hidden edit button, a visible marker icon and a click
 * that only shows a toast. All other items show the edit button and pass edit and card clicks to
 * the OnProposalActionListener given to setListener, and those clicks do nothing while no listener
 * is set.
 */
package com.peltebex.peltebex_polarbear.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.usercenter.bean.MyProposalItem;
import com.peltebex.haloutil.ToastUtil;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MyProposalAdapter extends ItemViewBinder {
    private OnProposalActionListener listener;

    public interface OnProposalActionListener {
        void onEditClick(MyProposalItem proposalItem);

        void onItemClick(MyProposalItem proposalItem);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The binder extends the raw ItemViewBinder, so the framework passes Object and the base
        // holder type; both casts assume this binder is registered for MyProposalItem and that the
        // holder came from createViewHolder.
        bind((MyProposalViewHolder) holder, (MyProposalItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto construction when the binder is registered.
     */
    public MyProposalAdapter setListener(OnProposalActionListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected MyProposalViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params to the inflated root.
        View root2 = inflater.inflate(R.layout.item_my_proposal, root, false);
        return new MyProposalViewHolder(root2);
    }

    protected void bind(@NonNull MyProposalViewHolder holder, @NonNull final MyProposalItem item) {
        holder.cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
        // For groom "A" and bride "B" this shows "A & B"; a null name is concatenated as the text
        // "null".
        holder.name.setText(item.groom_name + " & " + item.bride_name);
        holder.hotel.setText("酒店：" + item.wedding_address);
        holder.marryTime.setText("婚期：" + item.wedding_time);
        holder.expireTime.setText(item.expire_title);
        // Appending an empty string turns the int into text; passing the int straight to setText
        // would be read as a string resource id.
        holder.viewCount.setText(item.view + "");
        // Holders are recycled between items, so each branch sets the edit button, the icon and
        // both click listeners again, clearing state left by the previous item.
        if (item.is_expire == 1) {
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.enableIcon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(holder.itemView.getContext(), "该提案已失效，请选择其他提案");
                }
            });
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(item);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            holder.enableIcon.setVisibility(View.INVISIBLE);
        }
    }

    static class MyProposalViewHolder extends RecyclerView.ViewHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView hotel;
        public TextView marryTime;
        public TextView expireTime;
        public ImageView editButton;
        public View lastLine;
        public ImageView enableIcon;
        public TextView viewCount;

        /**
         * Looks up every child view once per holder, so bind can set them without searching the
         * view tree.
         */
        MyProposalViewHolder(View item) {
            super(item);
            cover = (LoadingImageView) item.findViewById(R.id.iv_main);
            name = (TextView) item.findViewById(R.id.tv_name);
            hotel = (TextView) item.findViewById(R.id.tv_hotel);
            marryTime = (TextView) item.findViewById(R.id.tv_marry_time);
            expireTime = (TextView) item.findViewById(R.id.tv_expire_time);
            editButton = (ImageView) item.findViewById(R.id.iv_edit);
            lastLine = item.findViewById(R.id.last_line);
            enableIcon = (ImageView) item.findViewById(R.id.iv_enable);
            viewCount = (TextView) item.findViewById(R.id.tv_view);
        }
    }
}
