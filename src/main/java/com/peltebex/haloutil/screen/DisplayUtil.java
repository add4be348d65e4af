package com.peltebex.haloutil.screen;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name DisplayUtil.
 */
public class DisplayUtil extends ScreenUtil {
}
