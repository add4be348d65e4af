/*
 * Binds each ArticleItem in a MultiType list to a row inflated from item_market_article, showing
 * cover, title, time and share count. The framework calls onCreateViewHolder and onBindViewHolder,
 * which forward to createHolder and bindHolder and cast the untyped holder and item. The holder
 * finds its views once in its constructor. bind fills those views and sets a click handler that
 * opens the item's share URL in ArticleWebViewActivity, or shows a toast when share is null.
 */
package com.peltebex.peltebex_polarbear.marketing.article.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleWebViewActivity;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ArticleAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts throw ClassCastException unless this binder is registered only for
        // ArticleItem, as ArticleListFragment does.
        bindHolder((ArticleViewHolder) holder, (ArticleItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ArticleAdapter.ArticleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_market_article, parent, false);
        return new ArticleAdapter.ArticleViewHolder(root);
    }

    protected void bindHolder(@NonNull ArticleAdapter.ArticleViewHolder holder, @NonNull final ArticleItem item) {
        // A null item is skipped, so a recycled holder keeps showing whatever it last displayed.
        if (item != null) {
            holder.bind(item);
        }
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView cover;
        private TextView title;
        private TextView num;
        private TextView time;

        ArticleViewHolder(View itemView) {
            super(itemView);
            cover = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            // This id comes from com.peltebex.app.R, not this module's R. item_market_article must
            // use that id.
            title = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            num = (TextView) itemView.findViewById(R.id.tv_num);
        }

        public void bind(final ArticleItem item) {
            cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
            title.setText(item.title);
            time.setText(item.friend_time);
            num.setText(item.share_num + "分享");

            // The listener is replaced on every bind so that it captures the item currently in
            // this row, not one from an earlier use of the holder.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (item.share == null) {
                        ToastUtil.show(v.getContext(), "地址为空");
                    } else {
                        // The item goes in as the article argument with null as the dynamic-entry
                        // argument; ArticleDynamicAdapter passes them the other way round.
                        ArticleWebViewActivity.start(v.getContext(), item.share.h5_url, item.title, item, null);
                    }
                }
            });
        }
    }

}
