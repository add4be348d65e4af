package com.peltebex.haloutil.unit;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name DensityUtil.
 */
public class DensityUtil extends ScreenUtil {
}
