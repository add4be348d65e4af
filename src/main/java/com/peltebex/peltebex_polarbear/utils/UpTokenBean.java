/*
 * Response wrapper whose data payload is a single string.
 */
package com.peltebex.peltebex_polarbear.utils;

import com.peltebex.hlokhttp.BaseHaloBean;

public class UpTokenBean extends BaseHaloBean {
    public String data;
}
