/*
 * Shows a swipeable pager of menus taken from a HotelDetailBean that the caller passes in the
 * launching Intent, together with the index of the page to open first. start() packs both extras,
 * initView() unpacks them and sets up the ViewPager, and requestNetData() binds the data already
 * held in the Intent rather than fetching anything. bindMenus() installs MenuPagerAdapter, keeps
 * the tip text below the pager in step with the selected page, and jumps to the requested page.
 * Each page is built in instantiateItem with its own dish list, up to three package tabs that
 * refill that list in place, a left image sized to the bitmap's aspect ratio, and a price block
 * picked from the menu's price fields.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.adapter.MenuListBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.HotelDetailBean;
import com.peltebex.peltebex_polarbear.boe.bean.MenuListBean;
import com.peltebex.peltebex_polarbear.boe.view.ScaleTransformer;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.tenny.mystory.TextViewVertical;

import java.util.ArrayList;

import com.peltebex.peltebex_polarbear.utils.NumberUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The fields are filled in initView and read in bindMenus and the adapter, so initView must have
 * run before requestNetData binds anything.
 */
public class MenuListActivity extends HaloBaseBOEActivity {
    private LoadingImageView bgImage;
    private ImageView backView;
    /**
     * Read once from the "detailBean" extra. If it, its data or its menus list is null, bindMenus
     * leaves the pager without an adapter.
     */
    private HotelDetailBean detailBean;
    /**
     * Start page index, defaulting to 0 when the extra is absent. It is passed straight to
     * ViewPager.setCurrentItem, which clamps it into the adapter's range.
     */
    private int position;
    private TextView tipView;
    private ViewPager viewPager;

    /**
     * The extra keys "detailBean" and "position" must match the keys initView reads. The bean
     * travels through the Serializable putExtra overload. The slide transition is overridden right
     * after startActivity so that it replaces the default enter animation.
     */
    public static void start(Activity activity, HotelDetailBean detailBean, int position) {
        Intent intent = new Intent(activity, MenuListActivity.class);
        intent.putExtra("detailBean", detailBean);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setNavigationBar() {
        // The transparent navigation bar is applied only when the base class has created
        // mImmersionBar and the device actually has a navigation bar.
        if (this.mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            this.mImmersionBar.transparentNavigationBar().init();
        }
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_menu_list);
    }

    @Override
    public void initView() {
        // super runs first so the base activity's own setup is done before this screen looks up
        // its views.
        super.initView();
        this.detailBean = (HotelDetailBean) getIntent().getSerializableExtra("detailBean");
        this.position = getIntent().getIntExtra("position", 0);
        this.viewPager = (ViewPager) findViewById(R.id.menu_pager);
        this.bgImage = (LoadingImageView) findViewById(R.id.iv_bg);
        // Keeps up to three pages on each side of the current one attached, so swiping back to a
        // nearby page reuses its view instead of calling instantiateItem again.
        this.viewPager.setOffscreenPageLimit(3);
        // ScaleTransformer is called for every attached page as scrolling moves it. The false
        // argument keeps the pages in normal drawing order.
        this.viewPager.setPageTransformer(false, new ScaleTransformer());
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.backView = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void requestNetData() {
        // Nothing is requested here: the content view is shown and the menus already carried by
        // the Intent are bound at once.
        super.requestNetData();
        showContentView();
        bindMenus();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // The back button only finishes the activity. No exit transition is overridden here.
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuListActivity.this.finish();
            }
        });
    }

    private void bindMenus() {
        // Every level of the bean chain is checked, because the menus list feeds both the adapter
        // and the tip text.
        if (this.detailBean != null && this.detailBean.data != null && this.detailBean.data.menus != null) {
            showContentView();
            this.bgImage.loadImage(this.detailBean.data.boe_background_cover, LoadingImageView.Type.BIG);
            // The adapter receives the same list object as detailBean.data.menus, so indexes used
            // by the adapter, the listener and the tip text all point at the same menus.
            this.viewPager.setAdapter(new MenuPagerAdapter(getContext(), this.detailBean.data.menus));
            // The listener is added before setCurrentItem, so jumping to another page fires
            // onPageSelected and sets that page's tip. Opening on page 0 is no jump, so the tip is
            // also set below.
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected page index is also the index into menus, because getCount
                    // returns that list's size.
                    MenuListActivity.this.tipView.setText(MenuListActivity.this.detailBean.data.menus.get(position).tips);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            this.viewPager.setCurrentItem(this.position);
            // Reading getCurrentItem instead of the position field uses the clamped index. For
            // example, position 7 with 5 menus selects item 4, and the tip is taken from
            // menus.get(4).
            this.tipView.setText(this.detailBean.data.menus.get(this.viewPager.getCurrentItem()).tips);
        }
    }

    @Override
    public void onRequestFailed(String url, int requstCode, String msg, BaseHaloBean bean) {
        // Only delegates to the base class. bindMenus makes no request, so nothing here reaches
        // bindMenus.
        super.onRequestFailed(url, requstCode, msg, bean);
    }

    /**
     * Builds each page from scratch in instantiateItem and never recycles views. Its menus field
     * holds the same list the activity reads through detailBean.data.menus.
     */
    private class MenuPagerAdapter extends PagerAdapter {
        private Context context;
        public ArrayList<HotelDetailBean.MenuData> menus;

        public MenuPagerAdapter(Context context2, ArrayList<HotelDetailBean.MenuData> menus2) {
            this.context = context2;
            this.menus = menus2;
        }

        @Override
        public int getCount() {
            // One page per menu, so an empty menus list gives an empty pager.
            return this.menus.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated with attachToRoot false because the method adds it to the
            // container itself before returning it.
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_menu_wedding, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.menu_recycler);
            final LinearLayout outLayout = (LinearLayout) view.findViewById(R.id.ll_out);
            final LinearLayout leftImgLayout = (LinearLayout) view.findViewById(R.id.ll_left_img);
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(this.context);
            // 1 is the value of the vertical orientation constant, so dishes are stacked top to
            // bottom.
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter and the Items list are final locals captured by the tab listeners. Every
            // tab switch clears this same list, refills it and then calls notifyDataSetChanged,
            // and those three steps must stay together or the list and the screen fall out of
            // step.
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            final Items items = new Items();
            adapter.register(MenuListBean.ListData.class, new MenuListBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            // The list starts with the first package's dishes only when the menu exists and has at
            // least one package. Otherwise the list stays empty.
            if (!(this.menus.get(position) == null || this.menus.get(position).menus_list == null || this.menus.get(position).menus_list.size() <= 0)) {
                items.addAll(this.menus.get(position).menus_list.get(0).list);
            }
            adapter.notifyDataSetChanged();
            final ImageView leftImage = (ImageView) view.findViewById(R.id.iv_menu_left);
            TextView tipTv = (TextView) view.findViewById(R.id.tv_tip);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_menu_title);
            TextView priceTipTv = (TextView) view.findViewById(R.id.tv_package_title);
            TextView priceTv = (TextView) view.findViewById(R.id.tv_package_price);
            LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.ll_package_price);
            final LinearLayout onlyPriceLayout = (LinearLayout) view.findViewById(R.id.ll_only_price);
            TextView onlyPriceTv = (TextView) view.findViewById(R.id.tv_only_price);
            final ArrayList<TextViewVertical> tipViews = new ArrayList<>();
            ArrayList<FrameLayout> frameViews = new ArrayList<>();
            final LinearLayout chooseBg = (LinearLayout) view.findViewById(R.id.ll_choose_bg);
            final FrameLayout choose1Layout = (FrameLayout) view.findViewById(R.id.fl_choose_1);
            final TextViewVertical choose1 = (TextViewVertical) view.findViewById(R.id.tv_choose_1);
            final FrameLayout choose2Layout = (FrameLayout) view.findViewById(R.id.fl_choose_2);
            final TextViewVertical choose2 = (TextViewVertical) view.findViewById(R.id.tv_choose_2);
            final FrameLayout choose3Layout = (FrameLayout) view.findViewById(R.id.fl_choose_3);
            final TextViewVertical choose3 = (TextViewVertical) view.findViewById(R.id.tv_choose_3);
            tipViews.add(choose1);
            tipViews.add(choose2);
            tipViews.add(choose3);
            frameViews.add(choose1Layout);
            frameViews.add(choose2Layout);
            frameViews.add(choose3Layout);
            // One tab per package; the selected tab is highlighted and its dishes fill the list
            if (MenuListActivity.this.detailBean.data.menus.get(position).menus_list != null && MenuListActivity.this.detailBean.data.menus.get(position).menus_list.size() == 1) {
                // A single package shows only tab 1 in the selected style (color a222222, dp_12)
                // and gets no click listener, since there is nothing to switch to.
                // setVisibility(8) is View.GONE and setVisibility(0) is View.VISIBLE.
                chooseBg.setBackgroundResource(R.drawable.bg_1_1);
                choose2Layout.setVisibility(8);
                choose3Layout.setVisibility(8);
                // Each tab label is the package title with "套餐" appended.
                choose1.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(0).title + "套餐");
                choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
            } else if (MenuListActivity.this.detailBean.data.menus.get(position).menus_list != null && MenuListActivity.this.detailBean.data.menus.get(position).menus_list.size() == 2) {
                // With two packages, tab 1 starts selected, which matches the list filled above
                // from menus_list.get(0). Tab 2 starts in the unselected style (white_non_tran_60,
                // dp_11).
                chooseBg.setBackgroundResource(R.drawable.bg_2_1);
                choose2Layout.setVisibility(0);
                choose3Layout.setVisibility(8);
                choose1.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(0).title + "套餐");
                choose2.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(1).title + "套餐");
                choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                // OnSingleClickListener is used for the tabs. Each handler re-applies the
                // background for its own index, swaps the selected and unselected styles, and
                // loads package 0's dishes.
                choose1Layout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        chooseBg.setBackgroundResource(R.drawable.bg_2_1);
                        choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                        choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                        choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                        choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                        items.clear();
                        items.addAll(MenuPagerAdapter.this.menus.get(position).menus_list.get(0).list);
                        adapter.notifyDataSetChanged();
                    }
                });
                choose2Layout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // bg_2_2 marks the second tab as selected, and the dishes shown come from
                        // menus_list.get(1).
                        chooseBg.setBackgroundResource(R.drawable.bg_2_2);
                        choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                        choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                        choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                        choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                        items.clear();
                        items.addAll(MenuPagerAdapter.this.menus.get(position).menus_list.get(1).list);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // items2 is the same Items object as items, so the three-tab listeners refill the
                // very list the adapter displays.
                final Items items2 = items;
                if (MenuListActivity.this.detailBean.data.menus.get(position).menus_list != null && MenuListActivity.this.detailBean.data.menus.get(position).menus_list.size() == 3) {
                    // Three tabs start with bg_3_1 and tab 1 selected, again matching the initial
                    // fill from package 0.
                    chooseBg.setBackgroundResource(R.drawable.bg_3_1);
                    choose2Layout.setVisibility(0);
                    choose3Layout.setVisibility(0);
                    choose1.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(0).title + "套餐");
                    choose2.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(1).title + "套餐");
                    choose3.setText(MenuListActivity.this.detailBean.data.menus.get(position).menus_list.get(2).title + "套餐");
                    choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                    choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                    choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                    choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                    choose3.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                    choose3.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                    choose1Layout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            chooseBg.setBackgroundResource(R.drawable.bg_3_1);
                            choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                            choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                            choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            choose3.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose3.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            items2.clear();
                            items2.addAll(MenuPagerAdapter.this.menus.get(position).menus_list.get(0).list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    choose2Layout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            chooseBg.setBackgroundResource(R.drawable.bg_3_2);
                            choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                            choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                            choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            choose3.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose3.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            items2.clear();
                            items2.addAll(MenuPagerAdapter.this.menus.get(position).menus_list.get(1).list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    choose3Layout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Selecting tab 3 dims tabs 1 and 2 and fills the list from
                            // menus_list.get(2).
                            chooseBg.setBackgroundResource(R.drawable.bg_3_3);
                            choose3.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.a222222));
                            choose3.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_12));
                            choose1.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose1.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            choose2.setTextColor(ContextCompat.getColor(MenuListActivity.this, R.color.white_non_tran_60));
                            choose2.setTextSize(MenuListActivity.this.getResources().getDimension(R.dimen.dp_11));
                            items2.clear();
                            items2.addAll(MenuPagerAdapter.this.menus.get(position).menus_list.get(2).list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            // These final aliases of the page's views are what the anonymous Glide target and
            // Runnable capture.
            final LinearLayout linearLayout2 = leftImgLayout;
            final ImageView imageView = leftImage;
            final LinearLayout linearLayout3 = outLayout;
            // The menu's screen_menu_img is loaded as a Bitmap into a SimpleTarget, so Glide does
            // not size or set the ImageView. The callback below does that.
            Glide.with(this.context).load(this.menus.get(position).screen_menu_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
                    // The sizing is posted to outLayout's queue so that it runs after the view has
                    // had a chance to be measured. Run earlier, getMeasuredHeight could still be 0
                    // and the width would collapse.
                    linearLayout3.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scale the left image column to the bitmap's aspect ratio at the page height
                            int childWidth = (int) ((((float) resource.getWidth()) / ((float) resource.getHeight())) * ((float) linearLayout3.getMeasuredHeight()));
                            params.width = childWidth;
                            linearLayout2.setLayoutParams(params);
                            // The bitmap is set only after the column has been resized, so it is
                            // never drawn into the old width.
                            imageView.setImageBitmap(resource);
                        }
                    });
                }
            });
            // A package_price that parses above 0 labels the block "套餐价". In that case the
            // separate only-price row appears whenever price is non-empty, without checking its
            // numeric value. For example, package_price "1888" with price "200" shows both values.
            if (!TextUtils.isEmpty(this.menus.get(position).package_price) && NumberUtils.toNumber(this.menus.get(position).package_price) > 0) {
                priceTipTv.setText("套餐价");
                priceTv.setText(this.menus.get(position).package_price);
                if (!TextUtils.isEmpty(this.menus.get(position).price)) {
                    onlyPriceLayout.setVisibility(0);
                    onlyPriceTv.setText(this.menus.get(position).price);
                } else {
                    onlyPriceLayout.setVisibility(8);
                }
            } else if (TextUtils.isEmpty(this.menus.get(position).price) || NumberUtils.toNumber(this.menus.get(position).price) <= 0) {
                priceLayout.setVisibility(8);
                onlyPriceLayout.setVisibility(8);
            } else {
                // Otherwise price alone fills the main row under the "单卖价" label. For example, an
                // empty package_price with price "200" shows 200 there.
                priceTipTv.setText("单卖价");
                priceTv.setText(this.menus.get(position).price);
                onlyPriceLayout.setVisibility(8);
            }
            titleTv.setText(this.menus.get(position).name);
            // The view added to the container is also the key object returned to ViewPager.
            // isViewFromObject and destroyItem both depend on this.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Runs when a page moves beyond the offscreen limit or the adapter changes. It
            // detaches exactly the view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem uses the page view itself as its
            // key object.
            return view == object;
        }
    }
}
