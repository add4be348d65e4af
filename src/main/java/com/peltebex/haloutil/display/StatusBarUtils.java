package com.peltebex.haloutil.display;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name StatusBarUtils.
 */
public class StatusBarUtils extends ScreenUtil {
}
