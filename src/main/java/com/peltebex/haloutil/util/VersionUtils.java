package com.peltebex.haloutil.util;

import com.peltebex.haloutil.app.AppUtils;

/**
 * AppUtils under the name VersionUtils.
 */
public class VersionUtils extends AppUtils {
}
