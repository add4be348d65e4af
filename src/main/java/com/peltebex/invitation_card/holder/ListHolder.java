/*
 * Wraps a string list; the constructor keeps the caller's list, not a copy.
 */
package com.peltebex.invitation_card.holder;

import java.util.List;

public class ListHolder {
    public List<String> items;

    public ListHolder(List<String> strings) {
        items = strings;
    }
}
