/*
 * Holds one month to display: its year, its zero-based month and the date strings to mark.
 */
package com.peltebex.peltebex_polarbear.crm.query.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthItem implements Serializable {
    public int year;
    public int month;
    public List<String> list = new ArrayList<>();
}
