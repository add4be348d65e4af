/*
 * Receives a tap on a report title's tip icon with its title and tip text.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

public interface TipClickListener {
    void onTipClick(String title, String tip);
}
