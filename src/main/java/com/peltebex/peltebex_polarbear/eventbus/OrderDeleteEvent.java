/*
 * Serializable holder for one string id given to the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class OrderDeleteEvent implements Serializable {
    public String id;
    public OrderDeleteEvent(String id) {
        this.id = id;

    }
}
