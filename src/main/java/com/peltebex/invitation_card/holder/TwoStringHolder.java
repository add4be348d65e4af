/*
 * Holds two strings, set together by its only constructor.
 */
package com.peltebex.invitation_card.holder;

public class TwoStringHolder {
    public String first;
    public String second;

    public TwoStringHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
