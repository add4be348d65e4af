/*
 * Draws one timeline row of a schedule: connector lines, an optional date column with day and
 * weekday, a title, a subtitle of reserve time and shop name, a remark and a follow button. The
 * two date formats belong to the binder and are reused on every bind; reserve_time is read with
 * the full date-time pattern and shown as hours and minutes. Both the follow button and the whole
 * row open CustomerDetailActivity with the item's customer id and service id.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleListItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewBinder;

public class ScheduleListBinder extends ItemViewBinder<ScheduleListItem, ScheduleListBinder.ScheduleListViewHolder> {

    /**
     * Both formats use the default locale and time zone, and reserve_time must start with text
     * matching the first pattern, or parsing fails.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @NonNull
    @Override
    protected ScheduleListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_schedule_list, parent, false);
        return new ScheduleListViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ScheduleListViewHolder holder, @NonNull ScheduleListItem item) {
        // INVISIBLE rather than GONE keeps each view's layout space, so hiding a line or the date
        // column does not move the rest of the row.
        holder.lineUpView.setVisibility(item.has_line_up ? View.VISIBLE : View.INVISIBLE);
        holder.lineBottomView.setVisibility(item.has_line_bottom ? View.VISIBLE : View.INVISIBLE);

        holder.dateLayout.setVisibility(item.has_date ? View.VISIBLE : View.INVISIBLE);
        // Day and weekday text is set even when the date column is hidden, so a later visible bind
        // never shows stale text.
        holder.dayView.setText(item.date_day);
        holder.weekView.setText(item.weekday);

        holder.titleView.setText(item.title);
        // A reserve_time with the time part 14:30:00 and the shop name "A" shows "14:30 - A". An
        // empty shop name leaves only "14:30". If parsing fails, only the shop name is shown.
        try {
            holder.subtitleView.setText(timeFormat.format(dateTimeFormat.parse(item.reserve_time))
                    + (TextUtils.isEmpty(item.shop_name) ? "" : " - " + item.shop_name));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.subtitleView.setText(item.shop_name);
        }
        holder.remarkView.setText(item.desc);

        // The button and the row call the same start method with the same ids.
        holder.followButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CustomerDetailActivity.start(view.getContext(), item.customer_id, item.service_id);
            }
        });

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CustomerDetailActivity.start(view.getContext(), item.customer_id, item.service_id);
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    static class ScheduleListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout dateLayout;
        private HLTextView dayView;
        private HLTextView weekView;
        private HLTextView titleView;
        private TextView followButton;
        private HLTextView subtitleView;
        private HLTextView remarkView;
        private View lineUpView;
        private View lineDownView;
        private View lineBottomView;

        ScheduleListViewHolder(View itemView) {
            super(itemView);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.ll_date);
            dayView = (HLTextView) itemView.findViewById(R.id.tv_day);
            weekView = (HLTextView) itemView.findViewById(R.id.tv_week);
            lineUpView = itemView.findViewById(R.id.line_up);
            lineDownView = itemView.findViewById(R.id.line_down);
            // This id is taken from the com.peltebex.app R class, not from this module's R like
            // the other ids.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            followButton = (TextView) itemView.findViewById(R.id.tv_btn_follow);
            subtitleView = (HLTextView) itemView.findViewById(R.id.tv_subtitle);
            remarkView = (HLTextView) itemView.findViewById(R.id.tv_remark);
            lineBottomView = itemView.findViewById(R.id.line_bottom);
        }
    }
}
