/*
 * Renders PlanItemData items as cards in a multitype list, each with a cover, title and subtitle,
 * and reports a tapped card's item to an optional OnPlanClickListener. Holder creation inflates
 * the card and stores dp_4 in pixels as itemMargin. Binding places the card by isLeft, adds a top
 * gap for positions 0 and 1, loads the cover with Glide and fills the texts.
 */
package com.peltebex.peltebex_polarbear.boe.compose.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 方案列表适配器
 *
 */
public class PlanAdapter extends ItemViewBinder {

    public interface OnPlanClickListener {
        void onPlanClick(PlanItemData data);
    }

    /**
     * With no listener set, taps do nothing.
     */
    public OnPlanClickListener listener;

    public void setListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected PlanViewHolder createPlanHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_compose_plan, parent, false);
        // A float dimension cast to int, so fractions drop, e.g. 10.5 becomes 10.
        itemMargin = (int) parent.getContext().getResources().getDimension(R.dimen.dp_4);
        return new PlanViewHolder(rootView);
    }

    private int itemMargin;

    protected void bindPlan(@NonNull PlanViewHolder holder,
                            @NonNull final PlanItemData item) {
        // Works only if rl_out's parent is a FrameLayout. Each branch writes both side margins and
        // the gravity, because these params stay with recycled holders.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
        // Cards flagged isLeft align right with itemMargin beside them on the right; the rest
        // align left with itemMargin on the left.
        if (item.isLeft) {
            params.rightMargin = itemMargin;
            params.leftMargin = 0;
            params.gravity = Gravity.RIGHT;
        } else {
            params.leftMargin = itemMargin;
            params.rightMargin = 0;
            params.gravity = Gravity.LEFT;
        }
        // When getPosition(holder) is at most 1, the top margin is 2 × itemMargin, e.g. 8 px → 16. Otherwise
        // it is 0.
        if (getPosition(holder) <= 1){
            params.topMargin = itemMargin * 2;
        } else {
            // Clears a top gap left over from a holder that last showed position 0 or 1.
            params.topMargin = 0;
        }
        holder.container.setLayoutParams(params);
        // Caches both source and transformed image on disk, fades the image in and applies no
        // Glide transformation to it.
        Glide.with(holder.itemView.getContext()).load(item.cover).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().dontTransform().into(holder.coverImage);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);
        // The tap target is the container; item is captured at bind time, and listener is read
        // only when tapped.
        holder.container.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onPlanClick(item);
                }
            }
        });
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView subtitleText;
        private RoundedImageView coverImage;
        private RelativeLayout container;

        public PlanViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_out);
            // The title id comes from com.peltebex.app.R, not this module's R.
            titleText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_round_cover);
        }
    }

    /**
     * The casts assume the binder is registered for PlanItemData only.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPlan((PlanViewHolder) holder, (PlanItemData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPlanHolder(inflater, parent);
    }
}
