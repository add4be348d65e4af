/*
 * Binds guest attendance replies into rows showing the guest name, a labelled reply time, and the
 * number field followed by a fixed suffix. Unread replies, those whose is_read is "0", show the
 * avatar and divider, and read ones hide them. The listener given to setFeastClickListener is
 * stored in a static field, so every instance of the binder shares it.
 */
package com.peltebex.invitation_card.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.bean.InvitationGuestFeastItem;

import me.drakeet.multitype.ItemViewBinder;

public class InvitationGuestFeastBinder extends ItemViewBinder {
    /**
     * Static, so a setter call on any instance replaces the listener for all of them, and the
     * listener stays referenced until it is replaced.
     */
    public static FeastClickListener feastClickListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        FeastViewHolder viewHolder = (FeastViewHolder) holder;
        bindFeast(viewHolder, (InvitationGuestFeastItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public InvitationGuestFeastBinder setFeastClickListener(FeastClickListener listener) {
        feastClickListener = listener;
        return this;
    }

    @NonNull
    protected FeastViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_invitation_guest_feast, parent, false);
        return new FeastViewHolder(root);
    }

    /**
     * A null feast leaves the row's previous content in place.
     */
    protected void bindFeast(@NonNull FeastViewHolder holder, @NonNull InvitationGuestFeastItem feast) {
        if (feast != null) {
            holder.bindItem(feast);
        }
    }

    public static class FeastViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView userName, timeText, statusText;
        private View divider;
        private TextView placeholderText;

        public FeastViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_feast_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_feast_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_feast_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_feast_status);
            divider = itemView.findViewById(R.id.view);
        }

        public void bindItem(InvitationGuestFeastItem feast) {
            userName.setText(feast.name);
            timeText.setText("回复时间：" + feast.created_at);
            // number is concatenated as it is, so a value of 3 shows 3 followed by the suffix.
            statusText.setText(feast.number + "人赴宴");
            // is_read must not be null because equals is called on it, and both branches set
            // visibility because rows are recycled.
            if (feast.is_read.equals("0")) {
                avatar.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                avatar.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    public interface FeastClickListener {
        void onFeastClick(String id, int position);
    }
}
