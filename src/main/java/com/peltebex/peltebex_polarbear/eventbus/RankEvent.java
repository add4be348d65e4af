/*
 * Holds one int rank, assigned in the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class RankEvent {
    public int rank;

    public RankEvent(int rank) {
        this.rank = rank;
    }
}
