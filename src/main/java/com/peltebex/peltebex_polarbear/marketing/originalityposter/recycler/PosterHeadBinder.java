package com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.text.SpanBuilder;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterHead;
import com.peltebex.halobearlibrary.ViewFinder;

/**
 * Header row that shows the total number of posters.
 */
public class PosterHeadBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((PosterHeadHolder) holder, (PosterHead) item);
    }

    @NonNull
    protected PosterHeadHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_poster_head, parent, false);
        return new PosterHeadHolder(root);
    }

    protected void bindItem(@NonNull PosterHeadHolder holder, @NonNull PosterHead item) {
        if (holder != null) holder.bind(item);
    }

    static class PosterHeadHolder extends RecyclerView.ViewHolder {
        private TextView numberView;

        PosterHeadHolder(View itemView) {
            super(itemView);
            numberView = (TextView) ViewFinder.findView(itemView, R.id.tvNumber);
        }

        public void bind(PosterHead item) {
            SpanBuilder builder = SpanBuilder.from("");
            // The text reads "共 N 张海报" with the count padded by a space on each side, so total 12
            // gives "共 12 张海报". The colour call comes right after the count is appended.
            builder.setAlign(Layout.Alignment.ALIGN_CENTER).append((CharSequence) "共").append((CharSequence) (" " + item.total + " ")).setForegroundColor(Color.parseColor("#fe3e62")).append((CharSequence) "张海报").into(numberView);
        }
    }
}
