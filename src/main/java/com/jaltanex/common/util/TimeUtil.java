/*
 * Formats either the current time or a given timestamp into strings. Most methods build a new
 * SimpleDateFormat on each call, while `formatTimeToUSA` reuses the static `df_english`.
 * `getWhatDay` first normalizes a 10-digit seconds value to milliseconds, then moves it to local
 * midnight before reading the weekday. All results use the device's default time zone.
 */
package com.jaltanex.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * With the pattern "yyyy MMM dd" and Locale.UK, the month comes out as an English
     * abbreviation. This instance is created once and shared by all callers.
     */
    public static final DateFormat df_english = new SimpleDateFormat("yyyy MMM dd", Locale.UK);

    /**
     * 按指定格式获取系统时间
     */
    public static String getDate(String format) {
        // The locale affects only locale-dependent fields such as month or weekday names. The time
        // zone is the JVM default.
        SimpleDateFormat formatBuilder = new SimpleDateFormat(format, Locale.CHINA);
        return formatBuilder.format(new Date());
    }

    public static String formatTimeToUSA(Date date) {
        return df_english.format(date);
    }

    /**
     * 获取系统时间，时间格式为：yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return getDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String getTime() {
        return getDate("HH:mm");
    }

    /**
     * 将某日历置为当天零点时刻
     */
    private static void zeroFromHour(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 根据毫秒值，得出日历，并置为当天零点时刻
     */
    private static Calendar zeroFromHour(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        // The value is normalized before midnight is applied, so a seconds timestamp is not read
        // as a moment shortly after 1970.
        calendar.setTimeInMillis(completMilliseconds(milliseconds));
        zeroFromHour(calendar);
        return calendar;
    }

    /**
     * 10位的秒级时间戳补全为毫秒
     */
    private static long completMilliseconds(long milliseconds) {
        // The decision rests only on the digit count. For example, 1234567890 (10 digits) becomes
        // 1234567890000, while a 13-digit value is returned unchanged. A negative 9-digit value
        // also has 10 characters because of the minus sign, so it is multiplied as well.
        String milStr = Long.toString(milliseconds);
        return milStr.length() == 10 ? milliseconds * 1000 : milliseconds;
    }

    /**
     * 返回长类型的时间戳对应是星期几
     */
    public static String getWhatDay(long timeStamp) {
        // Zeroing to midnight does not change the weekday. Each `if` tests independently, and the
        // label of the matching day is returned.
        Calendar cal = zeroFromHour(timeStamp);
        String whatDay = "";
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            whatDay = "周六";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            whatDay = "周日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            whatDay = "周一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            whatDay = "周二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            whatDay = "周三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            whatDay = "周四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            whatDay = "周五";
        }
        return whatDay;
    }

    /**
     * 作用: 将long 型时间戳转为yyyy-MM-dd格式
     */
    public static String longNeedTime(long longTime) {
        // Unlike `getWhatDay`, this does not normalize its input, so a 10-digit seconds value is
        // read as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(longTime));
    }

    /**
     * 作用: 将long 型时间戳转为yyyy年MM月dd日 HH:mm格式
     */
    public static String longNeedTimeTwo(long longTime) {
        // HH is the 24-hour clock (00–23), so 14:30 prints as 14:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return sdf.format(new Date(longTime));
    }
}
