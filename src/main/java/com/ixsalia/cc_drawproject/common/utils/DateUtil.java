/*
 * Formats epoch milliseconds as month-day hour:minute text, using the default locale and time
 * zone.
 */
package com.ixsalia.cc_drawproject.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
    }

}
