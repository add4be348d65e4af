/*
 * Serializable holder with two constructors: one sets not_follow_num and leaves from_type null,
 * the other sets from_type and leaves not_follow_num at 0.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

public class FollowNumStatusChangeEvent implements Serializable {
    public int not_follow_num;
    public FollowNumStatusChangeEvent(int not_follow_num) {
        this.not_follow_num=not_follow_num;
    }
	public String from_type;
	public FollowNumStatusChangeEvent(String from_type) {
		this.from_type=from_type;
	}
}
