/*
 * Declares an empty Serializable bean that carries no fields or methods.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.bean;

import java.io.Serializable;

public class PayProcessDetailItem implements Serializable {
}
