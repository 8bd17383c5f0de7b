/*
 * Formats and compares times with SimpleDateFormat under Locale.CHINA and the default time zone,
 * creating a new formatter on each call. getTimeT and getTimeD take seconds and multiply by 1000,
 * while getTime and getDate take milliseconds. getTimeEnd and getTimeEndS split a duration in
 * seconds into days, hours and minutes.
 */
package com.ixvedex.wifi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 获得现在时间（仅时分秒）
     */
    public static long getTimeNow() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // 获取现在时间
        long ss = 0l;
        try {
            Date curDate = new Date(System.currentTimeMillis());
            String strsDate = formatter.format(curDate);
            // Parsing back the "HH:mm:ss" text drops the date, so the Date falls on the epoch day
            // in the default zone. At 08:30:00 in a UTC+8 zone this gives 1,800,000 ms. A failure
            // leaves 0.
            Date ssDate = formatter.parse(strsDate);
            ss = ssDate.getTime();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return ss;
    }

    /**
     * 获取当前日期
     */
    public static String getDateNowAll() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd ", Locale.CHINA);
        // 获取现在时间
        Date curDate = new Date(System.currentTimeMillis());
        // The pattern ends with a space, so the text returned ends with a space after the day.
        return formatter.format(curDate);
    }

    public static String getWeekend() {
        String mWay;
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Day of week as text, from "1" for Sunday to "7" for Saturday.
        mWay = cal.get(Calendar.DAY_OF_WEEK) + "";

        return mWay;
    }

    /**
     * 秒级时间戳格式化为 HH:mm
     */
    public static String getTimeT(long timel) {
        String time = "";
        String path = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(path, Locale.CHINA);
        try {
            // The input is in seconds, so it is multiplied by 1000.
            time = format.format(new Date(timel * 1000));

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return time;
    }

    /**
     * 秒数格式化为天/小时/分钟
     */
    public static String getTimeEnd(long timel) {
        String result = "";
        // Zero and negative durations give "0天".
        if (timel <= 0) {
            return "0天";
        }
        // For 90061 s, tDay is 1, tHours is 25 - 24 = 1 and tMin is 1501 - 1440 - 60 = 1, so the
        // result is "1天1小时" with the minutes dropped. Anything under 60 s gives "0分钟".
        long tDay = timel / 3600 / 24;
        long tHours = timel / 3600 - tDay * 24;
        long tMin = timel / 60 - tDay * 24 * 60 - tHours * 60;
        if (tDay > 0) {
            result = tDay + "天" + tHours + "小时";
        } else if (tHours > 0) {
            result = tHours + "小时" + tMin + "分钟";
        } else {
            result = tMin + "分钟";
        }
        return result;

    }


    /**
     * 秒数格式化为天/小时或 HH:mm
     */
    public static String getTimeEndS(long timel) {
        String result = "";
        // Same split as getTimeEnd but without the non-positive guard. 3725 s gives tHours 1 and
        // tMin 2, so "01:02", and 125 s gives "00:02".
        long tDay = timel / 3600 / 24;
        long tHours = timel / 3600 - tDay * 24;
        long tMin = timel / 60 - tDay * 24 * 60 - tHours * 60;
        if (tDay > 0) {
            result = tDay + "天" + tHours + "小时";
        } else if (tHours > 0) {
            result = (tHours >= 10 ? tHours + "" : "0" + tHours) + ":" + (tMin >= 10 ? "" + tMin : "0" + tMin);
        } else {
            result = ("00:" + (tMin >= 10 ? tMin + "" : "0" + tMin));
        }
        return result;

    }

    public static String getTimeD(long timel) {
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        try {
            // Seconds are converted to milliseconds, then formatted as month, day and time.
            time = format.format(new Date(timel * 1000));

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return time;
    }

    /**
     * str1 > str2
     *
     * @param str1 yyyy-MM-dd
     * @param str2 yyyy-MM-dd
     */
    public static boolean isDateOneBigger(String str1, String str2) {
        // Only a strictly later first date gives true; equal dates give false.
        boolean isBigger = false;
        // 日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            // A parse failure leaves dt1 or dt2 null, so the comparison below throws
            // NullPointerException.
            e.printStackTrace();
        }
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    /**
     * 获取时间
     */
    public static String getTime(long timel) {
        String time = "";
        String path = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(path, Locale.CHINA);
        try {
            // Takes milliseconds, unlike getTimeT and getTimeD.
            time = format.format(new Date(timel));
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return time;
    }

    /**
     * 获得日期
     */
    public static String getDate(long timel) {
        String time = "";
        String path = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(path, Locale.CHINA);

        // Takes milliseconds, and nothing here catches exceptions.
        time = format.format(new Date(timel));

        return time;
    }
}
