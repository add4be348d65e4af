/*
 * Binds one craftsman detail card in a multitype RecyclerView list. It fills a shared part (name,
 * description, cover, contact and prices) and one of four category sections, chosen by the item's
 * cate code. The holder looks up only the views every category uses; each section's views are
 * looked up on the first bind that needs them and are kept in the holder. Holders are recycled
 * across items of different categories, so each bind first hides every section already looked up,
 * then shows and fills the current one. It also switches between masterPriceLayout and
 * otherPriceLayout.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenBasic;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenCamera;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenMakeUp;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenMaster;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenPhotography;
import com.peltebex.peltebex_polarbear.view.HlCollapsibleTextView;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.PhoneUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 说明：工匠详情
 */
public class CraftsmenBasicViewBinder extends ItemViewBinder {

    /**
     * Hands creation to createViewHolder, which returns the concrete holder type; the cast in
     * onBindViewHolder relies on every holder coming from there.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CraftsmenBasicViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it, because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_query_craftsmen_basic, parent, false);
        return new CraftsmenBasicViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a CraftsmenBasic, and for cates 1 to 4 it must also be the matching
        // subclass, or the casts inside bindCraftsmenBasic throw ClassCastException.
        bindCraftsmenBasic((CraftsmenBasicViewHolder) holder, (CraftsmenBasic) item);
    }

    protected void bindCraftsmenBasic(@NonNull CraftsmenBasicViewHolder holder, @NonNull final CraftsmenBasic item) {
        // A recycled holder may still show the section of the item it held before, for example the
        // camera section when a make-up item arrives. Hiding every section already looked up makes
        // sure only the current one stays visible. A section that was never looked up is still
        // null, so it is skipped.
        hideIfBound(holder.masterLayout);
        hideIfBound(holder.cameraLayout);
        hideIfBound(holder.photographyLayout);
        hideIfBound(holder.makeUpLayout);
        // Cate 1, 2, 3 and 4 pick the master, camera, photography and make-up sections. For any
        // other value no section is shown, and only the shared fields after the switch are
        // refreshed.
        switch (item.cate) {
            case 1: // 主持
                // A null masterLayout means this holder has not bound a cate 1 item yet, so its
                // views are looked up once here and reused on later binds.
                if (holder.masterLayout == null) {
                    holder.masterLayout = holder.itemView.findViewById(R.id.ll_craftsmen_master);
                    holder.ageText = holder.itemView.findViewById(R.id.tv_people_age);
                    holder.levelText = holder.itemView.findViewById(R.id.tv_level);
                    holder.workYearText = holder.itemView.findViewById(R.id.tv_woke_year);
                    holder.musicSupervisionText = holder.itemView.findViewById(R.id.tv_music_supervision);
                    holder.localSupervisionText = holder.itemView.findViewById(R.id.tv_local_supervision);
                    holder.languageText = holder.itemView.findViewById(R.id.tv_language);
                    holder.serviceAreaText = holder.itemView.findViewById(R.id.tv_service_area);
                    holder.remarkText = holder.itemView.findViewById(R.id.tv_remark);
                }
                // The master category uses masterPriceLayout, and otherPriceLayout is hidden. So
                // the exotic and overtime rows inside it are left alone in this branch.
                holder.masterLayout.setVisibility(View.VISIBLE);
                holder.masterPriceLayout.setVisibility(View.VISIBLE);
                holder.otherPriceLayout.setVisibility(View.GONE);
                // Cate 1 promises that the item is a CraftsmenMaster; the master-only fields below
                // are read through this cast.
                CraftsmenMaster master = ((CraftsmenMaster) item);
                holder.nameText.setText(item.name);
                holder.descText.setText(item.desc);
                holder.levelText.setText(master.level_name);
                // levelText is restyled on every bind. The same tv_level view is also looked up
                // and styled by the make-up branch, so both categories share one badge.
                holder.levelText.setBackgroundResource(R.drawable.btn_ffffff_bg_3f90f6_w1px_c3dp);
                holder.levelText.setTextColor(ContextCompat.getColor(holder.levelText.getContext(), R.color.a3f90f6));
                // Joining the number to an empty string turns it into text. If the field is an
                // int, setText would otherwise read it as a string resource id.
                holder.masterMarketPriceText.setText(master.price + "");
                holder.ageText.setText(master.personal_tag);
                holder.workYearText.setText(master.level_limit);
                holder.musicSupervisionText.setText(master.music_supervisor);
                holder.localSupervisionText.setText(master.locale_supervisor);
                holder.languageText.setText(master.language);
                holder.serviceAreaText.setText(master.region_name);
                holder.remarkText.setText(master.remark);
                break;
            case 2: // 录像
                // The camera section's views are looked up only on the first cate 2 bind of this
                // holder.
                if (holder.cameraLayout == null) {
                    holder.cameraLayout = holder.itemView.findViewById(R.id.ll_craftsmen_camera);
                    holder.videoTimeText = holder.itemView.findViewById(R.id.tv_video_time);
                    holder.mvTimeText = holder.itemView.findViewById(R.id.tv_mv_time);
                    holder.cameraServiceTimeText = holder.itemView.findViewById(R.id.tv_camera_service_time);
                    holder.cameraServiceAreaText = holder.itemView.findViewById(R.id.tv_camera_service_area);
                    holder.giveGiftText = holder.itemView.findViewById(R.id.tv_camera_give_gift);
                    holder.cameraRemarkText = holder.itemView.findViewById(R.id.tv_camera_remark);
                    holder.planePhotoText = holder.itemView.findViewById(R.id.tv_camera_plane_photo);
                    holder.rockerArmText = holder.itemView.findViewById(R.id.tv_camera_rocker_arm);
                    holder.quickShearText = holder.itemView.findViewById(R.id.tv_camera_quick_shear);
                }
                // Camera items show otherPriceLayout with the overtime row and its view, and hide
                // the exotic row and its view. Visibility is set both ways because a recycled
                // holder may carry another category's choice.
                holder.cameraLayout.setVisibility(View.VISIBLE);
                holder.otherPriceLayout.setVisibility(View.VISIBLE);
                holder.masterPriceLayout.setVisibility(View.GONE);
                holder.overtimePriceLayout.setVisibility(View.VISIBLE);
                holder.overtimeView.setVisibility(View.VISIBLE);
                holder.exoticPriceLayout.setVisibility(View.GONE);
                holder.exoticView.setVisibility(View.GONE);
                CraftsmenCamera camera = ((CraftsmenCamera) item);
                // The title joins the team name and the item name; a team name X and name Y give
                // "X | Y". camera.team must not be null here.
                holder.nameText.setText(camera.team.name + " | " + camera.name);
                // The camera and photography branches set the introduction label to 团队介绍. The
                // description that follows is the team's, not the item's own desc.
                holder.introduceText.setText("团队介绍");
                holder.descText.setText(camera.team.desc);
                holder.marketPriceText.setText(item.price + "");
                // Extra charges are shown with a leading plus; an exotic_price of 200 reads
                // "+200". This is set even while its row is hidden, so the text is current if the
                // row is shown later.
                holder.exoticPriceText.setText("+" + item.exotic_price);
                holder.overtimePriceText.setText("+" + item.overtime_price);
                holder.videoTimeText.setText(camera.record_time);
                holder.mvTimeText.setText(camera.mv_time);
                holder.cameraServiceTimeText.setText(camera.service_time);
                holder.cameraServiceAreaText.setText(camera.region_name);
                holder.giveGiftText.setText(camera.gift_name);
                holder.cameraRemarkText.setText(camera.remark);
                holder.planePhotoText.setText(camera.aerial_photo);
                holder.rockerArmText.setText(camera.rocker_arm);
                holder.quickShearText.setText(camera.quick_cut);
                break;
            case 3: // 摄影
                // The photography section's views are looked up only on the first cate 3 bind of
                // this holder.
                if (holder.photographyLayout == null) {
                    holder.photographyLayout = holder.itemView.findViewById(R.id.ll_craftsmen_photography);
                    holder.photoNumberText = holder.itemView.findViewById(R.id.tv_photo_number);
                    holder.trimmingNumberText = holder.itemView.findViewById(R.id.tv_trimming_number);
                    holder.photographyServiceTimeText = holder.itemView.findViewById(R.id.tv_photography_service_time);
                    holder.photographyServiceAreaText = holder.itemView.findViewById(R.id.tv_photography_service_area);
                    holder.photographyGiftText = holder.itemView.findViewById(R.id.tv_photography_give_gift);
                    holder.photographyRemarkText = holder.itemView.findViewById(R.id.tv_photography_remark);
                }
                // Photography uses the same price layout as camera: overtime shown, exotic hidden.
                holder.photographyLayout.setVisibility(View.VISIBLE);
                holder.otherPriceLayout.setVisibility(View.VISIBLE);
                holder.masterPriceLayout.setVisibility(View.GONE);
                holder.overtimePriceLayout.setVisibility(View.VISIBLE);
                holder.overtimeView.setVisibility(View.VISIBLE);
                holder.exoticPriceLayout.setVisibility(View.GONE);
                holder.exoticView.setVisibility(View.GONE);
                CraftsmenPhotography photography = ((CraftsmenPhotography) item);
                // As with camera, the title is the team name, " | ", then the item name, and
                // photography.team must not be null.
                holder.nameText.setText(photography.team.name + " | " + photography.name);
                holder.introduceText.setText("团队介绍");
                holder.descText.setText(photography.team.desc);
                holder.marketPriceText.setText(item.price + "");
                holder.exoticPriceText.setText("+" + item.exotic_price);
                holder.overtimePriceText.setText("+" + item.overtime_price);
                holder.photoNumberText.setText(photography.photo_num);
                holder.trimmingNumberText.setText(photography.fine_photo_num);
                holder.photographyServiceTimeText.setText(photography.service_time);
                holder.photographyServiceAreaText.setText(photography.region_name);
                holder.photographyGiftText.setText(photography.gift_name);
                holder.photographyRemarkText.setText(photography.remark);
                break;
            case 4: // 化妆
                // The make-up section's views are looked up only on the first cate 4 bind.
                // levelText is looked up here too, since a holder may reach cate 4 without ever
                // binding cate 1.
                if (holder.makeUpLayout == null) {
                    holder.makeUpLayout = holder.itemView.findViewById(R.id.ll_craftsmen_make_up);
                    holder.makeUpLevelTitleText = holder.itemView.findViewById(R.id.tv_level_title);
                    holder.levelText = holder.itemView.findViewById(R.id.tv_level);
                    holder.makeUpText = holder.itemView.findViewById(R.id.tv_bride_makeup);
                    holder.bridesmaidMakeUpText = holder.itemView.findViewById(R.id.tv_bridesmaid_makeup);
                    holder.brideMakeUpText = holder.itemView.findViewById(R.id.tv_brides_makeup);
                    holder.motherMakeUpText = holder.itemView.findViewById(R.id.tv_mother_makeup);
                    holder.makeUpServiceTimeText = holder.itemView.findViewById(R.id.tv_make_up_service_time);
                    holder.makeUpServiceAreaText = holder.itemView.findViewById(R.id.tv_make_up_service_area);
                    holder.makeUpRemarkText = holder.itemView.findViewById(R.id.tv_make_up_remark);
                }
                // Make-up items hide both the exotic and the overtime rows, so only the market
                // price is visible inside otherPriceLayout.
                holder.makeUpLayout.setVisibility(View.VISIBLE);
                holder.otherPriceLayout.setVisibility(View.VISIBLE);
                holder.masterPriceLayout.setVisibility(View.GONE);
                holder.exoticPriceLayout.setVisibility(View.GONE);
                holder.exoticView.setVisibility(View.GONE);
                holder.overtimePriceLayout.setVisibility(View.GONE);
                holder.overtimeView.setVisibility(View.GONE);
                CraftsmenMakeUp makeUp = ((CraftsmenMakeUp) item);
                holder.nameText.setText(item.name);
                holder.descText.setText(item.desc);
                // makeUpLanguageText and personTagText come from the constructor, not from the
                // lazy block above, so they are never null here.
                holder.makeUpLanguageText.setText(makeUp.language);
                holder.personTagText.setText(makeUp.personal_tag);
                holder.levelText.setText(makeUp.level_name);
                holder.levelText.setBackgroundResource(R.drawable.btn_ffffff_bg_3f90f6_w1px_c3dp);
                holder.levelText.setTextColor(ContextCompat.getColor(holder.levelText.getContext(), R.color.a3f90f6));
                holder.marketPriceText.setText(item.price + "");
                holder.exoticPriceText.setText("+" + item.exotic_price);
                holder.overtimePriceText.setText("+" + item.overtime_price);
                // level_limit is shown in makeUpLevelTitleText, the view found under
                // tv_level_title.
                holder.makeUpLevelTitleText.setText(makeUp.level_limit);
                holder.makeUpText.setText(makeUp.makeup);
                holder.bridesmaidMakeUpText.setText(makeUp.bridesmaid_makeup);
                holder.brideMakeUpText.setText(makeUp.bride_makeup);
                holder.motherMakeUpText.setText(makeUp.mom_makeup);
                holder.makeUpServiceTimeText.setText(makeUp.service_time);
                holder.makeUpServiceAreaText.setText(makeUp.region_name);
                holder.makeUpRemarkText.setText(makeUp.remark);
                break;
        }
        // Runs for every cate. The cover's layout params must be LinearLayout.LayoutParams, which
        // means its parent in the layout has to be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();
        // A negative top margin the size of the dp_32 dimension pulls the cover up over the
        // content above it. The value is assigned rather than added, so binding again leaves it
        // unchanged.
        params.topMargin = -holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
        holder.coverImage.setLayoutParams(params);
        // ImageLoader2 loads the cover URL into the rounded image, using the item view's context.
        ImageLoader2.loadUrl(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.contactNameText.setText(item.contact_name);
        holder.contactPhoneText.setText(item.phone);
        // A supply_price of zero hides the label. Otherwise it reads "供应价 " plus the value, so
        // 1500 gives "供应价 1500".
        if (item.supply_price == 0) {
            holder.supplyPriceText.setVisibility(View.GONE);
        } else {
            holder.supplyPriceText.setText("供应价 " + item.supply_price);
            holder.supplyPriceText.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind so the phone icon dials the number of the item now
        // bound, not one a recycled holder showed before.
        holder.contactPhoneIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PhoneUtils.callPhone(view.getContext(), item.phone);
            }
        });
    }

    /**
     * Hides a view only if it has already been looked up; a null argument does nothing.
     */
    private static void hideIfBound(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a level code into a badge. Level 1 shows 首席 in f362a0, level 2 shows 总监 in f69329, and
     * level 3 shows 资深 in a3f90f6. Zero or below hides the badge. Above 3 the badge is shown but
     * keeps whatever text and colours it had.
     */
    private void applyLevelBadge(TextView badgeView, int level) {
        if (level > 0) {
            badgeView.setVisibility(View.VISIBLE);
            switch (level) {
                case 1: // 首席
                    badgeView.setText("首席");
                    badgeView.setBackgroundResource(R.drawable.btn_ffffff_bg_f362a0_w1px_c3dp);
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.getContext(), R.color.f362a0));
                    break;
                case 2:
                    badgeView.setText("总监");
                    badgeView.setBackgroundResource(R.drawable.btn_ffffff_bg_f69329_w1px_c3dp);
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.getContext(), R.color.f69329));
                    break;
                case 3:
                    badgeView.setText("资深");
                    badgeView.setBackgroundResource(R.drawable.btn_ffffff_bg_3f90f6_w1px_c3dp);
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.getContext(), R.color.a3f90f6));
                    break;
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one detail card. The constructor looks up the views every category uses.
     * Each category's section fields stay null until bindCraftsmenBasic first binds that category
     * into this holder.
     */
    static class CraftsmenBasicViewHolder extends RecyclerView.ViewHolder {

        /**
         * 整个面板布局
         */
        private FrameLayout panelLayout;

        private HLTextView nameText; // 名称
        private HLTextView workYearText; // 从业年限
        private HLTextView languageText; // 使用语言
        private HLTextView ageText; // 咨询人群年龄段
        private HLTextView musicSupervisionText; // 音乐督导
        private HLTextView localSupervisionText; // 现场督导
        private HLTextView serviceAreaText; // 服务地区
        private HLTextView remarkText; // 备注信息
        private HLTextView contactNameText; // 电话联系人
        private HLTextView contactPhoneText; // 电话
        private HLTextView levelText; // 级别(首席/总监/资深)
        private RoundedImageView coverImage; // 封面
        private ImageView contactPhoneIcon; // 电话图标

        private HLTextView introduceText; // 介绍信息
        private HlCollapsibleTextView descText; // 描述
        private LinearLayout masterLayout; // 婚礼主持
        private LinearLayout cameraLayout; // 婚礼录像
        private LinearLayout photographyLayout; // 婚礼摄影
        private LinearLayout makeUpLayout; // 新娘化妆
        private HLTextView videoTimeText; // 录像时长
        private HLTextView mvTimeText; // mv时长
        private HLTextView cameraServiceTimeText; // 服务时间段
        private HLTextView cameraServiceAreaText; // 服务地区
        private HLTextView giveGiftText; // 赠送礼品
        private HLTextView cameraRemarkText; // 备注
        private HLTextView planePhotoText; // 航拍
        private HLTextView rockerArmText; // 摇臂
        private HLTextView quickShearText; // 快剪
        private HLTextView photoNumberText; // 照片数量
        private HLTextView trimmingNumberText;// 精修数量
        private HLTextView photographyServiceTimeText; // 服务时间段
        private HLTextView photographyServiceAreaText; // 服务地区
        private HLTextView photographyGiftText; // 赠送礼品
        private HLTextView photographyRemarkText; // 备注
        private LinearLayout exoticPriceLayout; // 异地
        /**
         * Companion view of exoticPriceLayout; the binder hides and shows the two together.
         */
        private View exoticView;
        private LinearLayout overtimePriceLayout; // 超时
        /**
         * Companion view of overtimePriceLayout; the binder always gives the two the same
         * visibility.
         */
        private View overtimeView;
        private HLTextView makeUpLevelTitleText; // 级别限制
        private HLTextView makeUpText; // 新娘化妆
        private HLTextView bridesmaidMakeUpText; // 伴娘
        private HLTextView brideMakeUpText; // 新娘
        private HLTextView motherMakeUpText; // 妈妈妆
        private HLTextView makeUpServiceTimeText; // 服务时间段
        private HLTextView makeUpServiceAreaText; // 服务地区
        private HLTextView makeUpRemarkText; // 备注
        private HLTextView makeUpLanguageText; // 使用语言
        private HLTextView personTagText; // 咨询人群年龄段
        private HLTextView marketPriceText; // 市场价
        private HLTextView exoticPriceText; // 异地附加费
        private HLTextView overtimePriceText; // 超出部分费用
        private HLTextView masterMarketPriceText; // 主持人市场价
        private HLTextView supplyPriceText; // 供应价
        private HLTextView unusedTextOne;
        private HLTextView unusedTextTwo;
        private HLTextView unusedTextThree;

        /**
         * Exactly one of masterPriceLayout and otherPriceLayout is made visible by each bind for
         * cates 1 to 4.
         */
        private LinearLayout masterPriceLayout; // 主持人价格
        private LinearLayout otherPriceLayout; // 其他价格

        /**
         * Only views needed by every category, plus the two make-up views bound without a lazy
         * lookup, are found here. Section views wait for the first bind of their category.
         */
        CraftsmenBasicViewHolder(View itemView) {
            super(itemView);
            masterPriceLayout = itemView.findViewById(R.id.ll_craftsmen_master_price);
            otherPriceLayout = itemView.findViewById(R.id.ll_craftsmen_other_price);
            introduceText = itemView.findViewById(R.id.tv_introduce);
            descText = itemView.findViewById(R.id.tv_craftsmen_desc);
            contactNameText = itemView.findViewById(R.id.tv_contact_name);
            contactPhoneText = itemView.findViewById(R.id.tv_contact_phone);
            contactPhoneIcon = itemView.findViewById(R.id.iv_contact_phone);
            nameText = itemView.findViewById(R.id.tv_name);
            coverImage = itemView.findViewById(R.id.iv_cover);
            masterMarketPriceText = itemView.findViewById(R.id.tv_master_market_price);
            supplyPriceText = itemView.findViewById(R.id.tv_supply_price);
            marketPriceText = itemView.findViewById(R.id.tv_market_price);
            exoticPriceText = itemView.findViewById(R.id.tv_exotic_price);
            overtimePriceText = itemView.findViewById(R.id.tv_overtime_price);
            panelLayout = itemView.findViewById(R.id.fl_panel);
            exoticView = itemView.findViewById(R.id.view_exotic);
            exoticPriceLayout = itemView.findViewById(R.id.ll_craftsmen_other_exotic_price);
            overtimeView = itemView.findViewById(R.id.view_overtime);
            overtimePriceLayout = itemView.findViewById(R.id.ll_craftsmen_other_overtime_price);

            makeUpLanguageText = itemView.findViewById(R.id.tv_make_up_language);
            personTagText = itemView.findViewById(R.id.tv_person_tag);
        }
    }
}
