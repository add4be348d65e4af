package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

/**
 * status change
 */
public class CrmNotifyChange implements Serializable {
}
