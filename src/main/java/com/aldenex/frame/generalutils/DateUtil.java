/*
 * Converts between Date and text with SimpleDateFormat patterns in the China locale, and computes
 * days offset from today with Calendar. Parse and format errors are swallowed: the helpers return
 * null, "" or the input text.
 */
package com.aldenex.frame.generalutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串互转，解析失败时不抛异常
 */
public class DateUtil {

    private static SimpleDateFormat format(String pattern) {
        // Each call creates a new formatter, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    private static Calendar dayAfter(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into month and year, and negative offsets count back from today.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar;
    }

    /** 解析失败返回null */
    public static Date formatStr2Date(String str, String pattern) {
        try {
            // An invalid pattern, a null str or unparseable text all throw, and each case lands in
            // the catch.
            return format(pattern).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate2Str(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    /** 今天起第offsetDays天是几号 */
    public static int getDay(int offsetDays) {
        return dayAfter(offsetDays).get(Calendar.DAY_OF_MONTH);
    }

    /** 今天起第offsetDays天，yyyy-MM-dd */
    public static String getDayStrmp(int offsetDays) {
        return format("yyyy-MM-dd").format(dayAfter(offsetDays).getTime());
    }

    /** 毫秒时间戳转为pattern格式，非数字返回"" */
    public static String starmpToData(String stamp, String pattern) {
        try {
            // Input is milliseconds since the epoch, with surrounding spaces trimmed; a null stamp
            // also ends in the catch.
            return format(pattern).format(new Date(Long.parseLong(stamp.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /** 把sourcePattern格式的时间转为targetPattern格式，解析失败原样返回 */
    public static String formatSource2Target(String str, String sourcePattern, String targetPattern) {
        Date date = formatStr2Date(str, sourcePattern);
        // Unparseable input comes back unchanged.
        return date == null ? str : format(targetPattern).format(date);
    }
}
