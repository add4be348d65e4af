/*
 * Lists people grouped by pinyin, with a side index bar and section headers, and assigns a service
 * order to the person tapped. start puts serviceId and fromType into the intent, initData reads
 * them back, and requestNetData asks for the people list. onRequestSuccess dispatches on the
 * request tag: the list reply is flattened from groups into PersonInfo rows and passed to
 * refreshList, which refills the lists that the adapter, index bar and decoration read. A
 * successful assignment reply finishes the activity and posts two EventBus events.
 */
package com.peltebex.peltebex_polarbear.crm.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.follow.bean.FaceSaleBeanV2;
import com.peltebex.peltebex_polarbear.crm.follow.bean.FaceSaleItemV2;
import com.peltebex.peltebex_polarbear.crm.follow.person.PersonAdapter;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.TitledTextDialog;
import com.peltebex.peltebex_polarbear.eventbus.FollowListStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.adapter.OnItemClickListener;
import com.mcxtzhang.indexlib.cityselectebean.PersonInfo;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：面销人员列表，分配服务单
 */
public class FaceSaleActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra keys written by start and read back in initData.
     */
    private static final String SERVICE_ID_KEY = "service_id";
    private static final String FROM_TYPE_KEY = "from_type";
    /**
     * Tags sent with each request and matched in onRequestSuccess to tell the two replies apart.
     */
    private static final String REQUEST_FACE_SALE = "REQUEST_FACE_SALE";
    public static final String REQUEST_SERVICE_ASSIGN = "request_service_assign";
    private String serviceId;
    private String fromType;

    private RecyclerView cityRecycler;//人员列表
    private PersonAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration decoration;
    private IndexBar indexBar;
    /**
     * After refreshList, indexTags and persons hold the same people; both are refilled in place
     * rather than replaced, since the decoration and adapter were created with these list objects.
     */
    private List<BaseIndexPinyinBean> indexTags = new ArrayList<>();
    private List<PersonInfo> persons = new ArrayList<>();
    protected TitledTextDialog confirmDialog;

    /**
     * serviceId goes out as service_id in the assignment request; fromType is only carried by the
     * FollowNumStatusChangeEvent posted after a successful assignment.
     */
    public static void start(Context context, String serviceId, String fromType) {
        Intent intent = new Intent(context, FaceSaleActivity.class);
        intent.putExtra(SERVICE_ID_KEY, serviceId);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_sale);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarBack.setImageResource(R.drawable.nav_btn_close);
        cityRecycler = (RecyclerView) findViewById(R.id.recycle_city_info);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setHasFixedSize(true);

        adapter = new PersonAdapter(this, R.layout.item_select_city, persons);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Takes the person from persons at the clicked position, the list the adapter was
                // built on, instead of using the object passed in.
                PersonInfo personInfo = persons.get(position);
                //弹窗进行面销分配
                showAssignDialog(personInfo);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        cityRecycler.setAdapter(adapter);

        //使用indexBar
        cityRecycler.addItemDecoration(decoration = new SuspensionDecoration(this, indexTags)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.f8f8fa))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a95949d)));
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // The bar shares the list's layoutManager; its source data is set only later, in
        // refreshList.
        indexBar.setNeedRealIndex(false).setmLayoutManager(layoutManager);
    }

    /**
     * 弹窗进行面销分配
     */
    protected void showAssignDialog(final PersonInfo personInfo) {
        // Button texts are passed cancel first and confirm second; in the listener below,
        // onConfirm only dismisses, while onCancel is the branch that sends the assignment.
        confirmDialog = DialogFactory.createFourFieldDialog(this,
                "分配确认",
                "确定将服务单分配给【" + personInfo.name + "】\n进行跟进吗？",
                "取消",
                "确定",
                new DialogActionListener() {
                    @Override
                    public void onConfirm() {//取消
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {//确定
                        // The request goes out before the dialog closes, and assignService shows a
                        // progress dialog for the wait.
                        assignService(personInfo);
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("服务单分配");
        // getStringExtra yields null when an extra is missing, for example when the activity is
        // started without start().
        serviceId = getIntent().getStringExtra(SERVICE_ID_KEY);
        fromType = getIntent().getStringExtra(FROM_TYPE_KEY);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestFaceSaleList();
    }

    private void requestFaceSaleList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Sends no parameters; the reply is parsed as FaceSaleBeanV2 and comes back to
        // onRequestSuccess under REQUEST_FACE_SALE.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001,
                4001, 3002, 5002
                , REQUEST_FACE_SALE
                , entity
                , AppConfig.appFaceSaleV2Url
                , FaceSaleBeanV2.class
                , this);
    }

    private void assignService(PersonInfo personInfo) {
        // The progress dialog is hidden when the REQUEST_SERVICE_ASSIGN reply reaches
        // onRequestSuccess, whether iRet reports success or not.
        showProgressDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Pairs the service order id with the chosen person's dingtalk_user_id, name and phone.
        entity.add("service_id", serviceId)
                .add("dingtalk_user_id", personInfo.dingtalk_user_id)
                .add("name", personInfo.name)
                .add("phone", personInfo.phone);
        CrmHttpClient.getInstance2(this).sendRequest(2002,
                4001, 3002, 5002
                , REQUEST_SERVICE_ASSIGN
                , entity
                , AppConfig.dingServiceAssignV6Url
                , BaseHaloBean.class
                , this);
    }

    @Override
    public void onRequestSuccess(String tag, int totalPages, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, totalPages, msg, baseHaloBean);
        // In both branches iRet "1" means success; any other value shows the server's info text as
        // a toast.
        switch (tag) {
            case REQUEST_FACE_SALE:
                if ("1".equals(baseHaloBean.iRet)) {
                    FaceSaleBeanV2 faceSaleBean = (FaceSaleBeanV2) baseHaloBean;
                    handleFaceSaleData(faceSaleBean);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_SERVICE_ASSIGN:
                hideProgressDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    // After a successful assignment the screen closes, then a follow-list change
                    // event and a count change event carrying fromType are posted.
                    finish();
                    ToastUtil.showToast(getActivity(), "分配成功");
                    EventBus.getDefault().post(new FollowListStatusChangeEvent());
                    EventBus.getDefault().post(new FollowNumStatusChangeEvent(fromType));

                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList(List<PersonInfo> all) {
        // Clears and refills both lists in place, then hands them to the adapter, index bar and
        // decoration again and redraws. all must be a different list from persons, or clearing
        // persons first would empty it too.
        persons.clear();
        persons.addAll(all);
        indexTags.clear();
        // The same PersonInfo objects go into indexTags, which compiles because PersonInfo is a
        // BaseIndexPinyinBean; each carries the pinyin set on it in handleFaceSaleData.
        indexTags.addAll(persons);

        adapter.setDatas(persons);
        // requestLayout makes the bar lay itself out again after its data changes.
        indexBar.setmSourceDatas(persons).requestLayout();
        decoration.setmDatas(indexTags);
        adapter.notifyDataSetChanged();
    }


    private void handleFaceSaleData(FaceSaleBeanV2 faceSaleBeanV2) {
        // A reply with no data leaves the current list as it is.
        if (faceSaleBeanV2.data == null) {
            return;
        }

        List<PersonInfo> all = new ArrayList<>();
        persons.clear();
        all.clear();

        // A missing or empty group list still reaches refreshList with an empty list, which
        // empties the list on screen.
        if (!CollectionUtil.isEmpty(faceSaleBeanV2.data.list)) {

            // Every child takes its group's pinyin, and only the last child of each group is
            // marked last; for a group of 3 children, indices 0 and 1 get setLast(false) and index
            // 2 gets setLast(true).
            for (int i = 0; i < faceSaleBeanV2.data.list.size(); i++) {
                FaceSaleItemV2 faceSaleItemV2 = faceSaleBeanV2.data.list.get(i);
                // A group without children adds no rows, so its pinyin contributes nothing to the
                // list.
                if (!CollectionUtil.isEmpty(faceSaleItemV2.child)) {
                    int length = CollectionUtil.getSize(faceSaleItemV2.child);
                    for (int j = 0; j < length; j++) {
                        faceSaleItemV2.child.get(j).setPinyin(faceSaleItemV2.pinyin);
                        if (length - 1 == j) {
                            faceSaleItemV2.child.get(j).setLast(true);
                            Log.e("setLineData", faceSaleItemV2.child.get(j).name + "隐藏");
                        } else {
                            faceSaleItemV2.child.get(j).setLast(false);
                            Log.e("setLineData", faceSaleItemV2.child.get(j).name + "显示");
                        }
                    }
                    // No sorting happens here: rows keep the order of groups and children in the
                    // reply.
                    all.addAll(faceSaleItemV2.child);
                }
            }
        }
        refreshList(all);
    }

}
