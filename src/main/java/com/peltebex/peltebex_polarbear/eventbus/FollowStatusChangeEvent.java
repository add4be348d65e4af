/*
 * Empty serializable class; an instance carries nothing but its type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class FollowStatusChangeEvent implements Serializable {
}
