/*
 * One customer row: ids, status codes and their titles as strings, a next follow date, and extra
 * label/value pairs in item.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class CustomListItemV7 implements Serializable {
    public String id;
    public String customer_id;
    public String customer_service_id;
    public String status;
    public String allocatable;
    public String schedule_status;
    public String name;
    public String type_title;
    public String status_title;
    public String next_follow_date;
    public boolean isExpired = false;
    public List<ListItemV7> item;

    /**
     * Both stay -1 until a value is assigned, which sets them apart from any 0 or 1 flag.
     */
    public int is_follow = -1;
    public int is_sticky = -1;

}
