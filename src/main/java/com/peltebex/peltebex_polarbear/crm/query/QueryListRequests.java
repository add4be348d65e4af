/*
 * Builds and sends the list and detail requests for hotels, goods, cars and the four craftsmen
 * types. Each method puts its query parameters into an HLRequestParamsEntity and picks a URL from
 * AppConfig. It then passes the entity, the URL, a response bean class, the callback and a tag to
 * CrmHttpClient.getInstance2(ctx).sendRequest. List requests page the same way: the first page
 * sends "0", later pages send page + 1, and a sort of "-1" is sent as an empty string. Hotel
 * filters are read from the tertiary map of PlanParamStore, so the caller must fill it first.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;

import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;

import library.http.CrmHttpClient;

/**
 * describe 查询列表相关请求
 */

public class QueryListRequests {


    /**
     * Tags handed to sendRequest so that a shared callback can tell which response arrived; they
     * are the same strings as in QueryListRequestsAlt.
     */
    public static final String HOTEL_LIST_TAG = "request_hotel_list";
    public static final String GOODS_LIST_TAG = "request_goods_list";
    public static final String CAR_LIST_TAG = "request_car_list";
    public static final String CRAFTSMEN_LIST_TAG = "request_craftsmen_list";
    public static final String CRAFTSMEN_DATA_TAG = "request_craftsmen_data";

    /**
     * 获取酒店列表数据
     *
     * @param ctx
     * @param isFirstPage
     * @param page
     * @param per_page
     * @param sort
     * @param name
     */

    public static final void requestHotelList(Context ctx, boolean isFirstPage, int page, int per_page, String sort, String name, RequestCallback callback) {
        // Example: isFirstPage false and page 2 send page "3". The district, price, cate,
        // table_num, menu_price_cate and link values come from the tertiary store, and any key
        // never stored yields null. A sort of "-1" becomes "", and other sort values pass through
        // unchanged.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isFirstPage ? "0" : String.valueOf(page + 1)).add("per_page", String.valueOf(per_page)).add("district", PlanParamStore.getInstance().getTertiary(PlanParamStore.REGION_KEY)).add("price",
                PlanParamStore.getInstance().getTertiary(PlanParamStore.PRICE_KEY)).add("cate", PlanParamStore.getInstance().getTertiary(PlanParamStore.TYPE_KEY)).add("table_num", PlanParamStore.getInstance().getTertiary(PlanParamStore.TABLE_KEY)).add("menu_price_cate", PlanParamStore.getInstance().getTertiary(PlanParamStore.LEVEL_KEY)).add("sort", "-1".equals(sort) ? "" : sort).add("link", PlanParamStore.getInstance().getTertiary(PlanParamStore.LINK_KEY)).add("name", name).build();
        // Only the third numeric argument varies, 3001 for the first page and 3002 otherwise; the
        // response is parsed into HotelListBean from AppConfig.appHotelUrl.
        CrmHttpClient.getInstance2(ctx).sendRequest(2001, 4001, isFirstPage ? 3001 : 3002, 5004, HOTEL_LIST_TAG, entity, AppConfig.appHotelUrl, HotelListBean.class, callback);
    }

    /**
     * 获取商品列表数据
     *
     * @param ctx
     * @param isFirstPage
     * @param page
     * @param per_page
     * @param sort
     * @param name
     */

    public static final void requestGoodsList(Context ctx, boolean isFirstPage, int page, int per_page, String sort, String name, RequestCallback callback) {
        // Goods requests take no store filters, only paging, sort and name.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isFirstPage ? "0" : String.valueOf(page + 1)).add("per_page", String.valueOf(per_page)).add("sort", "-1".equals(sort) ? "" : sort).add("name", name).build();
        CrmHttpClient.getInstance2(ctx).sendRequest(2001, 4001, isFirstPage ? 3001 : 3002, 5004, GOODS_LIST_TAG, entity, AppConfig.appGoodsUrl, QueryGoodsListBean.class, callback);
    }

    /**
     * 获取婚车数据
     *
     * @param ctx
     * @param isFirstPage
     * @param page
     * @param per_page
     * @param sort
     * @param is_package
     * @param name
     */

    public static final void requestCarList(Context ctx, boolean isFirstPage, int page, int per_page, String sort, String is_package, String name, RequestCallback callback) {
        // is_package is sent exactly as the caller gives it, next to the usual paging, sort and
        // name.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isFirstPage ? "0" : String.valueOf(page + 1)).add("per_page", String.valueOf(per_page)).add("sort", "-1".equals(sort) ? "" : sort).add("is_package", is_package).add("name", name).build();
        CrmHttpClient.getInstance2(ctx).sendRequest(2001, 4001, isFirstPage ? 3001 : 3002, 5004, CAR_LIST_TAG, entity, AppConfig.appCarUrl, CarListBean.class, callback);
    }


    /**
     * 匠人档案列表请求
     *
     * @param ctx
     * @param isFrist
     * @param page
     * @param per_page
     * @param sort
     * @param name
     * @param type
     * @param callback
     */

    public static final void requestCraftsmenList(Context ctx, boolean isFrist, int page, int per_page, String sort, String name, int type, String level, String service_type, RequestCallback callback) {
        // type picks the endpoint: 1 host, 2 cameraman, 3 photographer, 4 dresser. Any other value
        // leaves url empty, and that empty URL is still passed to sendRequest.
        String url = "";
        switch (type) {
            case 1:
                url = AppConfig.appHostUrl;
                break;
            case 2:
                url = AppConfig.appCameramanUrl;
                break;
            case 3:
                url = AppConfig.appPhotographerUrl;
                break;
            case 4:
                url = AppConfig.appDresserUrl;
                break;
        }
        // Same paging and sort handling as the other lists, with level and service_type added as
        // given.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("page", isFrist ? "0" : String.valueOf(page + 1)).add("per_page", String.valueOf(per_page)).add("sort", "-1".equals(sort) ? "" : sort).add("name", name).add("level", level).add("service_type", service_type).build();
        // isFrist selects 3001 for the first page and 3002 for later pages, in the same way as the
        // other list requests.
        CrmHttpClient.getInstance2(ctx).sendRequest(2001, 4001, isFrist ? 3001 : 3002, 5004, CRAFTSMEN_LIST_TAG, params, url, CraftsmenListBean.class, callback);
    }

    /**
     * 匠人详情页接口
     *
     * @param ctx
     * @param type
     * @param id
     * @param callback
     */

    public static final void requestCraftsmenDetail(Context ctx, int type, String id, RequestCallback callback) {
        // Same type-to-URL mapping as requestCraftsmenList, so the detail comes from the same
        // endpoint as that type's list.
        String url = "";
        switch (type) {
            case 1:
                url = AppConfig.appHostUrl;
                break;
            case 2:
                url = AppConfig.appCameramanUrl;
                break;
            case 3:
                url = AppConfig.appPhotographerUrl;
                break;
            case 4:
                url = AppConfig.appDresserUrl;
                break;
        }
        // The id goes in as a URL part rather than a query parameter, and no paging is sent.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).build();
        // Unlike the list requests, the numeric arguments here are fixed at 3002 and 5002, and the
        // result is parsed into CraftsmenDetailBean.
        CrmHttpClient.getInstance2(ctx).sendRequest(2001, 4001, 3002, 5002, CRAFTSMEN_DATA_TAG, params, url, CraftsmenDetailBean.class, callback);
    }
}
