/*
 * Binds a selectable entry to a row with a title, a check icon and a divider, and passes taps to
 * an optional callback. The adapter's create and bind hooks delegate to createViewHolder and
 * bindViewHolder, which a subclass can override. Each bind reads the entry's check flag and the
 * row's position, so a changed flag or a new last row shows only after the row is bound again.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

public class ReportPlatViewBinder extends ItemViewBinder<ReportPlatItem, ReportPlatViewBinder.ReportPlatViewHolder> {

    /**
     * Optional; while null, tapping a row does nothing.
     */
    private ValueCallback2<ReportPlatItem> listener;

    @NonNull
    @Override
    protected ReportPlatViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull ReportPlatViewHolder holder, @NonNull ReportPlatItem item) {
        bindViewHolder(holder, item);
    }

    /**
     * Returns this so the call can be chained where the binder is registered.
     */
    public ReportPlatViewBinder setListener(ValueCallback2<ReportPlatItem> listener) {
        this.listener = listener;
        return this;
    }


    @NonNull
    protected ReportPlatViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_plat, parent, false);
        return new ReportPlatViewHolder(root);
    }

    protected void bindViewHolder(@NonNull ReportPlatViewHolder holder, @NonNull final ReportPlatItem item) {

        // The last row hides its divider; INVISIBLE still keeps its space in the layout. With four
        // entries, only position 3 hides it.
        int position = getPosition(holder);
        if (position == getAdapter().getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(item.title);
        // Checked entries get one title color and a visible check icon; unchecked ones get the
        // other color and an invisible icon that still keeps its space.
        if (item.is_checked){
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind so a reused row reports the entry it shows now; the
        // listener field is read at tap time, so setListener can be called after binding.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (null != listener){
                    listener.onResult(item);
                }
            }
        });
    }


    static class ReportPlatViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView checkView;
        private View divider;


        ReportPlatViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_main);
            checkView = (ImageView) itemView.findViewById(R.id.iv_choose);
            divider = itemView.findViewById(R.id.line);

        }
    }
}
