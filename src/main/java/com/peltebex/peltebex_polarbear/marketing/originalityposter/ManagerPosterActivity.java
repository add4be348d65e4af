/*
 * Shows a merchant's posters in a recycler list and lets the user save, share or delete each one.
 * The list is fetched through HaloHttpClient, and results come back to onRequestSuccess and
 * onRequestFailed, which route on a request tag. Paging state is shared with the base recycler
 * activity: pageNum, items, the adapter and the state layout. Tapping a poster opens a bottom
 * dialog whose callbacks download the bitmap to storage, share the image URL, or confirm and send
 * a delete request. A local broadcast receiver, registered in initView and unregistered in
 * onDestroy, reloads the list from page "0" when another screen asks for it.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltebex.app.text.SpanBuilder;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.manager.BroadcastManager;
import com.peltebex.peltebex_polarbear.marketing.casevideo.util.MediaSaver;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.ManagePosterBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.PosterHeadBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.AllPosterBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.ManagePoster;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterHead;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Posters are loaded with a page size of 999, and the list is kept in step with server counts on
 * refresh, load-more and delete.
 */
public class ManagerPosterActivity extends HaloBaseRecyclerActivity {
    /**
     * This tag is passed as the request info, so that list responses can be told apart from delete
     * responses in both result callbacks.
     */
    private static final String REQUEST_ALL_POSTER_DATA = "request_all_poster_data";
    /**
     * This tag marks delete requests; its success path removes the item whose id matches
     * selectedPoster.
     */
    private static final String REQUEST_DELETE_POSTER = "request_delete_poster";
    private TextView numberView;
    /**
     * This holds the server total from the last list response and drops by one on each successful
     * delete.
     */
    private int totalCount = 0;
    /**
     * onDelete sets this field, and the delete success handler reads its id to find the list item
     * to remove, because the response itself carries no id.
     */
    private ManagePoster selectedPoster;
    /**
     * This holds the bitmap Glide delivered for the most recent save request.
     */
    private Bitmap posterBitmap;
    /**
     * This stays null until registerReceiver runs, and that null check keeps a second call from
     * registering again.
     */
    private LocalReceiver localReceiver;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_poster);
    }

    @Override
    public void initView() {
        super.initView();
        // One request asks for up to 999 posters through the per_page parameter, so load-more is
        // normally only reached for larger sets.
        pageSize = 999;
        // The receiver is registered here and released in onDestroy, so refresh broadcasts reach
        // the activity only for its lifetime.
        registerReceiver();
        numberView = (TextView) ViewFinder.findView(mDecorView, R.id.tvNumber);
        // This right-hand title acts as a button; registerListener makes it open
        // ManagerRecyclerActivity.
        mTopBarRightTitle.setText("回收站");
    }

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(ManagerRecyclerActivity.class);
            }
        });
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Items are bound by their class: PosterHead objects use PosterHeadBinder, and
        // ManagePoster objects use a binder whose click opens the action dialog.
        adapter.register(PosterHead.class, new PosterHeadBinder());
        adapter.register(ManagePoster.class,
                new ManagePosterBinder(new ManagePosterBinder.ManagePosterClickListener() {
                    @Override
                    public void onPosterClick(ManagePoster poster) {
                        // The dialog slides in from the bottom and reports one of four actions;
                        // each action receives the poster it was opened for.
                        new ManagePosterDialog(ManagerPosterActivity.this, poster, new
                                ManagePosterDialog.ManagePosterListener() {
                                    @Override
                                    public void onSavePhoto(final ManagePoster managePoster) {
                                        // The progress dialog is hidden in the save callbacks,
                                        // or in onLoadFailed when Glide delivers no bitmap.
                                        showProgressDialog("正在保存图片...");
                                        // Glide loads the poster URL as a Bitmap into a
                                        // SimpleTarget, and MediaSaver then writes it out; the
                                        // toast reports the outcome.
                                        Glide.with(ManagerPosterActivity.this)
                                                .load(managePoster.url)
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                                  GlideAnimation<? super Bitmap> transition) {
                                                        posterBitmap = resource;
                                                        if (posterBitmap != null) {
                                                            MediaSaver.saveBitmap(ManagerPosterActivity.this,
                                                                    resource,
                                                                    new MediaSaver.SaveCallback() {
                                                                        @Override
                                                                        public void onStart() {
                                                                            // The thread name is logged at start, success and
                                                                            // failure to show which thread MediaSaver calls back
                                                                            // on.
                                                                            com.common.log.Logger.e
                                                                                    ("currentThread",
                                                                                            "currentThread:start\t" + Thread.currentThread()
                                                                                                    .getName());
                                                                        }

                                                                        @Override
                                                                        public void onSuccess
                                                                                (String path) {
                                                                            hideProgressDialog
                                                                                    ();
                                                                            com.common.log.Logger.e
                                                                                    ("currentThread",
                                                                                            "currentThread:success\t" + Thread.currentThread()
                                                                                                    .getName());
                                                                            ToastUtil.show
                                                                                    (ManagerPosterActivity
                                                                                                    .this,
                                                                                            "保存成功");
                                                                        }

                                                                        @Override
                                                                        public void onFailure
                                                                                (String error) {
                                                                            hideProgressDialog
                                                                                    ();
                                                                            com.common.log.Logger.e
                                                                                    ("currentThread",
                                                                                            "currentThread:failed\t" + Thread.currentThread()
                                                                                                    .getName());
                                                                            ToastUtil.show
                                                                                    (ManagerPosterActivity
                                                                                                    .this,
                                                                                            "保存失败");
                                                                        }
                                                                    });
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                        hideProgressDialog();
                                                        ToastUtil.show(ManagerPosterActivity.this, "保存失败");
                                                    }
                                                });

                                    }

                                    @Override
                                    public void onShareWeiChat(ManagePoster managePoster) {
                                        String imgUrl = managePoster.url;
                                        // With an empty URL nothing happens: no share, no report
                                        // and no refresh broadcast.
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            UMImage image = new UMImage(ManagerPosterActivity
                                                    .this, imgUrl);
                                            // This shares the image URL to the WEIXIN_CIRCLE
                                            // platform, and the share result is sent to
                                            // shareListener.
                                            ShareAction action = new ShareAction
                                                    (ManagerPosterActivity.this).setPlatform
                                                    (SHARE_MEDIA.WEIXIN_CIRCLE).setCallback
                                                    (shareListener).withMedia(image);
                                            action.share();
                                            // The share is reported under the "sharePoster" event
                                            // with the "wx" channel, the poster id, title and
                                            // init_cover; the empty strings fill the unused slots.
                                            ShareReporter.shareWithParams(ManagerPosterActivity
                                                            .this,
                                                    "sharePoster", "wx", managePoster
                                                            .id, managePoster.title, "",
                                                    "", managePoster.init_cover, "");
                                            // After sharing, any receiver registered for this
                                            // refresh action is notified, so poster dynamic data
                                            // elsewhere can reload.
                                            BroadcastManager.getInstance().sendBroadcast
                                                    (ManagerPosterActivity.this,
                                                            "halo_polar_refresh_poster_dynamic_data");
                                        }
                                    }

                                    @Override
                                    public void onShareWeiBo(ManagePoster managePoster) {
                                        String imgUrl = managePoster.url;
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            UMImage image = new UMImage(ManagerPosterActivity
                                                    .this, imgUrl);
                                            // This is the same flow as the other share action, but
                                            // it targets the SINA platform and reports the "wb"
                                            // channel.
                                            ShareAction action = new ShareAction
                                                    (ManagerPosterActivity.this).setPlatform
                                                    (SHARE_MEDIA.SINA).setCallback
                                                    (shareListener).withMedia(image);
                                            action.share();
                                            ShareReporter.shareWithParams(ManagerPosterActivity
                                                            .this,
                                                    "sharePoster", "wb", managePoster
                                                            .id, managePoster.title, "",
                                                    "", managePoster.init_cover, "");
                                            BroadcastManager.getInstance().sendBroadcast
                                                    (ManagerPosterActivity.this,
                                                            "halo_polar_refresh_poster_dynamic_data");
                                        }
                                    }

                                    @Override
                                    public void onDelete(ManagePoster managePoster) {
                                        // The poster is remembered before the confirm dialog,
                                        // because the delete response handler reads it later.
                                        selectedPoster = managePoster;
                                        showDeleteDialog(managePoster.id);
                                    }
                                }).showWrapContent(true, true, true, R.style
                                .dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
                    }
                }));
    }

    /**
     * autoDismiss(false) means each button must dismiss the dialog itself. The dialog can be
     * cancelled with back but not by tapping outside, and only the positive button sends the
     * delete.
     */
    private void showDeleteDialog(final String id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(false)
                .title((CharSequence) "确定删除该海报吗?")
                .positiveText("确定").negativeText("取消")
                .negativeColorRes(R.color.app_theme_main_color)
                .positiveColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProgressDialog("正在删除...");
                        deletePosters(id);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    @Override
    public void onRefreshData() {
        // A pull-to-refresh asks for page "0", which onRequestSuccess takes as a reset of the
        // list.
        requestPosterList(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more asks for the page after pageNum.
        requestPosterList(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string
                .manage_originality_poster));
    }

    /**
     * 网络请求
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        // The first load shows the loading view and goes through the load-more path, so its page
        // number is pageNum + 1 and not "0".
        showLoadingView();
        requestPosterList(false);
    }

    /**
     * 请求数据
     */
    private void requestPosterList(boolean isRefresh) {
        // The page is "0" on refresh, or else pageNum + 1; for example, with pageNum 1 a load-more
        // sends "2". The success handler reads this same "page" value back to decide between
        // clearing and appending.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ?
                "0" : String.valueOf(pageNum + 1)).add("per_page", String.valueOf
                (pageSize)).build();
        // The refresh and load-more paths differ only in the third argument, and the response is
        // parsed as AllPosterBean.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002, 5004,
                REQUEST_ALL_POSTER_DATA, entity, AppConfig.merchantPosterManageUrl,
                AllPosterBean.class, this);

    }

    /**
     * 删除海报
     */
    private void deletePosters(String id) {
        // The poster id goes into the URL path, not into the query parameters, and the response is
        // parsed only as BaseHaloBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HaloHttpClient.getInstance(this).sendRequest(2005, 4001,
                3001, 5004, REQUEST_DELETE_POSTER, entity, AppConfig
                        .merchantPosterManageAltUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String info, int type, String flag, BaseHaloBean base) {
        super.onRequestSuccess(info, type, flag, base);
        switch (info) {
            case REQUEST_ALL_POSTER_DATA:
                showContentView();
                // An iRet of "1" means success; any other value shows the server's info text and
                // leaves the list unchanged.
                if ("1".equals(base.iRet)) {
                    AllPosterBean posterBean = (AllPosterBean) base;
                    // With null data, the content view is already shown but nothing is bound, and
                    // the count and paging stay as they were.
                    if (posterBean.data == null) {
                        return;
                    }
                    totalCount = posterBean.data.total;
                    showTotalCount(totalCount);
                    // A refresh is detected from the echoed request parameters. On refresh,
                    // pageNum resets to 1 and old items are cleared before binding; on load-more
                    // it goes up by one. So refresh, then load-more, sends "0" and then "2".
                    boolean isRefresh = base.requestParamsEntity.paramsMap.get("page")
                            .equals("0");
                    if (isRefresh) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    bindPosterData(posterBean.data);
                } else {
                    ToastUtil.show(this, base.info);
                }
                break;
            case REQUEST_DELETE_POSTER:
                hideProgressDialog();
                if ("1".equals(base.iRet)) {
                    // The id comes from the poster chosen last in onDelete.
                    String id = selectedPoster.id;
                    ToastUtil.show(this, base.info);
                    // The label is updated only while the count is not negative: a total of 1
                    // shows 0, but a total already at 0 becomes -1 and is not shown.
                    totalCount--;
                    if (totalCount >= 0) {
                        showTotalCount(totalCount);
                    }
                    // This is a linear scan for the matching id. The method returns right after
                    // the removal, so the for-each iterator never advances over the changed list.
                    for (Object item : items) {
                        ManagePoster subPoster = (ManagePoster) item;
                        if (subPoster.id.equals(id)) {
                            items.remove(item);
                            notifyAdapterChanged();
                            // When the last poster is removed, the empty state replaces the list.
                            if (CollectionUtil.size(items) == 0) {
                                mStateLayout.showEmpty(R.string.no_null, R.drawable.none_poster, R
                                        .string.no_create_poster);
                            }
                            return;
                        }
                    }
                } else {
                    ToastUtil.show(this, base.info);
                }
                break;
        }
    }

    /**
     * 显示数目
     *
     * @param totalCount 总数
     */
    private void showTotalCount(int totalCount) {
        // This builds a centered label with the count padded by spaces and colored #fe3e62; for
        // example, 12 becomes " 12 " between the two fixed text parts.
        SpanBuilder.from("").setAlign(Layout.Alignment.ALIGN_CENTER).append((CharSequence) "共").append
                ((CharSequence) (" " + String.valueOf(totalCount) + " ")).setForegroundColor(Color.parseColor
                ("#fe3e62")).append((CharSequence) "张海报").into(numberView);
    }

    /**
     * 绑定海报数据
     *
     * @param data 数据
     */
    private void bindPosterData(AllPosterBean.AllPosterBeanData data) {
        // The server total is copied onto every poster in this page before the posters are added
        // to items.
        if (CollectionUtil.size(data.list) > 0) {
            for (int i = 0; i < CollectionUtil.size(data.list); i++) {
                data.list.get(i).total = data.total;
            }
        }
        addItems(data.list);
        // Items are added and the refresh is finished as failed before the checks below; with a
        // total of 0 the empty state is shown and the adapter is not notified.
        finishRefreshFailed();
        if (data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.none_poster, R
                    .string.no_create_poster);
            return;
        }
        // For example, 12 visible items against a total of 12 calls finishRefresh, while 10 of 12
        // leaves paging open.
        if (getVisibleItemCount() >= data.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }

    @Override
    public void onRequestFailed(String info, int type, String flag, BaseHaloBean base) {
        // List requests and delete requests get failure handling here.
        switch (info) {
            case REQUEST_DELETE_POSTER:
                hideProgressDialog();
                ToastUtil.show(this, "删除失败");
                break;
            case REQUEST_ALL_POSTER_DATA:
                // If posters are already on screen, a failed list request only ends the refresh
                // with false and keeps them. With no items, the base class handles the failure
                // instead.
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                } else {
                    super.onRequestFailed(info, type, flag, base);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the receiver registered in initView.
        unregisterReceiver();
    }

    private void registerReceiver() {
        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
            List<String> actions = new ArrayList<>();
            // This is the only action the receiver reacts to; broadcasting it from elsewhere
            // forces a full reload of the list.
            actions.add("halo_polar_refresh_manager_poster_data");
            BroadcastManager.getInstance().registerReceivers(this, actions, localReceiver);
        }
    }

    private void unregisterReceiver() {
        // Unregistering happens only when a receiver was created.
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver);
        }
    }

    /**
     * As a non-static inner class, the receiver can call requestPosterList on this activity
     * directly.
     */
    public class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, an empty action or any other action is ignored; the matching action
            // triggers a refresh from page "0".
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && "halo_polar_refresh_manager_poster_data"
                        .equals(action)) {
                    requestPosterList(true);
                }
            }
        }
    }
}
