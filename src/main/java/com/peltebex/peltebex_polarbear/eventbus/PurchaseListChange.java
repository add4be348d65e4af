/*
 * Serializable class without members; only its type is conveyed.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class PurchaseListChange implements Serializable {
}
