package com.peltebex.peltebex_polarbear.crm.report;

/**
 * Maps a report's time unit (3 by day, 4 by week, 5 by month) to the request's "type" value.
 */
public class ReportTypeMapper {

    public static String getType(int typeUnit) {
        switch (typeUnit) {
            case 4:
                return "week";
            case 5:
                return "month";
            default:
                return "day";
        }
    }
}
