package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

/**
 * 服务项目
 */
public class ServiceProject implements Serializable {
}
