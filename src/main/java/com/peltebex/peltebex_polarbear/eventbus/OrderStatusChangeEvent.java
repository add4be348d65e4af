/*
 * Empty serializable class whose instances carry only their type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class OrderStatusChangeEvent implements Serializable {
}
