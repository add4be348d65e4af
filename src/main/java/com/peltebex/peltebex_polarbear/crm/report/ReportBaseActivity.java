/*
 * Base activity for report screens on HaloBaseHttpAppActivity, whose setView override sets no
 * content view.
 */
package com.peltebex.peltebex_polarbear.crm.report;

import android.os.Bundle;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;

/**
 * 基础类
 */

public class ReportBaseActivity extends HaloBaseHttpAppActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
    }

}
