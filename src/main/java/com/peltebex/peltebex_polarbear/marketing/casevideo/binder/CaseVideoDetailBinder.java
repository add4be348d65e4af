/*
 * Binds case-video items to list rows that each hold one JZ video player, sized once per holder to
 * a 1035:582 shape taken from the screen width. Each bind sets the player up with the item's video
 * URL and shows the cover, or a placeholder colour, as its thumbnail. Thumbnail taps go to the
 * listener along with the player, item and adapter position. The listener is captured when a row
 * is bound, so setListener must run before binding for those rows to report taps.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.util.tools.RatioUtil;

import me.drakeet.multitype.ItemViewBinder;

public class CaseVideoDetailBinder extends ItemViewBinder<BaseCaseVideoItem, CaseVideoDetailBinder.DetailViewHolder> {

    /**
     * Read only in onBindViewHolder; rows keep the listener they were bound with until they are
     * bound again.
     */
    private OnDetailItemClickListener listener;

    public interface OnDetailItemClickListener {
        void onItemClick(JZVideoPlayerStandard player, BaseCaseVideoItem item, int position);
    }

    /**
     * Returns the binder so registration can be chained after construction.
     */
    public CaseVideoDetailBinder setListener(OnDetailItemClickListener listener){
        this.listener=listener;
        return this;
    }

    @NonNull
    @Override
    protected DetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflatedView = inflater.inflate(R.layout.item_case_video_detail, parent, false);
        return new DetailViewHolder(inflatedView);
    }

    @Override
    protected void onBindViewHolder(@NonNull DetailViewHolder holder, @NonNull BaseCaseVideoItem item) {
        // Null items are skipped, leaving the row as its previous bind left it.
        if(item!=null){
            holder.bind(item,listener);
        }
    }


    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private JZVideoPlayerStandard player;
        DetailViewHolder(final View itemView) {
            super(itemView);

            player = (JZVideoPlayerStandard) ViewFinder.findView(itemView, R.id.videoPlayer);
            //设置视频宽高 比例 1035*582
            int width = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) * 1035.0F / 1125.0F);
            // The width above is 1035/1125 of the screen: a 1080 px screen gives 1080 * 1035 /
            // 1125 = 993.6, cast down to 993 px, and the height then follows the 1035:582 shape.
            int height = RatioUtil.getHeight(1035, 582, width);
            com.common.log.Logger.e("widthVideo", "width:" + width + "*height:" + height);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            player.setLayoutParams(lp);

            //设置不显示
            player.backButton.setVisibility(View.GONE);
            player.tinyBackImageView.setVisibility(View.GONE);
            player.topContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
        }
        public void bind(final BaseCaseVideoItem item, final OnDetailItemClickListener listener) {
            String cover = item.cover;
            String url = item.video_src;
            // An empty URL sets the player up with an empty source, so it does not keep whatever
            // an earlier bind set it up with.
            loadVideo(player, url);

            // Setting the placeholder also replaces the image a recycled row showed for its
            // earlier item.
            if (TextUtils.isEmpty(cover)) {
                player.thumbImageView.setImageResource(R.color.app_theme_img_loading_bg);
            } else {
                ImageLoader2.loadUrl(itemView.getContext(),cover,player.thumbImageView);
            }
            // A new click listener on every bind replaces the old one, so taps report this row's
            // current item.
            player.thumbImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if(listener!=null){
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row's
                        // position is not known at tap time, for example while it is being
                        // removed.
                        listener.onItemClick(player,item,getAdapterPosition());
                    }
                }
            });
        }

        private void loadVideo(JZVideoPlayerStandard player, String real_url) {
            player.setUp(TextUtils.isEmpty(real_url) ? "" : real_url,1,"");
        }
    }
}
