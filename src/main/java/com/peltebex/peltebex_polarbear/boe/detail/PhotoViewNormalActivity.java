/*
 * Plain full-screen image pager with a one-based page counter, opened at a given index and closed
 * by tapping an image. The two start methods differ only in taking an Activity or a Context. Both
 * send the list as a Serializable extra and the index as an int extra, which readIntentExtras
 * reads back before initView uses them.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.viewadapter.ImagePagerAdapter;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.haloutil.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewNormalActivity extends HaloBaseBOEActivity {

  private ViewPager viewPager;
  private TextView     countView;

  private List<String>       imageUrls = new ArrayList<>();
  private static final String keyImageUrls = "img_url_datas";
  private static final String keyPosition  = "img_url_position";

  private int               position;
  private ImagePagerAdapter adapter;

  public static void startFromActivity(Activity activity, List<String> urls, int position) {
    Intent intent = new Intent(activity, PhotoViewNormalActivity.class);
    intent.putExtra(keyImageUrls, (Serializable) urls);
    intent.putExtra(keyPosition, position);
    ActivityLauncher.startActivity(activity, intent, false);
  }

  public static void startFromContext(Context context, List<String> urls, int position) {
    Intent intent = new Intent(context, PhotoViewNormalActivity.class);
    intent.putExtra(keyImageUrls, (Serializable) urls);
    intent.putExtra(keyPosition, position);
    ActivityLauncher.startActivity(context, intent, false);
  }

  /**
   * position falls back to 0 when the extra is missing; imageUrls becomes null if no list was
   * passed.
   */
  private void readIntentExtras() {
    imageUrls = (List<String>) getIntent().getSerializableExtra(keyImageUrls);
    position = getIntent().getIntExtra(keyPosition, 0);
  }


  @Override
  protected void setNavigationBar() {
    if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
      mImmersionBar.transparentNavigationBar().init();
    }
  }

  @Override
  public void setView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_photo_new);
  }

  @Override
  public void initView() {
    readIntentExtras();
    viewPager = findViewById(R.id.viewPager);
    countView = findViewById(R.id.tv_count);
    // With a null or empty list the pager gets no adapter and a toast is shown instead.
    if (imageUrls != null && imageUrls.size() > 0) {
      // Tapping any image closes the viewer.
      adapter = new ImagePagerAdapter(this, imageUrls).setTapListener(new ImagePagerAdapter.OnImageTapListener() {
        @Override
        public void onTap() {
          finish();
        }
      });
      viewPager.setAdapter(adapter);
      // position is a page index here; ViewPager clamps values outside 0 to count - 1.
      viewPager.setCurrentItem(position);
    } else {
      ToastUtil.showToast(PelteBexApplication.getInstance(), "暂无图片资源");
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // One-based: index 0 of 4 images shows 1/4.
        countView.setText((position + 1) + "/" + imageUrls.size());
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // The listener was added after setCurrentItem, so it never reported the first page; this sets
    // the starting text, and an empty list shows 0/0.
    if (imageUrls != null) {
      countView.setText(imageUrls.isEmpty() ? "0/0" : (position + 1) + "/" + imageUrls.size());
    }

  }


}
