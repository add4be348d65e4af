package com.peltebex.invitation_card.baserooter.bean;

import java.util.HashMap;

/**
 * The named values of a tracked event.
 */
public class DataEventParams extends HashMap<Object, Object> {

    public DataEventParams putParams(String key, String value) {
        put(key, value);
        return this;
    }
}
