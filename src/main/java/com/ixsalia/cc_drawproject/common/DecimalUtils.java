package com.ixsalia.cc_drawproject.common;

import java.math.BigDecimal;

public class DecimalUtils {
    /**
     * Truncates toward zero at two decimals, without rounding: 1.239 gives 1.23 and -1.239 gives
     * -1.23.
     */
    public static float truncate(double d) {
        // Scaled in decimal, as d * 100 in binary gives 28.999... for 0.29.
        int cents = new BigDecimal(String.valueOf(d)).movePointRight(2).intValue();
        return cents / 100F;
    }
}
