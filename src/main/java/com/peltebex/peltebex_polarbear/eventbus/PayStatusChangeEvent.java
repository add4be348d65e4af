package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

/**
 *  支付状态修改
 */
public class PayStatusChangeEvent implements Serializable {
}
