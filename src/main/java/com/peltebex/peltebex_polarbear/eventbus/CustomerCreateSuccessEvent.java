package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

/**
 * 添加新客户成功
 */
public class CustomerCreateSuccessEvent implements Serializable {
}
