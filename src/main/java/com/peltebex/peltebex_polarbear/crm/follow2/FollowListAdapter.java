/*
 * Binds CustomListItem rows for customer follow-up. bindItem sets the background from the sticky
 * flag and the red dot from the follow flag, fills in name and creator, and builds a multi-line
 * summary whose middle line depends on status. It also styles the status badge through
 * LevelStyles. A tap opens CustomerDetailActivity with userType, while a long press and the share
 * icon report to the FollowActionListener. userType and listener are plain fields read at bind and
 * click time, so they should be set before rows bind.
 */
package com.peltebex.peltebex_polarbear.crm.follow2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.bean.CustomListItem;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.manager.LevelStyles;
import com.peltebex.haloui.TextHelper;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 客户跟进
 */
public class FollowListAdapter extends ItemViewBinder {
    /**
     * Set per instance, so each FollowListAdapter keeps its own listener.
     */
    public FollowActionListener listener;
    /**
     * Compared with "type_leader" in bindItem to decide whether the allocate icon shows, and
     * passed to CustomerDetailActivity on tap. The tap reads it then, but icon visibility changes
     * only when a row is rebound.
     */
    public String userType;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for CustomListItem rows.
        bindItem((FollowViewHolder) holder, (CustomListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setListener(FollowActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected FollowViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_follow, parent, false);
        return new FollowViewHolder(root);
    }

    protected void bindItem(@NonNull final FollowViewHolder holder, @NonNull final CustomListItem item) {
        // Both branches set a background, so a recycled row never keeps the sticky color of an
        // earlier item. Only is_sticky == 1 counts as sticky.
        if (item.is_sticky == 1) {
            holder.container.setBackgroundResource(R.color.f8f8fa);
        } else {
            holder.container.setBackgroundResource(R.color.white);
        }
        // The red dot shows only when is_follow is exactly 0; any other value hides it.
        if (item.is_follow == 0) {
            holder.redDotText.setVisibility(View.VISIBLE);
        } else {
            holder.redDotText.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.name);
        holder.createUserText.setText(item.create_user);
        // otherInfo stays empty for statuses other than "2", "4" and "5", so those rows show just
        // the phone and follower lines. For example, status "4" yields
        // "手机号码：<phone>\n到店时间：<to_shop_time>\n跟进人：<face_sale_name>", and a null field is
        // concatenated as the text "null".
        String otherInfo = "";
        if("2".equals(item.status)){//预约到店
            otherInfo = "\n预约到店时间："+item.reserve_time;
        }else if("4".equals(item.status)){//已到店
            otherInfo = "\n到店时间："+item.to_shop_time;
        }else if("5".equals(item.status)){//跟进中
            otherInfo = "\n下次跟进时间："+item.next_follow_at;
        }
        TextHelper.setText(holder.followsText, "手机号码：" + item.phone + otherInfo+ "\n跟进人：" + item.face_sale_name );
        // The badge's text color and background are both chosen from the same status string, so
        // they change together.
        holder.statusText.setTextColor(LevelStyles.getLevelColor(holder.itemView.getContext(), item.status));
        holder.statusText.setBackgroundResource(LevelStyles.getLevelBackground(item.status));
        holder.statusText.setText(item.status_title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userType is read through the outer instance when the row is tapped, not copied
                // at bind time.
                CustomerDetailActivity.startWithFromType(v.getContext(), item.customer_id, item.customer_service_id, FollowListAdapter.this.userType);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are ignored when no listener has been set, but they are still
                // consumed.
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                // Returning true consumes the long press, so releasing the finger does not also
                // run the row's click.
                return true;
            }
        });

        // The icon needs both a "type_leader" user and allocatable "1". The else branch also
        // clears the click listener, so a recycled row cannot allocate the previous item.
        if ("type_leader".equals(userType) && "1".equals(item.allocatable)) {
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllocateClick(item);
                    }
                }
            });
        } else {
            holder.shareIcon.setVisibility(View.GONE);
            holder.shareIcon.setOnClickListener(null);
        }
    }



    /**
     * Caches the row's view lookups once per holder, so binding avoids repeated findViewById
     * calls.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {

        private HLTextView nameText;
        private TextView statusText;
        private HLTextView followsText;
        private TextView statusOrderText;
        private TextView redDotText;
        private LinearLayout container;
        private HLTextView createUserText;
        private ImageView shareIcon;

        FollowViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            followsText = itemView.findViewById(R.id.tv_follows);
            statusOrderText = itemView.findViewById(R.id.tv_status_order);
            redDotText = itemView.findViewById(R.id.tv_status_red_dot);
            container = itemView.findViewById(R.id.ll_bg);
            createUserText = itemView.findViewById(R.id.tv_create_user);
            shareIcon = itemView.findViewById(R.id.iv_share);
        }
    }

    /**
     * Appends a full-width text line to labelsContainer with a dp_3 top margin. The size uses
     * COMPLEX_UNIT_PX because getDimension already returns pixels, so passing it as sp would scale
     * it twice.
     */
    private void addLabel(LinearLayout labelsContainer, String title, Context context) {
        HLTextView hlTextView = new HLTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hlTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_12));
        hlTextView.setTextColor(ContextCompat.getColor(context, R.color.a95949d));
        params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_3);
        hlTextView.setText(title);
        hlTextView.setLayoutParams(params);
        labelsContainer.addView(hlTextView);
    }

    /**
     * Both callbacks receive the CustomListItem bound to the row and run only when a listener has
     * been set.
     */
    public interface FollowActionListener {
        void onItemLongClick(CustomListItem item);

        void onAllocateClick(CustomListItem item);//点击分配
    }

}
