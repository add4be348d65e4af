/*
 * Serializable class with no fields or methods; only its type is carried.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class FollowListStatusChangeEvent implements Serializable {
}
