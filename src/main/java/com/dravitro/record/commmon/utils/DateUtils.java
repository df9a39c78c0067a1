package com.dravitro.record.commmon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Period bounds for the statistics: a day, week (Monday first), month or year runs from its first
 * millisecond to its last, both inclusive.
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static Date getDayStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getDayEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDayStartTime(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static Date getBeginDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        return getDayStartTime(calendar.getTime());
    }

    public static Date getEndDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getBeginDayOfWeek());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return getDayEndTime(calendar.getTime());
    }

    public static Date getBeginDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return getStartMonthDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static Date getEndDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return getEndMonthDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static Date getBeginDayOfYear() {
        return getStartMonthDate(getNowYear(), 1);
    }

    public static Date getEndDayOfYear() {
        return getEndMonthDate(getNowYear(), 12);
    }

    public static Integer getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** First millisecond of the month; month runs 1 to 12. */
    public static Date getStartMonthDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /** Last millisecond of the month; month runs 1 to 12. */
    public static Date getEndMonthDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartMonthDate(year, month));
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** Every day from begin to end, both included, as "yyyy-MM-dd". */
    public static List<String> getDays(Date begin, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDayStartTime(begin));
        while (!calendar.getTime().after(end)) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The weekday name of a "yyyy-MM-dd" day, e.g. 周一; empty when it does not parse. */
    public static String getWeekOfDate(String day) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getStringDateShort(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
