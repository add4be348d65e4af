package com.peltebex.app.util;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name SpacingUtil.
 */
public class SpacingUtil extends ScreenUtil {
}
