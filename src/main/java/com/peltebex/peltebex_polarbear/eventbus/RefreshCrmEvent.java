/*
 * Serializable marker type with no fields, carrying only its type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class RefreshCrmEvent implements Serializable {
}
