package com.peltebex.haloutil.app;

/**
 * AppUtils under the name ManifestUtils.
 */
public class ManifestUtils extends AppUtils {
}
