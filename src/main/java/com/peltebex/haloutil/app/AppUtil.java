package com.peltebex.haloutil.app;

/**
 * AppUtils under the name AppUtil.
 */
public class AppUtil extends AppUtils {
}
