/*
 * Runs one-shot, high-accuracy AMap location fixes through a lazily created singleton and caches
 * each resolved address. init stores the context and builds the client. Either start method then
 * attaches the shared listener and options and starts a fix, recreating the client or options if
 * destroy cleared them. The listener saves each successful fix to AddressCache, reports success or
 * failure to the held callback and stops the client, while destroy tears the client down and drops
 * the callback.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.baserooter.bean.AddressBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.PushManager;

public class LocationHelper {
    /**
     * Both start methods attach this listener. startLocation() keeps whatever callback is held.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Runs on each fix the client delivers. An error code of 0 counts as success; any other
        // code, and a null location, go to the failure branch.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                AddressBean bean = new AddressBean();
                bean.lng = aMapLocation.getLongitude();
                bean.lat = aMapLocation.getLatitude();
                bean.province_name = aMapLocation.getProvince();
                bean.city_name = aMapLocation.getCity();
                bean.district_name = aMapLocation.getDistrict();
                bean.adCode = aMapLocation.getAdCode();
                bean.address = aMapLocation.getAddress();
                bean.country = aMapLocation.getCountry();
                //缓存定位信息
                AddressCache.saveAddress(bean);
                //回调定位成功
                if (callback != null) {
                    callback.onLocationSuccess();
                }
                // Stopping right after a success ends the request. The push call that follows uses
                // the context saved by init.
                stopLocation();
                PushManager.setEmptyTags(context);
            } else {
                //定位失败
                if (callback != null) {
                    callback.onLocationFailure();
                }
                if (aMapLocation != null) {
                    Logger.e("定位", aMapLocation.getErrorInfo());
                }
            }
            // Whatever the outcome, a second stop is scheduled 60 * 1000 = 60000 ms later. new
            // Handler() binds to the looper of the thread delivering this callback, so that thread
            // must have one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLocation();
                }
            }, 60 * 1000);
        }
    };
    private LocationCallback callback;
    private static volatile LocationHelper instance;
    public Context context;
    private AMapLocationClientOption clientOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    private LocationHelper() {
        initClientOption();
    }

    /**
     * The method-level lock and the double-checked block both guard creation, so exactly one
     * instance exists. The constructor only builds the options, so init must still run before any
     * start call.
     */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    //初始化定位参数
    private void initClientOption() {
        clientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(true);
        // With once-location set, each start yields one fix, so every further position needs
        // another start call.
        clientOption.setOnceLocation(true);
        if (clientOption.isOnceLocationLatest()) {
            clientOption.setOnceLocationLatest(true);
        }
        //设置不允许模拟位置
        clientOption.setMockEnable(false);
        //设置发送定位请求的时间间隔
        clientOption.setInterval(2000);
    }

    /**
     * 初始化
     */
    public void init(Context application_context) {
        //初始化client
        context = application_context;
        // Replaces any existing client without destroying it. The context is kept so that
        // startLocation can rebuild the client after destroy.
        locationClient = new AMapLocationClient(application_context);
    }

    /**
     * 开启定位服务
     */
    public void startLocation() {
        if (locationClient == null) {
            init(context);
        }
        //设置定位监听
        locationClient.setLocationListener(locationListener);

        if (clientOption == null) {
            initClientOption();
        }
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * 开启定位服务
     *
     * @param callback 回调
     */
    public void startLocationWithCallback(LocationCallback callback) {
        // The callback is stored before the client starts, so the listener already sees it when
        // the first fix arrives.
        this.callback = callback;
        if (locationClient == null) {
            init(context);
        }
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        if (clientOption == null) {
            initClientOption();
        }
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    //关闭定位服务
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    //销毁定位服务
    public void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Clearing the client and the options makes the next start rebuild both. Nothing
            // happens here if init never ran, because the client is still null.
            callback = null;
            locationClient = null;
            clientOption = null;
        }
    }

    public interface LocationCallback {
        //定位成功
        void onLocationSuccess();

        //定位失败
        void onLocationFailure();
    }
}
