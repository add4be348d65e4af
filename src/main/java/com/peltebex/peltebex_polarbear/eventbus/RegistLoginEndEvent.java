/*
 * Serializable carrier for one boolean, is_success, fixed by the constructor argument.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

/**
 * 登录注册结束
 */
public class RegistLoginEndEvent implements Serializable {
    public boolean is_success;

    public RegistLoginEndEvent(boolean is_success) {
        this.is_success = is_success;
    }
}
