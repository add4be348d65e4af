/*
 * Serializable type with no members, so it carries no payload.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class HistoryChangeEvent implements Serializable {

}
