/*
 * Holds two mutable public ints, set by the constructor and zero by default.
 */
package com.peltebex.invitation_card.baserooter.manager.module.bean;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
