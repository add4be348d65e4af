package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankItem;
import com.peltebex.haloui.view.HLTextView;

/**
 * Binds one ReportRankItem as a numbered row, continuing the ranking after the first three
 * entries.
 */
public class RankItemViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportRankItem, RankItemViewBinder.RankItemViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull RankItemViewHolder holder, @NonNull ReportRankItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected RankItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected RankItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_rank_item, parent, false);
        return new RankItemViewHolder(root);
    }

    protected void bind(@NonNull RankItemViewHolder holder, @NonNull final ReportRankItem item) {
        if (!TextUtils.isEmpty(item.value)) {
            // The number shown is the adapter position plus 4, so position 0 shows "4". The int
            // sum is worked out before the string concatenation. It is only shown when value is
            // non-empty.
            holder.rankPosition.setText(holder.getAdapterPosition() + 3 + 1 + "");
        } else {
            holder.rankPosition.setText("");
        }
        // Empty title or value clears the view's text, so a recycled holder shows nothing from an
        // earlier row.
        if (!TextUtils.isEmpty(item.title)) {
            holder.rankName.setText(item.title);
        } else {
            holder.rankName.setText("");
        }
        if (!TextUtils.isEmpty(item.value)) {
            holder.rankNo.setText(item.value);
        } else {
            holder.rankNo.setText("");
        }
    }

    static class RankItemViewHolder extends RecyclerView.ViewHolder {
        private HLTextView rankPosition, rankName, rankNo;
        RankItemViewHolder(View itemView) {
            super(itemView);
            rankPosition = itemView.findViewById(R.id.tv_rank_position);
            rankName = itemView.findViewById(R.id.tv_rank_name);
            rankNo = itemView.findViewById(R.id.tv_rank_no);
        }
    }
}
