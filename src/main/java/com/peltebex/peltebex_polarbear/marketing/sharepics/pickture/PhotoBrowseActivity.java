/*
 * Full-screen pager over the images in a PhotoBrowseInfo passed through start(), with a dot
 * indicator and enter and exit animations tied to the on-screen rects of the tapped thumbnails.
 * One GalleryScalePhotoView per image is built up front in photoViews, and the pager adapter adds
 * and removes those same views. The enter animation runs when the starting page first becomes
 * primary. finish() plays the exit animation toward the current page's rect before the activity
 * really finishes. While finishing is true, all touches are swallowed.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.pickture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.PhotoBrowseInfo;
import com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget.DotIndicator;
import com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget.GalleryScalePhotoView;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import library.listutil.CollectionUtil;
import library.view.viewPager.HackyViewPager;

import uk.co.senab.scalephotoview.ScalePhotoView;
import uk.co.senab.scalephotoview.PhotoViewAttacher;

public class PhotoBrowseActivity extends HaloBaseHttpAppActivity {

    private static final String TAG = "PhotoBrowseActivity";

    private View backgroundView;
    private DotIndicator dotIndicator;
    private HackyViewPager viewPager;
    private List<GalleryScalePhotoView> photoViews;
    private PhotoPagerAdapter pagerAdapter;

    private PhotoBrowseInfo browseInfo;

    private boolean finishing = false;  //是否执行动画finishAcitity

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_browse);
    }

    @Override
    public void initView() {
        // The order matters: initPhotoViews reads browseInfo from the intent, and initViewPager
        // then uses it for the page count and start index.
        initPhotoViews();
        initViewPager();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Passing false to statusBarDarkFont keeps the status bar icons from being drawn dark.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    private void initPhotoViews() {
        // The key must match the one written in start(). The number of views built here is the
        // page count the adapter and indicator rely on.
        browseInfo = getIntent().getParcelableExtra("photoinfo");

        photoViews = new LinkedList<>();
        int count = browseInfo.getCount();
        for (int i = 0; i < count; i++) {
            GalleryScalePhotoView photoView = new GalleryScalePhotoView(this);
            photoView.setCleanOnDetachedFromWindow(false);
            // Setting finishing before finish() blocks touches at once, and hiding the indicator
            // keeps it out of the exit animation.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    //点击，执行finish activity 动画
                    finishing = true;
                    dotIndicator.setVisibility(View.GONE);
                    finish();
                }
            });
            photoViews.add(photoView);
        }
    }

    private void initViewPager() {
        viewPager = (HackyViewPager) findViewById(R.id.h_view_pager);
        backgroundView = findViewById(R.id.v_background);

        dotIndicator = (DotIndicator) findViewById(R.id.dot_ind);
        dotIndicator.init(this, browseInfo.getCount());
        dotIndicator.setCurrentSelection(browseInfo.getCurrentIndex());

        pagerAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setLocked(browseInfo.getCount() == 1);
        viewPager.setCurrentItem(browseInfo.getCurrentIndex());
        //页面切换的时候更新指示器
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotIndicator.setCurrentSelection(position);
            }
        });
        // Consuming pager touches while finishing stops a swipe from changing pages during the
        // exit animation.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return finishing;
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        // Every pre-built photo view is destroyed here, including pages that were never shown.
        // Glide's memory cache is then cleared before the base class tears down.
        if (!CollectionUtil.isEmpty(photoViews)) {
            for (ScalePhotoView photoView : photoViews) {
                photoView.destroy();
            }
        }
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * Does nothing when info is null or reports itself invalid. overridePendingTransition(0, 0)
     * turns off the system transition so only the viewer's own enter animation is seen.
     */
    public static void start(Activity activity, @NonNull final PhotoBrowseInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putExtra("photoinfo", info);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (finishing) {    //执行finish动画期间拦截所有触摸
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        finishing = true;
        // The pager index also indexes photoViews, because the adapter places
        // photoViews.get(position) at each position.
        GalleryScalePhotoView currentPhotoView = photoViews.get(viewPager.getCurrentItem());
        if (currentPhotoView == null) {
            Logger.e(TAG, "childView is null");
            super.finish();
            return;
        }
        //执行finish 动画，期间拦截图片的触摸
        currentPhotoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("ontouche", "" + finishing);
                return finishing;
            }
        });
        // The exit rect is looked up by the current page index, so rects must hold an entry for
        // any page that can be current.
        currentPhotoView.playExitAnima(browseInfo.getRects().get(viewPager.getCurrentItem()), backgroundView, new GalleryScalePhotoView.OnExitAnimaEndListener() {
            @Override
            public void onExitAnimaEnd() {
                // Going through super avoids re-entering this override, which would replay the
                // animation. The transition is disabled again, and finishing is cleared only after
                // the activity has really finished.
                PhotoBrowseActivity.super.finish();
                overridePendingTransition(0, 0);
                finishing = false;
            }
        });

    }

    // ======================================= Adapter =====================================================

    private class PhotoPagerAdapter extends PagerAdapter {

        private Context context;
        private boolean initialLoad;    // 控制ImageView动画（放大）只执行一次

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            initialLoad = true;
        }

        @Override
        public int getCount() {
            return browseInfo.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GalleryScalePhotoView photoView = photoViews.get(position);

            String imagePath = browseInfo.getImagePaths().get(position);

            if (!TextUtils.isEmpty(imagePath)) {
                Picasso.get().load(imagePath).placeholder(R.drawable.img_default_bg).config(Bitmap.Config.RGB_565).into(photoView);
            }

            container.addView(photoView);
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls setPrimaryItem repeatedly, so initialLoad lets the enter animation
            // run once, on the starting page.
            if (initialLoad && object instanceof GalleryScalePhotoView
                    && position == browseInfo.getCurrentIndex()) {
                initialLoad = false;
                ((GalleryScalePhotoView) object).playEnterAnima(browseInfo.getRects().get(position), null);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in photoViews and is reused if the page is
            // instantiated again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects are the views themselves, so an identity check is enough.
            return view == object;
        }
    }
}
