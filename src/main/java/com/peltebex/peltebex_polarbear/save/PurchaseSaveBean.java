package com.peltebex.peltebex_polarbear.save;

import java.io.Serializable;

/**
 * 采购单保存bean
 */
public class PurchaseSaveBean implements Serializable {
}
