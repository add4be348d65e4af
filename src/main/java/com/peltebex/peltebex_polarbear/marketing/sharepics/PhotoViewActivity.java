/*
 * Full-screen image pager for a list of image URLs, opened through one of two static launchers
 * that pack the URLs and a start index into the intent. initView reads these extras back, binds
 * them to a ViewPager and keeps a "current/total" counter updated as pages change. The status and
 * navigation bars are styled through the inherited ImmersionBar instance.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter.ImagePagerAdapter;
import com.peltebex.haloutil.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys shared by both launchers and loadArguments, so the writers and the reader
     * must use the same names.
     */
    private static final String EXTRA_IMG_URL_POSITION = "img_url_position";
    private static final String EXTRA_IMG_URL_DATAS = "img_url_datas";
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private TextView countView;
    private int position;
    private List<String> imageUrls = new ArrayList<>();


    /**
     * 打开网络图片预览，带淡入淡出动画
     *
     * @param activity  Activity
     * @param imageUrls 图片信息
     * @param position  位置
     */
    public static void launch(Activity activity, List<String> imageUrls, int position) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // The list travels as a Serializable extra, so the runtime list type passed in has to
        // implement Serializable or this cast throws.
        intent.putExtra(EXTRA_IMG_URL_DATAS, (Serializable) imageUrls);
        intent.putExtra(EXTRA_IMG_URL_POSITION, position);
        activity.startActivity(intent);
        // Applies the alpha enter and exit animations; the call has to follow startActivity to
        // affect this transition.
        activity.overridePendingTransition(R.anim.back_alpha_in, R.anim.back_alpha_out);
    }

    /**
     * 任何context都能跳转到预览的界面
     *
     * @param context   Context
     * @param imageUrls 图片数据
     * @param position  位置
     */
    public static void launchFromContext(final Context context, List<String> imageUrls, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_IMG_URL_DATAS, (Serializable) imageUrls);
        intent.putExtra(EXTRA_IMG_URL_POSITION, position);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void loadArguments() {
        Intent intent = getIntent();
        imageUrls = (List<String>) intent.getSerializableExtra(EXTRA_IMG_URL_DATAS);
        position = intent.getIntExtra(EXTRA_IMG_URL_POSITION, 0);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_photo_view);
    }

    @Override
    public void initView() {
        // Extras must be loaded before the adapter and the counter below read imageUrls and
        // position.
        loadArguments();
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        countView = (TextView)findViewById(R.id.tv_count);

        if (imageUrls != null && imageUrls.size() > 0) {
            adapter = new ImagePagerAdapter(this,imageUrls);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        } else {
            // With no URLs the pager gets no adapter, and only a toast is shown.
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager indices are zero-based, so selecting index 2 of five images shows "3/5".
                countView.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added after setCurrentItem, so it never reports the starting page and
        // the counter is set here: a null or empty list gives "0/0", position 0 with three URLs
        // gives "1/3".
        countView.setText(imageUrls == null || imageUrls.isEmpty() ? "0/0" : position + 1 + "/" + imageUrls.size());
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        // mImmersionBar is inherited and may be null; passing false to statusBarDarkFont leaves
        // the status bar font light.
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // 是否有底部导航栏
            if (!ImmersionBar.hasNavigationBar(this))
                return;
            mImmersionBar
                    .navigationBarColor(R.color.black)
                    .init();
        }
    }
}
