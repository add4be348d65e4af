package com.peltebex.haloutil.screen;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name StatusBarUtil.
 */
public class StatusBarUtil extends ScreenUtil {
}
