/*
 * Serializable record of one hall, with every value, including table_num, kept as a String.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;

public class HallItem implements Serializable{
    public String cover;
    public String type;
    public String shape;
    public String table_num;
    public String name;
    public String id;
    public String hotel_id;
}
