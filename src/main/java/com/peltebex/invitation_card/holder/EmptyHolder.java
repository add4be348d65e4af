/*
 * Holds no data; an instance carries meaning only through its type.
 */
package com.peltebex.invitation_card.holder;

public class EmptyHolder {

    public EmptyHolder() {
        // empty
    }
}
