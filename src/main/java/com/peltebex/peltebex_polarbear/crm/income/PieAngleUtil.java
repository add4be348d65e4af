/*
 * Returns value×5 divided by (471 − count×5), cut to four decimals, e.g. value 100, count 3 gives
 * 500/456 = 1.0964.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import java.math.BigDecimal;

public class PieAngleUtil {
    public static float computeAngle(int value,int count) {
        BigDecimal numerator = new BigDecimal(value * 5);
        BigDecimal denominator = new BigDecimal(471).subtract(new BigDecimal(count * 5));
        BigDecimal result = numerator.divide(denominator, 4, BigDecimal.ROUND_DOWN);
        return result.floatValue();
    }
}
