/*
 * Renders each SharePicDynamicBeanList as a share post: avatar and name, text, time, a line naming
 * the last sharer, a grid of up to nine images and a share button. Each holder builds one
 * ShareImageAdapter over its own shownImages list and refills that list on every bind. allImages
 * keeps the full set, so tapping a grid cell opens PhotoBrowseActivity over every image, not only
 * the visible ones. Share taps reach the OnShareListener set through setListener, but only after a
 * WeChat-installed check passes.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter.ShareImageAdapter;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.PhotoBrowseInfo;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicDynamicBeanList;
import com.peltebex.peltebex_polarbear.marketing.sharepics.export.ShareHelper;
import com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.PhotoBrowseActivity;

import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import library.util.tools.RatioUtil;
import library.listutil.StringUtils;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

import razerdp.github.com.widget.PhotoContents;

public class SharePicDynamicAdapter extends ItemViewBinder {

    /**
     * Optional. It is handed to each holder at bind time, so a listener set later only reaches
     * items bound after that.
     */
    private OnShareListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((SharePicDynamicViewHolder) holder, (SharePicDynamicBeanList) item);
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public SharePicDynamicAdapter setListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected SharePicDynamicViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share_pic_dynamic, parent, false);
        return new SharePicDynamicViewHolder(view);
    }

    protected void bindViewHolder(@NonNull SharePicDynamicViewHolder holder, @NonNull SharePicDynamicBeanList item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class SharePicDynamicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView shareNumView;
        private TextView subTitleView;
        private TextView formView;
        private ImageView shareButton;
        private TextView sharePersonView;
        private PhotoContents photoContent;
        private ImageView avatarView;
        private ShareImageAdapter imageAdapter;
        /**
         * Visible thumbnails, capped at nine. This exact list instance is given to
         * ShareImageAdapter in the constructor and is only cleared and refilled, never reassigned.
         */
        private List<String> shownImages = new ArrayList<>();
        /**
         * Every image of the current item, used as the source for the full-screen browser.
         */
        private List<String> allImages = new ArrayList<>();

        SharePicDynamicViewHolder(View itemView) {
            super(itemView);
            photoContent = itemView.findViewById(R.id.photoContent);
            avatarView = itemView.findViewById(R.id.imageAvatar);
            //头像宽度为屏幕宽度的 102/1125，高度按 34:34 的比例计算
            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            // The avatar side is screen width × 102 / 1125. Multiplying first keeps integer
            // division from losing more than a fraction: a 1080 px screen gives 110160 / 1125 = 97
            // px.
            int imageWidth = ScreenUtil.getScreenWidth(itemView.getContext()) * 102 / 1125;
            int imageHeight = RatioUtil.getScaledHeight(34, 34, imageWidth);// 34x34
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;

            titleView = itemView.findViewById(R.id.tvTitle);
            shareNumView = itemView.findViewById(R.id.tvShareNum);
            subTitleView = itemView.findViewById(R.id.tvSubTitle);
            formView = itemView.findViewById(R.id.tvFormAt);
            sharePersonView = itemView.findViewById(R.id.tvSharePerson);
            shareButton = itemView.findViewById(R.id.btnShare);
            imageAdapter = new ShareImageAdapter(itemView.getContext(), shownImages, false);
            photoContent.setAdapter(imageAdapter);
        }

        /**
         * Runs on every bind of a possibly recycled holder, so every view is reset from the new
         * bean: texts are set or hidden, both image lists are rebuilt, and both click listeners
         * are replaced to capture this bean.
         */
        void bind(SharePicDynamicBeanList bean, OnShareListener listener) {
            final String num = bean.num;
            final String text = bean.text;
            final String friend_time = bean.friend_time;
            shareNumView.setVisibility(View.GONE);
            StringUtils.setTextOrHide(subTitleView, text);
            StringUtils.setTextOrHide(formView, friend_time);
            if (bean != null) {
                String user_avatar = bean.user_avatar;
                String username = bean.username;
                ImageLoader2.loadUrl(itemView.getContext(), user_avatar, avatarView);
                StringUtils.setTextOrHide(titleView, username, false);
            }
            if (bean != null) {
                String last_username = bean.last_username;
                // Shows the last sharer's name with a tab on each side, followed by a fixed
                // suffix.
                sharePersonView.setText("\t" + last_username + "\t分享");
            }
            // A null image list hides the grid. An empty list keeps the grid visible with nothing
            // in it.
            if (bean.images != null) {
                photoContent.setVisibility(View.VISIBLE);
                // Both lists are cleared first because the holder may have shown another post
                // before.
                shownImages.clear();
                allImages.clear();
                for (int i = 0; i < bean.images.size(); i++) {
                    allImages.add(bean.images.get(i).src);
                }
                // Only the first nine images go into the grid. With 5 images all 5 are shown; with
                // 12, indices 0 to 8 are shown while allImages still holds all 12.
                if (bean.images.size() < 9) {
                    for (int i = 0; i < bean.images.size(); i++) {
                        shownImages.add(bean.images.get(i).src);
                    }
                } else {
                    for (int i = 0; i < 9; i++) {
                        shownImages.add(bean.images.get(i).src);

                    }
                }

                // Tells the grid adapter that shownImages was changed in place.
                imageAdapter.notifyDataChanged();
                photoContent.setmOnItemClickListener(new PhotoContents.OnItemClickListener() {
                    @Override
                    public void onItemClick(ImageView imageView, int position) {
                        // The grid shows a prefix of allImages, so a tapped grid position is also
                        // the right start index into the full list. The grid cells' on-screen
                        // rects are captured at tap time for the viewer's opening animation. The
                        // cast requires the list's context to be an Activity.
                        PhotoBrowseInfo photoInfo = PhotoBrowseInfo.create(allImages, photoContent.getContentViewsGlobalVisibleRects(), position);
                        PhotoBrowseActivity.start((Activity) itemView.getContext(), photoInfo);
                    }
                });
            } else {
                photoContent.setVisibility(View.GONE);
            }
            shareButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // When ShareHelper.isWeChatInstalled returns false, a toast is shown and the
                    // listener is not called. A null listener is skipped.
                    if (ShareHelper.isWeChatInstalled(itemView.getContext())) {
                        if (listener != null) {
                            listener.onShareClick(bean);
                        }
                    } else {
                        ToastUtil.show(itemView.getContext(), "尚未安装微信");
                    }
                }
            });
        }
    }

    public interface OnShareListener {
        void onShareClick(SharePicDynamicBeanList bean);
    }
}
