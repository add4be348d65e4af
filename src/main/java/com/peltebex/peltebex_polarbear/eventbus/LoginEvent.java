/*
 * No fields; an instance's class is the only information it carries.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class LoginEvent {
    public LoginEvent() {

    }
}
