/*
 * Response wrapper that adds an upload-token payload under data.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class AliUpTokenBean extends BaseHaloBean {

    public AliUpTokenData data;

}
