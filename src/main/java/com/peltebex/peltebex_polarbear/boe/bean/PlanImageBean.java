package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * 备选图片分类的图片item
 */
public class PlanImageBean implements Serializable {
}
