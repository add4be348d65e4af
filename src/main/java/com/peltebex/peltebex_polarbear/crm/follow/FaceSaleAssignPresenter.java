/*
 * Lets the user hand one service record over to a face-sales person. loadFaceSales fetches the
 * list of face-sales people, onRequestSuccess turns it into a bottom picker, and picking an entry
 * posts the transfer request with this presenter's serviceId. Both requests report back through
 * the same RequestCallback methods, told apart by their request tags. The fetched faceSaleItems
 * list is kept so the picker's selected value can be matched back to its full item. Outcomes reach
 * the owner only through FaceSaleCallback, and the progress dialog shown before each request is
 * hidden again in onRequestSuccess or onRequestFailed.
 */
package com.peltebex.peltebex_polarbear.crm.follow;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.follow.bean.FaceSaleBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.FaceSaleItem;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.hlpickview.CommonData;
import library.listutil.CollectionUtil;
import library.http.CrmHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让dialog
 */
public class FaceSaleAssignPresenter implements RequestCallback {

    private HaloBaseHttpAppActivity activity;
    private String serviceId;
    /**
     * Kept so dismissDialog can close the picker; it stays null until a list response with at
     * least one entry has opened it.
     */
    private CommonDataDialog dialog;
    /**
     * Optional; every notification checks it for null first, so a presenter with no callback still
     * shows toasts but reports nothing.
     */
    private FaceSaleCallback callback;

    /**
     * onAssigned fires only after the transfer request returns iRet "1". onFailed fires when
     * either request reaches onRequestFailed, not when the server answers with another iRet, which
     * only shows a toast.
     */
    public interface FaceSaleCallback {
        void onAssigned();

        void onFailed();
    }

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    public FaceSaleAssignPresenter setCallback(FaceSaleCallback callback) {
        this.callback = callback;
        return this;
    }

    public FaceSaleAssignPresenter(HaloBaseHttpAppActivity activity, String serviceId) {
        this.activity = activity;
        this.serviceId = serviceId;
    }

    /**
     * Starts the flow; the result arrives later in onRequestSuccess or onRequestFailed under the
     * REQUEST_FACE_SALE tag.
     */
    public void loadFaceSales() {
        activity.showProgressDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        CrmHttpClient crmHttpClient = CrmHttpClient.getInstance2(activity);
        crmHttpClient.sendRequest(2001, 4001, 3002, 5002,
                REQUEST_FACE_SALE,
                entity,
                AppConfig.URL_FACE_SALE_LIST,
                FaceSaleBean.class,
                this);
    }

    /**
     * Held from the list response until a picker selection, where it maps the chosen
     * dingtalk_user_id back to the item that also carries name and phone.
     */
    private List<FaceSaleItem> faceSaleItems;

    @Override
    public void onRequestSuccess(String requestTag, int statusCode, String msg404, BaseHaloBean getData) {
        switch (requestTag) {
            case REQUEST_FACE_SALE://获取面销列表
                activity.hideProgressDialog();
                // Only iRet "1" counts as success; any other value shows the server's info text
                // and opens no picker. An empty list also opens nothing and triggers no callback.
                if ("1".equals(getData.iRet)) {
                    FaceSaleBean bean = (FaceSaleBean) getData;
                    if (bean != null && !CollectionUtil.isEmpty(bean.data.list)) {
                        faceSaleItems = bean.data.list;
                        List<CommonData> commonDataList = new ArrayList<>();
                        for (FaceSaleItem item : bean.data.list) {
                            // The label is the person's name and the value is the
                            // dingtalk_user_id, which onIndexSelected reads back.
                            commonDataList.add(new CommonData(1L, item.name, item.dingtalk_user_id));
                        }
                        showFaceSaleDialog(commonDataList);
                    }
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), getData.info);
                }

                break;
            case REQUEST_SERVICE_ASSIGN://转让
                activity.hideProgressDialog();
                if ("1".equals(getData.iRet)) {
                    if (callback != null) {
                        callback.onAssigned();
                    }
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), getData.info);
                }
                break;
        }
    }

    private void showFaceSaleDialog(final List<CommonData> commonDataList) {
        dialog = BottomDialogFactory.createCommonDataPicker(activity, commonDataList, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int position) {
                // The position indexes commonDataList, built in the same order as faceSaleItems,
                // but the loop still matches by id, so if two items share an id assignService runs
                // once for each of them.
                String dingtalk_user_id = commonDataList.get(position).getValue();
                for (FaceSaleItem item :
                        faceSaleItems) {
                    if (item.dingtalk_user_id.equals(dingtalk_user_id)) {
                        assignService(item);
                    }
                }
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int statusCode, String msg404, BaseHaloBean getData) {
        // Both tags lead to the same onFailed, so the owner cannot tell a failed list load from a
        // failed transfer.
        activity.hideProgressDialog();
        switch (requestTag) {
            case REQUEST_FACE_SALE:
                if (callback != null) {
                    callback.onFailed();
                }
                break;
            case REQUEST_SERVICE_ASSIGN:
                if (callback != null) {
                    callback.onFailed();
                }
                break;
        }
    }

    @Override
    public void onRequestForLogin(String requestTag, int status, String msg) {

    }

    @Override
    public Object getHttpTag() {
        return null;
    }


    public static final String REQUEST_FACE_SALE = "request_facesale";
    public static final String REQUEST_SERVICE_ASSIGN = "request_service_assign";

    /**
     * Posts service_id with the chosen person's dingtalk_user_id, name and phone; the reply is
     * parsed only as BaseHaloBean because only iRet and info are read from it.
     */
    private void assignService(FaceSaleItem item) {
        activity.showProgressDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("service_id", serviceId);
        entity.add("dingtalk_user_id", item.dingtalk_user_id);
        entity.add("name", item.name);
        entity.add("phone", item.phone);
        CrmHttpClient crmHttpClient = CrmHttpClient.getInstance2(activity);
        crmHttpClient.sendRequest(2002, 4001, 3002, 5002,
                REQUEST_SERVICE_ASSIGN,
                entity,
                AppConfig.URL_SERVICE_ASSIGN,
                BaseHaloBean.class,
                this);
    }

}
