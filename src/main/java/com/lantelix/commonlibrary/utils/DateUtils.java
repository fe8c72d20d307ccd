/*
 * Date helpers built on shared SimpleDateFormat patterns and raw millisecond differences.
 * formatTime and addDays format and shift date strings. checkDailyFlag and isFlagRequestedToday
 * keep a once-per-day marker in PreferenceHelper, keyed by the day of the year. The three interval
 * checks take the absolute difference of two timestamps, split it into whole days and leftover
 * hours, and compare those parts against a threshold.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;

import com.lantelix.commonlibrary.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared formatter instances, one per separator style. Each method that takes a
     * SimpleDateFormat uses it both to parse and to format, so input and output always share one
     * pattern.
     */
    public static SimpleDateFormat dotTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat dashTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat exifDateTimeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");


    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long timeStamp, SimpleDateFormat simpleDateFormat) {
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * Parses strDate, shifts it by a whole number of 24-hour days, and formats the result with the
     * same pattern. For example, "2020-01-30" with dateFormat and days 3 gives "2020-02-02". A
     * negative days value moves the date backwards.
     */
    public static String addDays(String strDate, SimpleDateFormat simpleDateFormat, int days) {
        Date date;
        try {
            date = simpleDateFormat.parse(strDate);
            // The 24L literal makes the product a long before it can overflow int, so large day
            // counts stay correct.
            long addTime = date.getTime() + days * 24L * 60L * 60L * 1000L;
            return simpleDateFormat.format(new Date(addTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so the caller gets null instead of a date string.
        return null;
    }

    /**
     * Returns true if the marker under key already holds today's day of year. Otherwise it stores
     * today and returns false, so on a given day only the first call returns false.
     */
    public static boolean checkDailyFlag(Context context, String key) {
        int savedDayOfYear = PreferenceHelper.getInstance(context.getApplicationContext()).getInt(key, -1);
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (savedDayOfYear == -1 || savedDayOfYear != currentDayOfYear) {
            PreferenceHelper.getInstance(context).putInt2(key, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when days is 0 or 1 and the two times are at least one whole day apart.
     */
    public static boolean isDaysElapsed(long time1, long time2, int days) {
        long distanceTime = 0;
        if (time1 < time2) {
            distanceTime = (time2 - time1);
        } else {
            distanceTime = (time1 - time2);
        }
        // Whole days by integer division. For example, 30 hours apart gives days2 1 and hours 6.
        long days2 = distanceTime / (1000 * 60 * 60 * 24);
        long hours = (distanceTime / (1000 * 60 * 60) - days2 * 24);
        long minutes = ((distanceTime / (1000 * 60) - days2 * 60 * 24) - hours * 60);
        long seconds = distanceTime / 1000;
        Logger.log("distanceTime" + days2+";;"+hours+";;"+minutes+";;"+days);
        // With days 0, the difference must reach at least one whole day, so 23 hours gives days2 0
        // and returns false. Any days value other than 0 or 1 always returns false.
        if (days == 0 && days2 > 0) {
            return true;
        } else if (days == 1 &&days2 >= 1) {
            return true;
        }
        return false;
    }

    public static boolean isDaysExceeded(long time1, long time2, int days) {
        long distanceTime = 0;
        if (time1 < time2) {
            distanceTime = (time2 - time1);
        } else {
            distanceTime = (time1 - time2);
        }
        long days2 = distanceTime / (1000 * 60 * 60 * 24);
        long hours = (distanceTime / (1000 * 60 * 60) - days2 * 24);
        long minutes = ((distanceTime / (1000 * 60) - days2 * 60 * 24) - hours * 60);
        long seconds = distanceTime / 1000;
        Logger.log("distanceTime2" + days2+";;"+hours+";;"+minutes+";;");
        // Strict comparison: 2.5 days apart with days 2 gives days2 2 and returns false, while 3
        // days returns true.
        if (days2 > days) {
            return true;
        }
        return false;
    }

    public static boolean isAdIntervalPassed(long time1, long time2) {
        long distanceTime = 0;
        if (time1 < time2) {
            distanceTime = (time2 - time1);
        } else {
            distanceTime = (time1 - time2);
        }
        long days2 = distanceTime / (1000 * 60 * 60 * 24);
        // Hours left over after whole days are removed, in the range 0 to 23.
        long hours = (distanceTime / (1000 * 60 * 60) - days2 * 24);
        Logger.log("adShowTime:"+hours+";;" + days2);
        // Passes once the gap reaches 5 whole hours or 1 whole day. For example, 4h59m gives hours
        // 4 and returns false, while 5h returns true.
        if (hours > 4 || days2 >= 1) {
            return true;
        }
        return false;
    }


    /**
     * Same once-per-day check as checkDailyFlag, with the key fixed to "flagRequest".
     */
    public static boolean isFlagRequestedToday(Context context) {
        int savedDayOfYear = PreferenceHelper.getInstance(context.getApplicationContext()).getInt("flagRequest", -1);
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (savedDayOfYear == -1 || savedDayOfYear != currentDayOfYear) {
            PreferenceHelper.getInstance(context).putInt2("flagRequest", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            return false;
        } else {
            return true;
        }
    }
}
