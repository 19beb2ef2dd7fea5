/*
 * String-in, string-out date helpers: each call builds a fresh SimpleDateFormat in Locale.CHINA,
 * so no formatter, whose instances keep parse state, is shared between calls, and every result is
 * in the default time zone.
 */
package com.sysalio.attendance.position.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    /**
     * No colons, so a formatted time can serve in a file name.
     */
    public static final String FILE_NAME_FORMAT = "yyyy-MM-dd_HH-mm-ss";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Calendar parse(String time, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // The parser is lenient by default, so an out-of-range day such as the 30th of February
        // rolls into March instead of failing.
        calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        return calendar;
    }

    /**
     * The current time in the pattern, e.g. "2017-03-07" for DATE_FORMAT.
     */
    public static String getCurrentDate(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * The current time moved by amount of a Calendar field, e.g. (DATE_FORMAT, Calendar.DATE, 6)
     * is the date six days ahead.
     */
    public static String offset(String pattern, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return format(calendar.getTime(), pattern);
    }

    /**
     * The time moved by amount of a Calendar field, e.g. "08:59:59" plus one second is
     * "09:00:00". A time that does not match the pattern is returned unchanged.
     */
    public static String addTime(String time, String pattern, int field, int amount) {
        try {
            // With TIME_FORMAT only the clock fields are parsed, so adding past midnight wraps:
            // 23:59:59 plus one second is 00:00:00.
            Calendar calendar = parse(time, pattern);
            calendar.add(field, amount);
            return format(calendar.getTime(), pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The weekday of a date written in the pattern, e.g. "星期二"; "" when it does not parse.
     */
    public static String getWeekday(String date, String pattern) {
        try {
            return WEEKDAYS[parse(date, pattern).get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
