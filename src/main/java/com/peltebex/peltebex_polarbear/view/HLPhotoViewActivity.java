/*
 * A full-screen image pager. start and startWithTransition put a url list, a start position and a
 * download flag into the intent. initView reads these back, fills a ViewPager with
 * ImagePagerAdapter and keeps an "n/total" counter in sync with the selected page. When
 * downloading is enabled, a button passes the current page's url to ShareHelper.downloadAndShare,
 * and a loading dialog is shown from onReady until onFinished or onError. finish applies the same
 * fade animation that start uses.
 */
package com.peltebex.peltebex_polarbear.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter.ImagePagerAdapter;
import com.peltebex.peltebex_polarbear.marketing.sharepics.export.ShareHelper;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片下载
 * Activity
 */
public class HLPhotoViewActivity extends HaloBaseHttpAppActivity {
    /**
     * Keys for the intent extras. The download flag uses the literal "has_download", which start,
     * startWithTransition and readIntentExtras must spell the same way.
     */
    private static final String EXTRA_IMG_URLS = "img_url_datas";
    private static final String EXTRA_POSITION = "img_url_position";


    private ViewPager viewPager;
    private TextView countView;
    private List<String> imageUrls = new ArrayList<>();
    private int position;
    private ImagePagerAdapter adapter;

    private boolean hasDownload = false;

    /**
     * 从各种图片上点击放大
     * 图片下载/或者分享
     */
    public static void start(Context context, List<String> list, int position, boolean hasDownload) {
        Intent intent = new Intent(context, HLPhotoViewActivity.class);
        // The cast requires a list that is itself Serializable, such as ArrayList; any other List
        // makes this cast throw ClassCastException.
        intent.putExtra(EXTRA_IMG_URLS, (Serializable) list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        ActivityLauncher.startActivityWithAnim(context, intent, false, R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 从各种图片上点击放大
     * 共享元素转场
     */
    public static void startWithTransition(Context context, List<String> list, int position, boolean hasDownload, View shareImageView) {
        Intent intent = new Intent(context, HLPhotoViewActivity.class);
        intent.putExtra(EXTRA_IMG_URLS, (Serializable) list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        ActivityLauncher.startActivityWithTransition(context, intent, shareImageView, "halo_photo");
    }


    private void readIntentExtras() {
        // This unchecked read gives null when the extra is missing. initView checks for null
        // before using the list.
        imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMG_URLS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        hasDownload = getIntent().getBooleanExtra("has_download", false);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_download);
    }

    @Override
    public void initView() {
        // Must run first, because the button, adapter and counter set-up below all read imageUrls,
        // position and hasDownload.
        readIntentExtras();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // The download button stays in its layout-defined state unless the launcher asked for
        // downloading.
        if (hasDownload) {
            ImageView iv_download = (ImageView) findViewById(R.id.iv_download);
            iv_download.setVisibility(View.VISIBLE);
            iv_download.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (imageUrls == null || imageUrls.isEmpty()) {
                        return;
                    }
                    List<ImageBean> beans = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    // Only the image on the visible page is sent. For example, on page index 2,
                    // url 2 becomes the single bean.
                    imageBean.src = imageUrls.get(viewPager.getCurrentItem());
                    beans.add(imageBean);
                    ShareHelper.downloadAndShare(HLPhotoViewActivity.this, beans, new ShareHelper.ShareCallback() {
                        @Override
                        public void onReady() {
                            showTranLoadingDialog();
                        }

                        @Override
                        public void onFinished(boolean success) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "保存成功");
                            hideTranLoadingDialog();
                        }

                        @Override
                        public void onError() {
                            ToastUtil.show(PelteBexApplication.getInstance(), "保存失败");
                            hideTranLoadingDialog();
                        }
                    });
                }
            });
        }

        countView = (TextView) findViewById(R.id.tv_count);
        // An adapter is set only for a non-empty list. Otherwise a toast is shown and the pager
        // stays empty.
        if (imageUrls != null && imageUrls.size() > 0) {
            adapter = new ImagePagerAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes are zero-based, so selecting index 2 of 5 shows "3/5". This fires
                // only after an adapter exists, so imageUrls is non-null here.
                countView.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Needed because the listener is added after setCurrentItem, so the first page never fires
        // onPageSelected. For example, position 0 with 4 urls gives "1/4", and a null or empty
        // list gives "0/0".
        countView.setText(imageUrls == null || imageUrls.isEmpty() ? "0/0" : position + 1 + "/" + imageUrls.size());
    }


    @Override
    public void finish() {
        super.finish();
        // Plays the alpha fade on close, matching the animation used by start.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void setStatusBar() {
        if (null != mImmersionBar) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // The navigation bar is coloured black only on devices that report having one.
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }



}
