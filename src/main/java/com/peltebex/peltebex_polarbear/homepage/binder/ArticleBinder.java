/*
 * Shows one marketing article as a row with a cover image, a title and a relative time, and opens
 * the article in ArticleWebViewActivity when tapped. onBindViewHolder passes the item to the
 * holder's bindContent. bindContent sets the three views and installs the click listener on every
 * bind, so a recycled row opens the article last bound to it. MarketContentBinder registers this
 * binder for its vertical article list.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleWebViewActivity;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ArticleBinder extends ItemViewBinder<NewMarketContentItem, ArticleBinder.ArticleHolder> {

    @Override
    @NonNull
    protected ArticleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_article, parent, false);
        return new ArticleHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ArticleHolder holder, @NonNull
            NewMarketContentItem item) {
        // A null item leaves the holder as it was, including any listener from an earlier bind.
        if(null!=item){
            holder.bindContent(item);
        }
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage;
        private HLTextView titleText, timeText;

        ArticleHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            // The title id is taken from com.peltebex.app.R rather than from this app's R.
            titleText = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            timeText = (HLTextView) itemView.findViewById(R.id.tv_time);
        }

        public void bindContent(final NewMarketContentItem content) {
            String cover = content.cover;
            coverImage.loadImage(cover, LoadingImageView.Type.SMALL);
            titleText.setText(content.title);
            timeText.setText(content.friend_time);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                // Passes the H5 link and the title separately, the whole item as the fourth
                // argument, and null as the last.
                ArticleWebViewActivity.start(v.getContext(), content.h5_url, content.title, content,null);
                }
            });

        }
    }
}
