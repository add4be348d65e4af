/*
 * Holds one shared casting session: an AllCast that browses the local network for receivers, a
 * LelinkPlayer, the receiver the user picked and a connected flag. Callers start a search, read
 * back or filter the discovered services, store the chosen one with setSelectedService and record
 * connection state with setConnected. Nothing here connects by itself, so the selected service and
 * the flag only reflect what callers set.
 */
package com.peltebex.peltebex_polarbear.boe.video.manager;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.boe.video.bean.AllCast;
import com.peltebex.peltebex_polarbear.boe.video.bean.CastEventListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkCastManager {
    private static volatile LelinkCastManager instance;
    private AllCast allCast = null;
    private LelinkServiceInfo selectedService = null;
    private LelinkPlayer player = null;
    private boolean connected = false;

    /**
     * Both objects are built from the application instance rather than from a caller's context.
     */
    public LelinkCastManager() {
        allCast = new AllCast(PelteBexApplication.getInstance());
        player = new LelinkPlayer(PelteBexApplication.getInstance());
    }

    /**
     * 获取实例,双重判断锁定模式
     */
    public static synchronized LelinkCastManager getInstance() {
        if (instance == null) {
            synchronized (LelinkCastManager.class) {//解决线程并发问题
                if (instance == null) {
                    instance = new LelinkCastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取AllCast对象
     */
    public AllCast getAllCast() {
        return allCast;
    }

    /**
     * 开始搜索局域网信息
     */
    public List<LelinkServiceInfo> searchServices() {
        // The service list is read straight after startBrowse returns, with no wait for results.
        allCast.startBrowse(1);
        return allCast.getServiceInfos();
    }

    /**
     * 开始搜索局域网信息
     */
    public List<LelinkServiceInfo> searchServicesWithListener(CastEventListener castEventListener) {
        // The listener is installed before startBrowse, so it is already in place when browsing
        // begins.
        allCast.setCastEventListener(castEventListener);
        allCast.startBrowse(1);
        return allCast.getServiceInfos();
    }

    /**
     * 只返回 Lelink 协议的投射设备
     */
    public List<LelinkServiceInfo> searchLelinkServices() {
        List<LelinkServiceInfo> lelinks = new ArrayList<>();
        // Browsing is not started here; this filters whatever services AllCast currently holds and
        // returns an empty list when that is empty or null.
        List<LelinkServiceInfo> allServices = allCast.getServiceInfos();
        if (allServices != null) {
            for (int i = 0; i < allServices.size(); i++) {
                LelinkServiceInfo lelinkServiceInfo = allServices.get(i);
                if (lelinkServiceInfo.getTypes().contains("Lelink")) {
                    lelinks.add(lelinkServiceInfo);
                }
            }

        }
        return lelinks;
    }

    /**
     * 获取搜索的局域网列表中被选择的网络服务
     */
    public LelinkServiceInfo getSelectedService() {
        return selectedService;
    }

    /**
     * 设置被选择的服务信息
     */
    public void setSelectedService(LelinkServiceInfo selectedService) {
        this.selectedService = selectedService;
    }

    /**
     * 判断是否和某台设备建立连接
     */
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

}
