/*
 * Lazily created singleton that wraps an AMapLocationClient for single high-accuracy fixes with
 * address lookup. init must run with a Context before the first start call, because both start
 * methods pass the stored context field to init, and that field stays null until init is called. A
 * successful fix is saved to AddressCache as an AddressBean and reported through the optional
 * callback, while a failure is only reported. destroy stops and releases the client and clears the
 * callback, client and option, so the next start rebuilds them from the stored context.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.log.Logger;
import com.peltebex.invitation_card.baserooter.bean.AddressBean;

public class LocationHelper {
    public interface LocationCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static LocationHelper instance = null;
    /**
     * Public, and kept after destroy, so a later start can rebuild the client from it.
     */
    public Context context;

    /**
     * Set by startLocation and read by the shared listener; startLocationOnce leaves any earlier
     * callback in place.
     */
    private LocationCallback callback;

    private LocationHelper() {
        initOption();
    }

    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;

    /**
     * The object is created once, and every later call returns that same instance.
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

    private void initOption() {
        locationOption = new AMapLocationClientOption();
        // 选择定位查询最高精度
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);

        // 只定位一次
        locationOption.setOnceLocation(true);
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }

        // 不允许模拟位置
        locationOption.setMockEnable(false);

        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
    }

    public void init(Context context) {
        this.context = context;
        locationClient = new AMapLocationClient(context);
    }

    /**
     * Unlike startLocation, this sets neither the listener nor a callback, so a result reaches
     * locationListener only if startLocation registered it earlier on the same client instance.
     */
    public void startLocationOnce() {
        if (locationClient == null) {
            init(context);
        }
        if (locationOption == null) {
            initOption();
        }
        // The option is applied on every call because destroy nulls it and initOption builds a
        // fresh one.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void startLocation(LocationCallback callBack) {
        // Overwrites any earlier callback, so only the latest caller is told the outcome.
        this.callback = callBack;
        if (locationClient == null) {
            init(context);
        }
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 初始化AMapLocationClientOption对象
        if (locationOption == null) {
            initOption();
        }
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }

    }

    /**
     * Does nothing when no client exists; context and the singleton survive, so the next start
     * recreates the client and option.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();

            callback = null;
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // In the AMap API an error code of 0 means success, and a null location is treated as
            // a failure.
            if (null != location && location.getErrorCode() == 0) {
                Logger.e("定位", location.getAddress());
                AddressBean addressBean = new AddressBean();
                // Coordinates are stored as text by concatenation, e.g. 116.397 becomes the string
                // 116.397.
                addressBean.lng = location.getLongitude() + "";
                addressBean.lat = location.getLatitude() + "";
                addressBean.province_name = location.getProvince();
                addressBean.city_name = location.getCity();
                addressBean.district_name = location.getDistrict();
                addressBean.adCode = location.getAdCode();
                addressBean.address = location.getAddress();
                addressBean.country = location.getCountry();
                // Saved before the callback runs, so onSuccess can already read the new address
                // from AddressCache.
                AddressCache.saveAddress(addressBean);
                if (callback != null) {
                    callback.onSuccess();
                }
                // Stops at once on success; on failure the client keeps running until the delayed
                // stop below.
                stopLocation();
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
                if (location != null) {
                    Logger.e("定位", location.getErrorInfo());
                }
            }

            // Posted after every result. new Handler() binds to the calling thread's Looper and
            // throws if that thread has none, and the stop fires 60000 ms (one minute) later even
            // if a newer request started in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLocation();
                }
            }, 60000);
        }
    };

}
