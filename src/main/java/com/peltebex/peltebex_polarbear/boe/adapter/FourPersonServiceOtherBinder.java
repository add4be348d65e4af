/*
 * Turns one service-detail item into a card whose tag rows and check button depend on cate_id. A
 * cate_id of "2" shows recording, MV, quick-cut and service-time values, and its button opens a
 * video player. Any other value, including null, shows photo counts and service time, and its
 * button opens a grouped photo viewer. The multitype adapter calls onCreateViewHolder to inflate
 * the layout and cache its views in a holder, then onBindViewHolder for each item, which hands off
 * to bindItem. One listener, set through setListener, is shared by all rows and receives the whole
 * item when a row is tapped.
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
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import library.view.LoadingRoundImageView;

/**
 * 四人服务详情列表项：cate_id 为 2 时展示录像信息，否则展示拍摄信息
 */
public class FourPersonServiceOtherBinder extends me.drakeet.multitype.ItemViewBinder<FourPersonDetailBean.FourPersonDetailItem, FourPersonServiceOtherBinder.FourPersonServiceOtherHolder> {

    /**
     * Receives row taps. It stays null until setListener is called, and row taps are then ignored.
     */
    private FourPersonServiceOtherListener listener;


    /**
     * Callback for a tap on the row outside the check button; it is handed the item that the row
     * was bound to.
     */
    public interface FourPersonServiceOtherListener {
        void onItemClick(FourPersonDetailBean.FourPersonDetailItem item);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder, so bindItem has to reset every
     * view whose content or visibility differs between the two branches.
     */
    @Override
    protected void onBindViewHolder(@NonNull FourPersonServiceOtherHolder holder, @NonNull FourPersonDetailBean.FourPersonDetailItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected FourPersonServiceOtherBinder.FourPersonServiceOtherHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto the binder's construction.
     */
    public FourPersonServiceOtherBinder setListener(FourPersonServiceOtherListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Holds the child views found once at creation so each bind only sets values. The title view
     * is resolved through a different R class than the other views.
     */
    public class FourPersonServiceOtherHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView title;
        private HLTextView tagTitle1;
        private HLTextView tagValue1;
        private HLTextView tagTitle2;
        private HLTextView tagValue2;
        private HLTextView tagTitle3;
        private HLTextView tagValue3;
        private HLTextView tagTitle4;
        private HLTextView tagValue4;
        private HLTextView price;
        private HLTextView checkButton;
        private ImageView playImage;
        private LinearLayout tagInfoLayout4;

        FourPersonServiceOtherHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            tagTitle1 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_1);
            tagValue1 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_1);
            tagTitle2 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_2);
            tagValue2 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_2);
            tagTitle3 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_3);
            tagValue3 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_3);
            tagTitle4 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_title_4);
            tagValue4 = (HLTextView) itemView.findViewById(R.id.tv_tag_info_value_4);
            price = (HLTextView) itemView.findViewById(R.id.tv_price);
            checkButton = (HLTextView) itemView.findViewById(R.id.tv_check);
            playImage = (ImageView) itemView.findViewById(R.id.imagePlay);
            tagInfoLayout4 = (LinearLayout) itemView.findViewById(R.id.ll_tag_info_4);

            /* 设置圆角 */
            coverImage.setCornerRadii(ScreenUtil.dp2px(PelteBexApplication.getInstance(), 8.0f),
                    0, ScreenUtil.dp2px(PelteBexApplication.getInstance(), 8.0f), 0);
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself. Passing
     * the parent lets the layout's own layout params be resolved.
     */
    @NonNull
    protected FourPersonServiceOtherHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_boe_four_service_other_list, parent, false);
        return new FourPersonServiceOtherHolder(v);
    }

    /**
     * Fills the shared fields first, then picks one of two layouts of tag values and one of two
     * check-button actions by cate_id. Click listeners are replaced on every call, so a recycled
     * holder never acts on a previous item.
     */
    protected void bindItem(@NonNull FourPersonServiceOtherHolder holder, @NonNull final FourPersonDetailBean.FourPersonDetailItem item) {
        holder.coverImage.loadImageSafely(item.cover, LoadingRoundImageView.Type.MIDDLE);
        holder.title.setText(item.name);
        holder.price.setText(item.price);

        // The fourth tag row is set to visible or gone in both branches because a recycled holder
        // may still show the other branch's state.
        if (item.cate_id != null && item.cate_id.equals("2")) {
            holder.tagInfoLayout4.setVisibility(View.VISIBLE);
            holder.tagTitle1.setText("录像");
            holder.tagTitle2.setText("MV");
            holder.tagValue1.setText(item.record_time);
            holder.tagValue2.setText(item.mv_time);
            holder.tagValue4.setText(item.quick_cut);
            holder.tagValue3.setText(item.service_time);
            holder.checkButton.setText("查看视频");

            // 查看视频
            holder.checkButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A null case list shows the no-data toast at once. An empty list builds no
                    // videos and reaches the same toast further down.
                    if (item.cases == null) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "暂无数据,敬请期待~");
                        return;
                    }

                    // Each case becomes one VideoItem that carries the case title, source and
                    // cover. For example, three cases give three videos, and playback starts at
                    // index 0.
                    List<VideoItem> videos = new ArrayList<>();
                    for (int i = 0; i < item.cases.size(); i++) {
                        VideoItem video = new VideoItem(item.cases.get(i).title);
                        video.url = item.cases.get(i).src;
                        video.cover = item.cases.get(i).cover;
                        videos.add(video);
                    }
                    if (videos.size() > 0) {
                        // The application instance serves as the context for starting the player,
                        // so the click does not depend on the view's context.
                        VideoActivity.start(PelteBexApplication.getInstance(), videos, 0, "个人作品");
                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "暂无数据,敬请期待~");
                    }
                }
            });

        } else {
            holder.tagInfoLayout4.setVisibility(View.GONE);
            holder.tagTitle1.setText("拍摄");
            holder.tagTitle2.setText("精修");
            holder.tagValue1.setText(item.photo_num);
            holder.tagValue2.setText(item.fine_photo_num);
            holder.tagValue3.setText(item.service_time);
            holder.checkButton.setText("查看样片");

            // 查看样片
            holder.checkButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Same null guard as the video branch. An empty case list ends in the toast
                    // below.
                    if (item.cases == null) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "暂无数据,敬请期待~");
                        return;
                    }

                    // Builds one group of image URLs per case, in case order. For example, cases
                    // holding 4 and 2 images give two groups of 4 and 2 URLs, and the viewer opens
                    // on group 0. Each case's img_src list is read without a check, so it must be
                    // non-null.
                    List<List<String>> photoList = new ArrayList<>();
                    for (int i = 0; i < item.cases.size(); i++) {
                        FourPersonDetailBean.CaseBean executor = item.cases.get(i);
                        ArrayList<String> urlList = new ArrayList<String>();
                        for (int j = 0; j < executor.img_src.size(); j++) {
                            urlList.add(executor.img_src.get(j).src);
                        }
                        photoList.add(urlList);
                    }
                    if (photoList.size() > 0) {
                        PhotoViewActivity.startAllGroups(PelteBexApplication.getInstance(), photoList, 0);
                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "暂无数据,敬请期待~");
                    }

                }
            });
        }

        // Set on every bind so that a recycled row always reports the item it currently shows.
        // Taps on the check button are handled by that button's own listener.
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
