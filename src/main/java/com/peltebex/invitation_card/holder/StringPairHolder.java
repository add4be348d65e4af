/*
 * Holds two strings; the one-argument constructor sets only first, leaving second null.
 */
package com.peltebex.invitation_card.holder;

public class StringPairHolder {
    public String first;
    public String second;

    public StringPairHolder(String first) {
        this.first = first;
    }

    public StringPairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
