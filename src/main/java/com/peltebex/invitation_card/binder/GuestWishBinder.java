/*
 * Binds guest wish items into rows showing the name, creation time and message, with a delete icon
 * that reports the wish to an optional WishClickListener. The listener is stored on the binder and
 * passed into each holder's bindItem. Setting it after rows are bound therefore affects only rows
 * bound later. Unread wishes, those whose is_read is "0", show the avatar and divider, and the
 * others hide both.
 */
package com.peltebex.invitation_card.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.bean.InvitationGuestWishItem;

import me.drakeet.multitype.ItemViewBinder;

public class GuestWishBinder extends ItemViewBinder {
    private WishClickListener wishClickListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        WishViewHolder viewHolder = (WishViewHolder) holder;
        bindWish(viewHolder, (InvitationGuestWishItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns the binder so the call can be chained where the binder is registered.
     */
    public GuestWishBinder setWishClickListener(WishClickListener listener) {
        wishClickListener = listener;
        return this;
    }

    @NonNull
    protected WishViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_invitation_guest_wish, parent, false);
        return new WishViewHolder(root);
    }

    /**
     * A null wish leaves the row showing whatever it last held.
     */
    protected void bindWish(@NonNull WishViewHolder holder, @NonNull InvitationGuestWishItem wish) {
        if (wish != null) {
            holder.bindItem(wish, wishClickListener);
        }
    }

    /**
     * Static, so it holds no reference to the binder; the listener reaches it as a bindItem
     * argument instead.
     */
    public static class WishViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar, deleteButton;
        private TextView userName, timeText, contentText;
        private View divider;

        public WishViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_wish_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_wish_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_wish_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_wish_content);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            divider = itemView.findViewById(R.id.view);
        }

        public void bindItem(InvitationGuestWishItem wish, WishClickListener listener) {
            userName.setText(wish.name);
            timeText.setText(wish.created_at);
            contentText.setText(wish.message);
            // A new click handler replaces the old one on every bind, so a recycled row reports
            // the wish it was last bound to, and a null listener makes the tap do nothing.
            deleteButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(listener != null) {
                        listener.onWishClick(wish);
                    }
                }
            });
            // is_read must not be null because equals is called on it, and both branches set
            // visibility because a recycled row keeps its previous state.
            if (wish.is_read.equals("0")) {
                avatar.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                avatar.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    public interface WishClickListener {
        void onWishClick(InvitationGuestWishItem wish);
    }
}
