package com.velnotia.xpai.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {
    /**
     * Whole calendar days from the date of start to the date of end, both as yyyy-MM-dd with any
     * time after it.
     */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long millis = format.parse(end).getTime() - format.parse(start).getTime();
        return (int) Math.round(millis / 86400000.0);
    }
}
