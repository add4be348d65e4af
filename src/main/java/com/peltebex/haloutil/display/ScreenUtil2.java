package com.peltebex.haloutil.display;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name ScreenUtil2.
 */
public class ScreenUtil2 extends ScreenUtil {
}
