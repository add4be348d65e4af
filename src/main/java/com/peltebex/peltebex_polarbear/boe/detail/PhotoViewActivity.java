/*
 * Full-screen image pager for a plan's real-scene photos. When the user stretches past the last
 * image, it can move on to the next case. The extras choose one of two modes. In list mode
 * (startWithNextId) it shows one list; on overscroll it fetches the plan named by nextId over HTTP
 * and restarts itself with that plan's images and next id. In group mode (startAllGroups) it holds
 * every group and, on overscroll, restarts itself on the following group index. An empty nextId
 * selects group mode everywhere, and the counter, last-page toast and stretch handler all read the
 * imageUrls, nextId and position set by readIntentExtras.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.viewadapter.ImagePagerAdapter;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.PlanDetailBean;
import com.peltebex.peltebex_polarbear.boe.view.loadviewpage.PageLoadListener;
import com.peltebex.peltebex_polarbear.boe.view.loadviewpage.StretchPager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.listutil.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends HaloBaseBOEActivity {

    private StretchPager viewPager;
    private TextView countView;

    /**
     * Images currently in the pager; readIntentExtras replaces this with either the passed list or
     * one group taken from allImageGroups.
     */
    private List<String> imageUrls=new ArrayList<>();
    private static final String keyImageUrls ="img_url_datas";
    private static final String keyPosition="img_url_position";
    private static final String keyNextId = "img_next_id";
    private static final String keyAllGroups = "img_data_all";
    /**
     * In list mode this is the page to open; in group mode it is the index of the group being
     * shown, and it is later used to pick the next group.
     */
    private int position;
    /**
     * Id of the following plan; empty means group mode, and the value "0" is treated as having no
     * following plan.
     */
    private String nextId;
    private List<List<String>> allImageGroups;

    private FrameLayout actionBarLayout;
    private FrameLayout topLayout;
    private ImageView backButton;

    private ImagePagerAdapter adapter;

    /**
     * Starts list mode. The cast to Serializable throws ClassCastException if the caller's list
     * type is not serializable; ArrayList is.
     */
    public static void startWithNextId(Context context,List<String> datas,int position,String nextId){
        Intent intent =new Intent(context,PhotoViewActivity.class);
        intent.putExtra(keyImageUrls,(Serializable)datas);
        intent.putExtra(keyPosition,position);
        intent.putExtra(keyNextId,nextId);
        ActivityLauncher.startActivity(context,intent,false);
    }

    /**
     * Starts group mode with no next id, so readIntentExtras takes allDatas.get(position) as the
     * images and the pager opens on the group's first page.
     */
    public static void startAllGroups(Context context,List<List<String>> allDatas,int position){
        Intent intent =new Intent(context,PhotoViewActivity.class);
        intent.putExtra(keyAllGroups,(Serializable)allDatas);
        intent.putExtra(keyPosition,position);
        ActivityLauncher.startActivity(context,intent,false);
    }

    /**
     * Must run before anything reads imageUrls. With no next id, the images are the group at
     * position; for example, groups of sizes 3 and 5 with position 1 show the five images.
     */
    private void readIntentExtras() {
        imageUrls= (List<String>) getIntent().getSerializableExtra(keyImageUrls);
        position = getIntent().getIntExtra(keyPosition, 0);
        nextId=getIntent().getStringExtra(keyNextId);
        allImageGroups= (List<List<String>>) getIntent().getSerializableExtra(keyAllGroups);

        if (TextUtils.isEmpty(nextId)){
            imageUrls=allImageGroups.get(position);
        }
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
        viewPager =findViewById(R.id.viewPager);
        countView =findViewById(R.id.tv_count);
        actionBarLayout =findViewById(R.id.fl_actionbar);
        topLayout =findViewById(R.id.fl_top);
        backButton=findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        // With a null or empty list the pager gets no adapter and only a toast is shown.
        if (imageUrls!=null&&imageUrls.size()>0){
            adapter =new ImagePagerAdapter(this ,imageUrls);
            viewPager.setAdapter(adapter);
            // Group mode opens each group at its first image, because position there indexes
            // groups, not pages.
            if (TextUtils.isEmpty(nextId)){
                viewPager.setCurrentItem(0);
            }else {
                viewPager.setCurrentItem(position);
            }
        }else {
            ToastUtil.showToast(PelteBexApplication.getInstance(),"暂无图片资源");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // One-based counter: page index 2 of 5 images reads 3/5.
                countView.setText((position+1)+"/"+imageUrls.size());

                // On the last page the hint toast appears only if a following case exists: another
                // group after position in group mode, or a next id other than "0" in list mode.
                if (isOnLastPage()){
                    if (TextUtils.isEmpty(nextId)&&PhotoViewActivity.this.position<allImageGroups.size()-1){
                        ToastUtil.showToast(PelteBexApplication.getInstance(),"此案例最后一张图\n即将进入下一案例");
                    }else if (!TextUtils.isEmpty(nextId)&&!"0".equals(nextId)){
                        ToastUtil.showToast(PelteBexApplication.getInstance(),"此案例最后一张图\n即将进入下一案例");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        /**
         * 分页加载监听事件
         */
        viewPager.setOnStretchListener(new PageLoadListener() {
            @Override
            public void onPageScrolled(int totalPage, int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // 16 is the stretch value that moves on to the next case
                if (position==16){
                    // Group mode advances by finishing and relaunching itself on position + 1; on
                    // the last group nothing happens.
                    if (TextUtils.isEmpty(nextId)){
                        if (PhotoViewActivity.this.position<allImageGroups.size()-1){
                            finish();
                            startAllGroups(PhotoViewActivity.this,allImageGroups,PhotoViewActivity.this.position+1);
                        }
                    }else if (!"0".equals(nextId)){
                        // The loading dialog covers the request; onRequestSuccess hides it once a
                        // response with this tag arrives.
                        showTranLoadingDialog();
                        requestNextPlan();
                    }
                }
            }

            @Override
            public void onPageRangeChanged(int firstPage, int lastPage) {

            }
        });

        // Initial counter, set because the page listener has not fired yet. Group mode starts on
        // page one and list mode on position; a null list leaves the text untouched.
        if (imageUrls!=null&&imageUrls.isEmpty()){
            countView.setText("0/0");
        }else if (imageUrls!=null&&TextUtils.isEmpty(nextId)){
            countView.setText("1/"+imageUrls.size());
        }else if (imageUrls!=null){
            countView.setText((position+1)+"/"+imageUrls.size());
        }

        // Toggles the action bar between VISIBLE and INVISIBLE, so its space in the layout stays
        // reserved while hidden.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionBarLayout.getVisibility() == View.VISIBLE){
                    actionBarLayout.setVisibility(View.INVISIBLE);
                }else {
                    actionBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Compares the pager's current item with the last index of imageUrls; a 4-image list is on its
     * last page at item 3.
     */
    private boolean isOnLastPage(){
        return viewPager.getCurrentItem()==imageUrls.size()-1;
    }

    /**
     * Sends nextId as the id URL part; the reply comes back to onRequestSuccess under
     * requestPlanDetailTag.
     */
    private void requestNextPlan(){
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", nextId)
                .build();

        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4002,
                3002,
                5002,
                requestPlanDetailTag,
                entity, AppConfig.boeGoodsUrl,
                PlanDetailBean.class, PhotoViewActivity.this);
    }

    private static final String requestPlanDetailTag="REQUEST_PLAN_DETAIL";

    @Override
    public void onRequestSuccess(String tag, int status, String responseString, BaseHaloBean entity) {
        super.onRequestSuccess(tag, status, responseString, entity);

        // The dialog from the stretch handler is hidden for every reply with this tag, whether or
        // not it succeeded.
        if (requestPlanDetailTag.equals(tag)){
                hideTranLoadingDialog();
                // "1" in iRet marks success; any other value shows the server's info text and
                // keeps this viewer open.
                if ("1".equals(entity.iRet)){
                    PlanDetailBean planDetailBean= (PlanDetailBean) entity;
                    List<String> planImages=new ArrayList<>();
                    // Collects only the image paths, in server order, for the next viewer
                    // instance.
                    for (int i = 0; i < planDetailBean.data.real_scene_images.size(); i++) {
                        planImages.add(planDetailBean.data.real_scene_images.get(i).path);
                    }

                    // Finishes, then relaunches in list mode at page 0 with the new plan's
                    // next_id, so viewing continues plan by plan until next_id is "0" or empty.
                    finish();
                    PhotoViewActivity.startWithNextId(PhotoViewActivity.this,planImages,0,planDetailBean.data.next_id);
                }else {
                    ToastUtils.showToast(getContext(),entity.info);
                }
        }
    }
}
