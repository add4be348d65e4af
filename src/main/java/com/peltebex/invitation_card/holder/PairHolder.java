/*
 * Holds two strings, first and second, stored exactly as passed.
 */
package com.peltebex.invitation_card.holder;

public class PairHolder  {
    public String first;
    public String second;

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
