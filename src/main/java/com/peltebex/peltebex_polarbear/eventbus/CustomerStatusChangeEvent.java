/*
 * Serializable holder for a single int page_index, assigned by its constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class CustomerStatusChangeEvent implements Serializable {
    public int page_index;
    public CustomerStatusChangeEvent(int page_index) {
        this.page_index=page_index;
    }
}
