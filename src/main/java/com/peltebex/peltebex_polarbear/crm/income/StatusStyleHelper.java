/*
 * Styles a status label: "4", "5" and "6" share one colour and background, "1", "2" and "3" share
 * another, and any other status gets a third. Colours are resolved through the application
 * context, so callers need no Context of their own. status must be non-null, since a switch on a
 * null String throws NullPointerException.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;

public class StatusStyleHelper {
    public static void applyStatusStyle(TextView textView, String status) {
        switch (status) {
            case "4":
            case "5":
            case "6":
                textView.setTextColor(ContextCompat.getColor(PelteBexApplication.getInstance(), R.color.ffc930));
                textView.setBackgroundResource(R.drawable.btn_26ffc930_bg_c3dp);
                break;
            case "1":
            case "2":
            case "3":
                textView.setTextColor(ContextCompat.getColor(PelteBexApplication.getInstance(), R.color.f3548d));
                textView.setBackgroundResource(R.drawable.btn_26f3548d_bg_c3dp);
                break;
            // Includes an empty string or any other unlisted status code.
            default:
                textView.setTextColor(ContextCompat.getColor(PelteBexApplication.getInstance(), R.color.a0088ff));
                textView.setBackgroundResource(R.drawable.btn_260088ff_bg_c3dp);
                break;
        }
    }
}
