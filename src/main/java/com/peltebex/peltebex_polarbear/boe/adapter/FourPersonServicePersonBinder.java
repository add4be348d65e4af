/*
 * Turns one service-detail item into a card with four labelled tag rows and two tappable sample
 * sections. A cate_id of "1" labels the rows with host details and sorts the item's cases by exact
 * title into three video lists: the two sections play Chinese-style and Western-style videos, and
 * a play image plays showcase videos. Any other cate_id, including null, labels the rows with
 * makeup details and sorts cases into Chinese-style and Western-style photo groups that the two
 * sections open in a photo viewer. A section is shown only when its list is non-empty. The adapter
 * creates holders through onCreateViewHolder and binds them through bindItem, and one listener set
 * by setListener receives row taps.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;
import com.peltebex.peltebex_polarbear.boe.detail.PhotoViewActivity;
import com.peltebex.peltebex_polarbear.boe.video.VideoActivity;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.view.LoadingRoundImageView;

/**
 * 四人服务详情列表项：cate_id 为 1 时展示视频样片，否则展示造型图片
 */
public class FourPersonServicePersonBinder extends me.drakeet.multitype.ItemViewBinder<FourPersonDetailBean.FourPersonDetailItem, FourPersonServicePersonBinder.FourPersonServicePersonHolder> {

    /**
     * Receives row taps. It stays null until setListener is called, and taps are then ignored.
     */
    private FourPersonServicePersonListener listener;


    /**
     * Callback for a tap on the row outside its sections and play image; it is handed the bound
     * item.
     */
    public interface FourPersonServicePersonListener {
        void onItemClick(FourPersonDetailBean.FourPersonDetailItem item);
    }

    /**
     * Runs on every bind of a possibly recycled holder, so bindItem sets the visibility of every
     * optional view in both branches.
     */
    @Override
    protected void onBindViewHolder(@NonNull final FourPersonServicePersonHolder holder, @NonNull FourPersonDetailBean.FourPersonDetailItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected FourPersonServicePersonBinder.FourPersonServicePersonHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto the binder's construction.
     */
    public FourPersonServicePersonBinder setListener(FourPersonServicePersonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Holds the views found once at creation. Both branches reuse the same two style labels, icons
     * and layouts with different texts, so each bind must overwrite them.
     */
    public class FourPersonServicePersonHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView title;
        private TextView subtitle;
        private HLTextView tagTitle1;
        private HLTextView tagValue1;
        private HLTextView tagTitle2;
        private HLTextView tagValue2;
        private HLTextView tagTitle3;
        private HLTextView tagValue3;
        private HLTextView tagTitle4;
        private HLTextView tagValue4;
        private HLTextView price;

        private HLTextView chineseStyle;
        private HLTextView westernStyle;

        private ImageView playImage;
        private ImageView chineseIcon;
        private ImageView westernIcon;

        private LinearLayout chineseLayout;
        private LinearLayout westernLayout;

        FourPersonServicePersonHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_title_sub);
            tagTitle1 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_1);
            tagValue1 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_1);
            tagTitle2 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_2);
            tagValue2 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_2);
            tagTitle3 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_3);
            tagValue3 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_3);
            tagTitle4 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_4);
            tagValue4 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_4);
            price = (HLTextView) itemView.findViewById(R.id.tv_price);

            chineseStyle = (HLTextView) itemView.findViewById(R.id.tv_chinese_style);
            westernStyle = (HLTextView) itemView.findViewById(R.id.tv_western_style);

            playImage = (ImageView) itemView.findViewById(R.id.imagePlay);

            chineseIcon = (ImageView) itemView.findViewById(R.id.iv_chinese_icon);
            westernIcon = (ImageView) itemView.findViewById(R.id.iv_western_icon);

            chineseLayout = (LinearLayout) itemView.findViewById(R.id.ll_chinese);
            westernLayout = (LinearLayout) itemView.findViewById(R.id.ll_western);

            /* 设置圆角 */
            coverImage.setCornerRadii(ScreenUtil.dp2px(PelteBexApplication.getInstance(), 8.0f),
                    0, ScreenUtil.dp2px(PelteBexApplication.getInstance(), 8.0f), 0);
        }
    }

    /**
     * Inflates without attaching to the parent, because the RecyclerView attaches the row. The
     * parent still supplies the layout params.
     */
    @NonNull
    protected FourPersonServicePersonHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_boe_four_service_person_list, parent, false);
        return new FourPersonServicePersonHolder(v);
    }

    /**
     * Shared fields are filled first. The cate_id branch then rebuilds the lists for this item and
     * installs click listeners that capture those lists, so every bind gets fresh lists and fresh
     * listeners.
     */
    protected void bindItem(@NonNull FourPersonServicePersonHolder holder, @NonNull final FourPersonDetailBean.FourPersonDetailItem item) {
        holder.coverImage.loadImageSafely(item.cover, LoadingRoundImageView.Type.MIDDLE);
        holder.title.setText(item.name);
        holder.subtitle.setText(item.desc);
        holder.price.setText(item.price);

        // cate_id is compared as a string, so a null or any value other than "1" takes the makeup
        // branch.
        if (item.cate_id != null && item.cate_id.equals("1")) {
            holder.tagTitle1.setText("资质年限");
            holder.tagTitle2.setText("音乐督导");
            holder.tagTitle3.setText("现场督导");
            holder.tagTitle4.setText("主持语言");
            holder.tagValue1.setText(item.level_limit);
            holder.tagValue2.setText(item.music_supervisor);
            holder.tagValue3.setText(item.locale_supervisor);
            holder.tagValue4.setText(item.language);
            if (item.cases == null) {
                holder.chineseLayout.setVisibility(View.GONE);
            }
            //中式样片
            holder.chineseStyle.setText("中式样片");
            //西式样片
            holder.westernStyle.setText("西式样片");

            // These lists are final so the click listeners below can capture them, and they live
            // only as long as this bind's listeners.
            final List<VideoItem> chineseVideos = new ArrayList<>();
            final List<VideoItem> westernVideos = new ArrayList<>();
            final List<VideoItem> showVideos = new ArrayList<>();
            // Because the null check sits in the loop condition, a null case list leaves all three
            // lists empty. A case whose title matches none of the three labels exactly is skipped.
            for (int i = 0; item.cases != null && i < item.cases.size(); i++) {
                if ("中式样片".equals(item.cases.get(i).title)) {
                    // Every matching case requests its icon into the same view. With two
                    // Chinese-style cases, both requests target chineseIcon, and the list gets two
                    // videos.
                    ImageLoader2.loadUrl(holder.itemView.getContext(), item.cases.get(i).icon, holder.chineseIcon);
                    VideoItem video = new VideoItem(item.cases.get(i).title);
                    video.url = item.cases.get(i).src;
                    video.cover = item.cases.get(i).cover;
                    chineseVideos.add(video);
                }
                if ("西式样片".equals(item.cases.get(i).title)) {
                    ImageLoader2.loadUrl(holder.itemView.getContext(), item.cases.get(i).icon, holder.westernIcon);
                    VideoItem video = new VideoItem(item.cases.get(i).title);
                    video.url = item.cases.get(i).src;
                    video.cover = item.cases.get(i).cover;
                    westernVideos.add(video);
                }
                // Showcase cases load no icon. They only feed the play image's video list.
                if ("风采展示".equals(item.cases.get(i).title)) {
                    VideoItem video = new VideoItem(item.cases.get(i).title);
                    video.url = item.cases.get(i).src;
                    video.cover = item.cases.get(i).cover;
                    showVideos.add(video);
                }
            }

            // The layout is shown with a fresh listener when at least one video matched, and
            // hidden otherwise. For example, cases titled Chinese-style, Chinese-style and
            // showcase give 2, 0 and 1 videos, so the Western layout is hidden.
            if (chineseVideos.size() > 0) {
                holder.chineseLayout.setVisibility(View.VISIBLE);
                holder.chineseLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        VideoActivity.start(PelteBexApplication.getInstance(), chineseVideos, 0, "个人作品");
                    }
                });
            } else {
                holder.chineseLayout.setVisibility(View.GONE);
            }

            if (westernVideos.size() > 0) {
                holder.westernLayout.setVisibility(View.VISIBLE);
                holder.westernLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        VideoActivity.start(PelteBexApplication.getInstance(), westernVideos, 0, "个人作品");
                    }
                });
            } else {
                holder.westernLayout.setVisibility(View.GONE);
            }

            // The play image is shown only when there is at least one showcase video. Tapping it
            // plays those videos from index 0.
            if (showVideos.size() > 0) {
                holder.playImage.setVisibility(View.VISIBLE);
                holder.playImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        VideoActivity.start(PelteBexApplication.getInstance(), showVideos, 0, "个人作品");
                    }
                });
            } else {
                holder.playImage.setVisibility(View.GONE);
            }

        } else {
            // This branch has no use for the play image. It is hidden so a holder reused from a
            // cate_id "1" row does not keep it visible with a stale listener.
            holder.playImage.setVisibility(View.GONE);
            holder.tagTitle1.setText("新娘造型");
            holder.tagTitle2.setText("伴娘装");
            holder.tagTitle3.setText("妈妈装");
            holder.tagTitle4.setText("服务时间");
            holder.tagValue1.setText(item.bride_makeup);
            holder.tagValue2.setText(item.bridesmaid_makeup);
            holder.tagValue3.setText(item.mom_makeup);
            holder.tagValue4.setText(item.service_time);

            holder.chineseStyle.setText("中式秀禾");
            holder.westernStyle.setText("西式婚纱");

            // Each matching case adds one group of image URLs. Two Chinese-style cases with 3 and
            // 5 images give two groups, and the viewer opens at group 0.
            final List<List<String>> chinesePhotos = new ArrayList<>();
            final List<List<String>> westernPhotos = new ArrayList<>();
            // A null case list leaves both photo lists empty, which hides both sections.
            for (int i = 0; item.cases != null && i < item.cases.size(); i++) {
                if ("中式秀禾".equals(item.cases.get(i).title)) {
                    ImageLoader2.loadUrl(holder.itemView.getContext(), item.cases.get(i).icon, holder.chineseIcon);

                    // Each case's img_src list is read without a check, so it must be non-null for
                    // a case whose title matches.
                    FourPersonDetailBean.CaseBean executor = item.cases.get(i);
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (int j = 0; j < executor.img_src.size(); j++) {
                        urlList.add(executor.img_src.get(j).src);
                    }
                    chinesePhotos.add(urlList);
                }
                if ("西式婚纱".equals(item.cases.get(i).title)) {
                    ImageLoader2.loadUrl(holder.itemView.getContext(), item.cases.get(i).icon, holder.westernIcon);

                    FourPersonDetailBean.CaseBean executor = item.cases.get(i);
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (int j = 0; j < executor.img_src.size(); j++) {
                        urlList.add(executor.img_src.get(j).src);
                    }
                    westernPhotos.add(urlList);
                }
            }

            // The section is visible only when it has at least one group. It is set to visible or
            // gone on every bind because holders are recycled.
            if (chinesePhotos.size() > 0) {
                holder.chineseLayout.setVisibility(View.VISIBLE);
                holder.chineseLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        PhotoViewActivity.startAllGroups(PelteBexApplication.getInstance(), chinesePhotos, 0);
                    }
                });
            } else {
                holder.chineseLayout.setVisibility(View.GONE);
            }

            if (westernPhotos.size() > 0) {
                holder.westernLayout.setVisibility(View.VISIBLE);
                holder.westernLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        PhotoViewActivity.startAllGroups(PelteBexApplication.getInstance(), westernPhotos, 0);
                    }
                });
            } else {
                holder.westernLayout.setVisibility(View.GONE);
            }
        }

        // Replaced on every bind so a recycled row reports its current item. Taps on the sections
        // and the play image go to their own listeners.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }
}
