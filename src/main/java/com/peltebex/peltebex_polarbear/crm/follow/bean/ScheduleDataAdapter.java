/*
 * Binds ScheduleDataItem entries into day cards for a multitype RecyclerView list.
 * onCreateViewHolder inflates the card through createViewHolder, and onBindViewHolder casts the
 * holder and item and passes them to bindItem. bindItem sets margins from the list position,
 * colors from is_selected, a click handler and three texts. A click passes that card's item to the
 * ValueCallback2 given to setListener. Margin sizes are read once per holder from dimension
 * resources.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

public class ScheduleDataAdapter extends ItemViewBinder {
    /**
     * Nullable. It is read when a click happens, not at bind time, so setting it after binding
     * still takes effect.
     */
    public ValueCallback2<ScheduleDataItem> listener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public ScheduleDataAdapter setListener(ValueCallback2<ScheduleDataItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume each item routed here is a ScheduleDataItem and each holder came from
        // createViewHolder.
        bindItem((ScheduleViewHolder) holder, (ScheduleDataItem) item);
    }

    @NonNull
    protected ScheduleViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup root) {
        // attachToRoot is false because RecyclerView adds the view itself; root is still passed so
        // the layout params resolve.
        View view = layoutInflater.inflate(R.layout.item_schedule_data, root, false);
        return new ScheduleViewHolder(view);
    }

    protected void bindItem(@NonNull ScheduleViewHolder holder, @NonNull ScheduleDataItem item) {
        // outer edges of the row get the wide margin, gaps between cards the small one
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.cardView.getLayoutParams();
        // The card's own params object is edited in place, so its parent must be a FrameLayout.
        // Each branch sets both margins because recycled holders keep old values. With a single
        // item, position 0 matches first, so its right margin is small. A first card without
        // is_first gets a left margin of 0.
        if (getPosition(holder) == 0) {
            lp.leftMargin = item.is_first ? holder.largeMargin : 0;
            lp.rightMargin = holder.smallMargin;
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            lp.leftMargin = holder.smallMargin;
            lp.rightMargin = holder.largeMargin;
        } else {
            lp.leftMargin = holder.smallMargin;
            lp.rightMargin = holder.smallMargin;
        }
        // Both branches set all four colors, for the same recycling reason. The eight-digit
        // strings carry an alpha byte, making the week and date text translucent.
        if (item.is_selected) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#2978FF"));
            holder.weekText.setTextColor(Color.parseColor("#99ffffff"));
            holder.dateText.setTextColor(Color.parseColor("#99ffffff"));
            holder.numText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.weekText.setTextColor(Color.parseColor("#99333333"));
            holder.dateText.setTextColor(Color.parseColor("#99333333"));
            holder.numText.setTextColor(Color.parseColor("#333333"));
        }

        // A new listener is set on each bind, so the captured item matches the holder's current
        // content.
        holder.cardView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });

        holder.weekText.setText(item.week_name);
        holder.dateText.setText(item.date_name);
        // no_handle_count is a String, so setText shows it as text rather than reading it as a
        // resource id.
        holder.numText.setText(item.no_handle_count);
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView weekText;
        private TextView dateText;
        private TextView numText;
        private int smallMargin;
        private int largeMargin;

        ScheduleViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_main);
            weekText = view.findViewById(R.id.tv_week);
            dateText = view.findViewById(R.id.tv_date);
            numText = view.findViewById(R.id.tv_num);
            // getDimension returns pixels as a float, and the cast truncates them.
            smallMargin = (int) view.getResources().getDimension(R.dimen.dp_5);
            largeMargin = (int) view.getResources().getDimension(R.dimen.dp_15);
        }

    }
}
