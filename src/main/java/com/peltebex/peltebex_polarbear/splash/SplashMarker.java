package com.peltebex.peltebex_polarbear.splash;

/**
 * 启动页视图的标记接口
 */
public interface SplashMarker {
}
