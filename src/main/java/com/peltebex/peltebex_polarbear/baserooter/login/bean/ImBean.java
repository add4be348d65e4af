/*
 * Serializable holder of three public string fields, accessed directly without getters or setters.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import java.io.Serializable;

public class ImBean implements Serializable {
    public String usersig;
    public String identifier;
    public String identifierNick;
}
