/*
 * Binds each ArticleDynamicList share record to a row from item_market_article_dynamic. It uses
 * the same create/bind forwarding as ArticleAdapter. The ShareListener given to the constructor is
 * stored once and handed to every bind call, so the owning fragment decides what a share tap does.
 * bind fills the sharer name, time, article icon and title, avatar and share label, and hides the
 * share-count view. It then sets two click handlers: the share text calls the listener, and the
 * article block opens ArticleWebViewActivity. Both handlers need list.share to be non-null and
 * otherwise show a toast.
 */
package com.peltebex.peltebex_polarbear.marketing.article.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleWebViewActivity;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleDynamicList;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.StringUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文章动态列表
 */
public class ArticleDynamicAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require that this binder is registered for ArticleDynamicList only, as
        // ArticleDynamicFragment does.
        bindHolder((ArticleDynamicViewHolder) holder, (ArticleDynamicList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * One listener shared by every holder. It is called without a null check, so the constructor
     * must receive a non-null listener for share taps to work.
     */
    private ShareListener shareListener;

    public interface ShareListener {
        public void onShare(ArticleDynamicList item);
    }

    public ArticleDynamicAdapter(ShareListener shareListener) {
        this.shareListener = shareListener;
    }


    @NonNull
    protected ArticleDynamicViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_market_article_dynamic, parent, false);
        return new ArticleDynamicViewHolder(root);
    }

    protected void bindHolder(@NonNull ArticleDynamicViewHolder holder, @NonNull ArticleDynamicList item) {
        // A null item leaves the recycled row and its old click handlers as they were.
        if (item != null) {
            holder.bind(item, shareListener);
        }
    }

    static class ArticleDynamicViewHolder extends RecyclerView.ViewHolder {

        private TextView shareText;

        private TextView title;
        private TextView subTitle;
        private TextView shareNum;

        private LoadingImageView cover;
        private FrameLayout content;

        private TextView articleTitle;
        private TextView formAt;
        private TextView sharePerson;

        private FrameLayout.LayoutParams layoutParams;
        private LinearLayout articleLayout;
        private ImageView articleIcon;

        private ImageView btnShare;

        /**
         * Views are looked up once per holder. Note that cover is the sharer's avatar view, while
         * articleIcon shows the record's cover image.
         */
        ArticleDynamicViewHolder(View itemView) {
            super(itemView);
            cover = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            shareNum = (TextView) itemView.findViewById(R.id.tvShareNum);
            formAt = (TextView) itemView.findViewById(R.id.tvFormAt);
            sharePerson = (TextView) itemView.findViewById(R.id.tvSharePerson);

            content = (FrameLayout) itemView.findViewById(R.id.content);
            btnShare = (ImageView) itemView.findViewById(R.id.btnShare);
            shareText = (TextView) itemView.findViewById(R.id.tvShare);

            articleLayout = (LinearLayout) itemView.findViewById(R.id.ll_article);
            articleIcon = (ImageView) itemView.findViewById(R.id.iv_article_icon);
            articleTitle = (TextView) itemView.findViewById(R.id.tv_article_title);
        }

        /**
         * A null avatar shows the placeholder, so a recycled row keeps no earlier user's avatar.
         * A null sharer name clears the sharer text.
         */
        void bind(final ArticleDynamicList list, final ShareListener shareListener) {
            String logo = list.cover;
            String code = list.record_id;
            String num = list.num;
            String text = list.text;
            String at = list.friend_time;

            // 分享统计
            shareNum.setVisibility(View.GONE);

            StringUtils.setTextOrHide(formAt, at);

            title.setText(list.username);

            // The article thumbnail comes from list.cover, which is loaded into articleIcon, not
            // into the avatar view named cover.
            ImageLoader2.loadUrl(itemView.getContext(), list.cover, articleIcon);
            articleTitle.setText(list.text);

            // 渲染分享用户头像
            if (list.user_avatar != null) {
                String avatar = list.user_avatar;
                cover.setImageUrl(avatar, LoadingImageView.Type.SMALL);
            } else {
                cover.setImageUrl(null, LoadingImageView.Type.SMALL);
            }

            // 渲染分享用户名字
            if (list.last_username != null) {
                String last_username = list.last_username;
                // The sharer name is wrapped in tab characters so it sits apart from the
                // surrounding text in the label.
                sharePerson.setText("\t" + last_username + "\t分享");
            } else {
                sharePerson.setText("");
            }

            // 去分享
            shareText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (list.share == null) {
                        ToastUtil.show(itemView.getContext(), "不能分享");
                    } else {
                        // The whole record is passed on, so the listener can read share, record_id
                        // and the other fields it needs for the dialog and for reporting.
                        shareListener.onShare(list);
                    }
                }
            });

            // This handler is set again on each bind so that it always refers to the row's current
            // record.
            articleLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (list.share == null) {
                        ToastUtil.show(itemView.getContext(), "地址为空");
                    } else {
                        // The record's text serves as the page title. null fills the article-item
                        // slot and the record fills the dynamic-entry slot.
                        ArticleWebViewActivity.start(v.getContext(), list.share.h5_url, list.text, null, list);
                    }

                }
            });
        }
    }
}
