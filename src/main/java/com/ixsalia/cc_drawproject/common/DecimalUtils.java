package com.ixsalia.cc_drawproject.common;

public class DecimalUtils {
    /**
     * Truncates toward zero at two decimals, without rounding: 1.239 gives 1.23 and -1.239 gives
     * -1.23.
     */
    public static float truncate(double d) {
        int ceil = (int) (d * 100);
        float cut = ceil / 100F;
        return cut;
    }
}
