/*
 * Runs one-shot, high-accuracy location lookups through the AMap SDK and stores the result as an
 * AddressBean in AddressCache. One shared instance holds the option, the client and an optional
 * callback. initClient must supply a Context before the first start. startLocation or
 * startLocationWithCallback then attaches the listener and option and starts the client. On
 * success the listener saves the address, notifies the callback, stops the client and refreshes
 * push tags; otherwise it notifies failure and logs the SDK error.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.baserooter.bean.AddressBean;
import com.peltebex.peltebex_polarbear.manager.AddressCache;

/** 
 * LocationManager 
 * 封装高德定位服务，获取当前位置并保存地址信息 
 */  
public class LocationManager {  
    //上下文  
    public Context context;  

    //声明定位回调监听器  
    AMapLocationListener locationListener = new AMapLocationListener() {  
        @Override  
        public void onLocationChanged(AMapLocation amapLocation) {  
            // An error code of 0 is the only success case. A null location also takes the failure
            // branch, but only a non-null one has error info to log.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {  
                //保存地址  
                AddressBean addressBean = new AddressBean();  
                addressBean.lng = amapLocation.getLongitude();//获取经度
                addressBean.lat = amapLocation.getLatitude();//获取纬度
                addressBean.province_name = amapLocation.getProvince();//省
                addressBean.city_name = amapLocation.getCity();//市
                addressBean.district_name = amapLocation.getDistrict();//区或县或县级市
                addressBean.adCode = amapLocation.getAdCode();//区域编码
                addressBean.address = amapLocation.getAddress();//地址信息
                addressBean.country = amapLocation.getCountry();//国家信息
                // Each successful fix overwrites the cached address, so AddressCache holds the
                // most recent successful fix.
                AddressCache.saveAddress(addressBean);  

                //回调成功通知  
                if (callback != null) {  
                    callback.onLocationSuccess();  
                }  

                //关闭定位  
                stopLocation();  
                // Recomputes and re-sends push tags after the fix, through setTags with one extra
                // empty entry.
                PushManager.setEmptyTags(context);
            } else {
                //回调失败通知
                if (callback != null) {
                    callback.onLocationFailure();
                }
                if (amapLocation != null) {
                    Logger.e("定位", amapLocation.getErrorInfo());
                }
            }

            // Runs on both branches and stops the client again 60 seconds (1000 * 60 ms) later.
            // The no-argument Handler binds to the calling thread's Looper, so this listener must
            // be called on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLocation();
                }
            }, 1000 * 60);
        }
    };

    //声明AMapLocationClientOption对象  
    private AMapLocationClientOption locationOption = null;  
    //声明AMapLocationClient类对象  
    private AMapLocationClient locationClient = null;  
    //声明定位回调接口
    private LocationCallback callback;
    private static volatile LocationManager instance;  
    private LocationManager() {  
        // Only the option is built here; the client waits for initClient because it needs a
        // Context.
        initOption();  
    }  

    /**
     * 获取单例对象
     * @return
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化定位选项
     */
    private void initOption() {  
        //初始化定位参数  
        locationOption = new AMapLocationClientOption();  
        // 定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        //返回地址信息
        locationOption.setNeedAddress(true);
        //true 表示只定位一次
        locationOption.setOnceLocation(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔
        locationOption.setInterval(2000);

        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
    }  
    /** 
     * 初始化定位客户端 
     * @param context 
     */  
    public void initClient(Context context) {  
        // Stored so that startLocation can rebuild the client after destroy without being given a
        // new Context.
        this.context = context;  
        locationClient = new AMapLocationClient(context);  

    }  

    /**
     * 开始定位
     */
    public void startLocation() {
        // After destroy the client is null, so it is recreated from the context saved by the last
        // initClient call.
        if (locationClient == null) {
            initClient(this.context);
        }
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        // destroy also clears the option, so it is rebuilt here with the same settings.
        if (locationOption == null) {
            initOption();
        }
        locationClient.setLocationOption(locationOption);
        // 开启定位
        locationClient.startLocation();
    }

    /** 
     * 开始定位
     * @param callback 定位回调
     */  
    public void startLocationWithCallback(LocationCallback callback) {
        // The callback stays set after this call, so later startLocation calls also report to it
        // until another callback replaces it.
        this.callback = callback;
        if (locationClient == null) {
            initClient(context);
        }
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        if (locationOption == null) {
            initOption();
        }
        locationClient.setLocationOption(locationOption);
        // 开启定位
        locationClient.startLocation();
    }  

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /** 
     * 销毁定位客户端，释放相关资源 
     */  
    public void destroy() {  
        if (locationClient != null) {  
            locationClient.stopLocation();  
            // Nulling both fields makes the next start build a new client and option instead of
            // reusing the destroyed client.
            locationClient.onDestroy();//销毁定位客户端  
            locationClient = null;  
            locationOption = null;  
        }  
    }  

    /** 
     * 定位回调接口
     */  
    public interface LocationCallback {

        void onLocationSuccess();  

        void onLocationFailure();
    }  
}
