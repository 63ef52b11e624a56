/*
 * Converts between epoch-millisecond timestamps, formatted date strings and countdown texts for
 * display, and turns UTC strings into device-local time. Most formatters are shared static
 * SimpleDateFormat instances that use the default locale and time zone; methods that take a
 * caller's pattern build a new formatter on each call. Several formatters treat 0 or null as "no
 * value" and return an empty string instead of the epoch. On a parse failure the parse helpers
 * return 0, "", a caller default or the input string. The two-argument utc2Local pads single-digit
 * offsets through changeUtcSuffix before it picks a parse pattern.
 */
package com.soldenia.common.byh.util.child;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Shared formatters that use the default zone; dateFormat2 and dateFormat6 have the same
     * pattern, so formatTime and formatTime6 give the same output.
     */
    static SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat dateFormat4 = new SimpleDateFormat("MM-dd");
    static SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy");
    static SimpleDateFormat dateFormat6 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat dateFormat7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * A zero timestamp gives "" rather than the epoch date in the local zone.
     */
    public static String formatYearMontnDay(long times) {
        if (times == 0) {
            return "";
        }
        return dateFormat3.format(times);
    }


    public static String formatTime(Long times) {
        if (times == null || times == 0) {
            return "";
        }
        // The Long is passed to format(Object), and DateFormat reads a Number as epoch
        // milliseconds.
        return dateFormat2.format(times);
    }

    public static String formatTime6(Long times) {
        if (times == null || times == 0) {
            return "";
        }
        return dateFormat6.format(times);
    }

    public static String formatTime7(Long times) {
        if (times == null || times == 0) {
            return "";
        }
        return dateFormat7.format(times);
    }

    public static String longToStringF1(String timeString) {
        // The string must be a decimal millisecond count; non-numeric text throws
        // NumberFormatException, and an empty string gives "".
        return timeString.isEmpty() ? "" : myFmt1.format(new Date(Long.parseLong(timeString)));

    }

    public static String formatTime2(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(time));
    }


    /**
     * Compares the timestamp's local calendar date with today, field by field. The same day gives
     * "今天 HH:mm". The previous day within the same month gives "昨天 HH:mm". Everything else, past
     * or future, gives yyyy-MM-dd HH:mm. For example, on the 15th a time on the 14th shows as
     * "昨天"; on the 1st, the last day of the previous month fails the month test and gets the full
     * format.
     */
    public static String timestamp2Str(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMouth = calendar.get(Calendar.MONTH) + 1;
        int nowMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Gives year, month and day text; the month is 1-based, which is why MONTH gets +1 above.
        String[] timeArry = format.format(timestamp).split("-");
        if (nowYear > Integer.parseInt(timeArry[0])) {
            return dateFormat2.format(timestamp);
        } else if (nowYear == Integer.parseInt(timeArry[0])) {
            if (nowMouth > Integer.parseInt(timeArry[1])) {
                return dateFormat2.format(timestamp);
            } else if (nowMouth == Integer.parseInt(timeArry[1])) {
                if (nowMonthDay > Integer.parseInt(timeArry[2])) {
                    return dateFormat2.format(timestamp);
                } else if (nowMonthDay == Integer.parseInt(timeArry[2])) {
                    return "今天 " + dateFormat1.format(timestamp);
                } else if (nowMonthDay - 1 == Integer.parseInt(timeArry[2])) {
                    return "昨天 " + dateFormat1.format(timestamp);
                } else {
                    return dateFormat2.format(timestamp);
                }
            } else {
                return dateFormat2.format(timestamp);
            }
        } else if (nowYear < Integer.parseInt(timeArry[0])) {
            return dateFormat2.format(timestamp);
        }
        return "";
    }

    public static String timestamp2StrWithWeek(long timestamp) {
        if(timestamp==0){
            return "";
        }
        // The output has no year, for example "06-06 14:30 周四".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String week = getWeek(calendar);
        return format.format(calendar.getTime()) + " " + week;
    }

    public static String getFormatOverTime(long millis) {
        if (millis == 0) {
            return "";
        }
        long overMinute = (millis - System.currentTimeMillis()) / 1000 / 60;
        return "";
    }


    /**
     * Appends one Chinese weekday character to "周" for each of the seven DAY_OF_WEEK constants,
     * with Sunday as "日".
     */
    public static String getWeek(Calendar calendar) {
        String Week = "周";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                Week += "日";
                break;
            case Calendar.MONDAY:
                Week += "一";
                break;
            case Calendar.TUESDAY:
                Week += "二";
                break;
            case Calendar.WEDNESDAY:
                Week += "三";
                break;
            case Calendar.THURSDAY:
                Week += "四";
                break;
            case Calendar.FRIDAY:
                Week += "五";
                break;
            case Calendar.SATURDAY:
                Week += "六";
                break;
        }
        return Week;
    }

    /**
     * 时间转换 返回时间戳
     *
     * @param time    时间
     * @param pattern 格式
     * @return 时间戳
     */
    public static String date2Timestamp(String time, String pattern) {
        // Returns the parsed milliseconds as a decimal string, or "" if the text does not match
        // the pattern.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return String.valueOf(format.parse(time).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 时间格式转化
     *
     * @param time    毫秒
     * @param pattern 格式
     */
    public static String timeFormat(String time, String pattern) {
        // The time must be decimal milliseconds; any other text throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);// 设置要转换成的时间格式
        Date d2 = new Date();
        // 毫秒ms
        d2.setTime(Long.parseLong(time));
        return sdf.format(d2);
    }

    // 字符转换成long类型时间戳
    public static long stringTimeToLong(String stime) {
        try {
            // Reads the text in the local zone; failure returns 0, which callers cannot tell apart
            // from the epoch.
            Date date = dateFormat2.parse(stime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long stringYMDTimeToLong(String stime) {
        try {
            // The result is local midnight of that day.
            Date date = dateFormat3.parse(stime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取 06-06
     */
    public static String getMonthAndDay(long long_time) {
        String dateString = dateFormat4.format(long_time);
        return dateString;
    }

    /**
     * 获取年份
     */
    public static String getYear(long long_time) {
        String dateString = dateFormat5.format(long_time);
        return dateString;
    }


    /**
     * 根据时间毫秒获取剩余时间
     */
    public static String leftTime(long time) {
        // Truncates to whole seconds, and the minutes are not wrapped into hours: 3,725,000 ms is
        // 3725 s, which gives "剩余时间：62:05". Anything under 1000 ms gives "".
        long timeSecond = time / 1000;
        if (timeSecond > 0) {
            long leftTime = timeSecond / 60;
            timeSecond -= leftTime * 60;
            String left = String.format("剩余时间：%1$02d:%2$02d", leftTime, timeSecond);
            return left;
        } else {
            return "";
        }
    }
    /**
     * 单位毫秒  T-now
     */
    public static String leftTimeTwo(long  times){
        // For example, 5,400,000 ms gives 1 hour, and a remainder of 1,800,000 ms gives 30
        // minutes, so "1小时30分". A positive value under one minute falls through to "0".
        if (times>0){
            //小时
            long time = times/1000/60/60;
            //分钟
            long timeL = (times-time*60*60*1000)/1000/60;
            if (time>0){
                return time +"小时"+timeL+"分";
            }else if (timeL>0){
                return timeL +"分";
            }

        }
        return "0";

    }


    /**
     * @param timestamp 毫秒数
     * @param type      时间格式
     */
    public static String stampToDate(long timestamp, String type) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(type);
        return dateFormat.format(new Date(timestamp));
    }


    /**
     * string转为long
     *
     * @param dateStr 时间格式的字符串
     * @param format  时间格式
     * @param defT    默认时间，在转化失败时返回
     * @return long类型的毫秒数
     */
    public static long dateToLong(String dateStr, String format, long defT) {
        // Catches every Exception, so a null string or a bad pattern also yields defT.
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            return sf.parse(dateStr).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defT;
    }


    /**
     * Parses the text as UTC and formats it in the device zone, so 08:00 UTC in a +08:00 zone
     * becomes 16:00; unparseable input is returned unchanged.
     */
    public static String utc2Local(String utcTime, String utcFormat, String localFormat) {
        SimpleDateFormat utcFormater = new SimpleDateFormat(utcFormat);
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcTime;
        }
        SimpleDateFormat localFormater = new SimpleDateFormat(localFormat);
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());
        return localTime;
    }


    public static String utc2Local(String utcTime, String localFormat) {
        String utcPattern;
        Date gpsUTCDate = null;
        String local = "";
        // Only the text after the 10-character date is searched for offset signs, so the date's
        // own hyphens are not taken as a negative offset.
        if (utcTime != null && utcTime.toCharArray().length >= 10) {
            local = utcTime.substring(10);
        }
        if (local.indexOf("+") != -1) {
            local = changeUtcSuffix(local,"+");
        }

        if (local.indexOf("-") != -1) {
            local = changeUtcSuffix(local, "-");
        }

        // The input must have at least 10 characters; this puts the date back together with the
        // padded suffix.
        utcTime = utcTime.substring(0, 10) + local;

        // Builds the pattern from the shape of the input. For example, "…T10:00:00+8:00" is padded
        // to "…T10:00:00+08:00" and parsed with yyyy-MM-dd'T'HH:mm:ssXXX.
        if (utcTime.indexOf("T") != -1) {
            utcPattern = "yyyy-MM-dd'T'";
        }else {
            utcPattern = "yyyy-MM-dd";
        }

        if (utcTime.indexOf(".") != -1) {
            utcPattern = utcPattern + (utcTime.indexOf("T") != -1 ? "" : " ") + "HH:mm:ss.SSS";
        }else {
            utcPattern = utcPattern + (utcTime.indexOf("T") != -1 ? "" : " ") + "HH:mm:ss";
        }

        // XXX reads a ±HH:mm offset; a trailing Z is matched as a literal, and the UTC formatter
        // then applies.
        if (local.indexOf("+") != -1 || local.indexOf("-") != -1) {
            utcPattern = utcPattern + "XXX";
        }else if (local.indexOf("Z") != -1) {
            utcPattern = utcPattern + "'Z'";
        }

        // A space-separated time with no zone is returned as is, with no conversion.
        if ("yyyy-MM-dd HH:mm:ss".equals(utcPattern) || "yyyy-MM-dd HH:mm:ss.SSS".equals(utcPattern)) {
            return utcTime;
        } else {
            SimpleDateFormat utcFormater = new SimpleDateFormat(utcPattern);
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                gpsUTCDate = utcFormater.parse(utcTime);
            } catch (Exception ex) {
                // On failure the padded string is returned, not the caller's original text.
                return utcTime;
            }
            SimpleDateFormat localFormater = new SimpleDateFormat(localFormat);
            localFormater.setTimeZone(TimeZone.getDefault());
            String localtime = localFormater.format(gpsUTCDate.getTime());
            return localtime;
        }
    }

    // 将单位数小时的时区偏移补齐为两位，如 +8:00 -> +08:00
    private static String changeUtcSuffix(String utcTime, String s) {
        // Splits on the sign, escaped for the regex, and pads a one-digit hour: "T10:00:00+8:00"
        // becomes "T10:00:00+08:00". Expects the sign to be followed by hour, colon and minutes.
        String localtime = utcTime;
        String[] parts = utcTime.split("\\" + s);
        String[] localHorsMin = parts[1].split(":");
        if (localHorsMin[0].length() < 2) {
            String local = s + "0" + localHorsMin[0] + ":" + localHorsMin[1];
            localtime = parts[0] + local;
        }
        return localtime;
    }

    public static String getTimeZoneByNumExpress() {
        String timezone = "";
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        // The raw offset leaves out daylight saving, and whole-hour division drops half hours: a
        // +5:30 zone is 19,800,000 ms, which gives 5 and "+05:00".
        int timezoneOffset = timeZone.getRawOffset() / 1000 / 3600;
        if (timezoneOffset > 0 && timezoneOffset < 10) {
            timezone = "+0" + timezoneOffset + ":00";
        } else if (timezoneOffset >= 10) {
            timezone = "+" + timezoneOffset + ":00";

        }
        if (timezoneOffset > -10 && timezoneOffset < 0) {
            timezone = "-0" + Math.abs(timezoneOffset) + ":00";
        } else if (timezoneOffset <= -10) {
            timezone = "-" + Math.abs(timezoneOffset) + ":00";

        }
        // A zero offset gives "Z" in place of "+00:00".
        if (timezoneOffset == 0) {
            timezone = "Z";
        }
        return timezone;
    }


    /**
     * 秒转时分秒
     */
    public static String secondToTime(long seconds) {
        long h, m, s;
        // Hours are not wrapped: 3725 gives "01:02:05", and 360000 gives "100:00:00".
        h = seconds / 3600;
        m = (seconds % 3600) / 60;
        s = (seconds % 3600) % 60;
        return (h >= 10 ? h : "0" + h) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
    }

    /**
     * 秒转时分秒
     */
    public static String secondToTianTime(long seconds) {
        long h, m, s;
        h = seconds / 3600;
        m = (seconds % 3600) / 60;
        s = (seconds % 3600) % 60;
        // True only above 24 hours, so exactly 24 stays "24:mm:ss". For example, 90061 s is 25 h 1
        // m 1 s, which gives "1天1:01:01"; the leftover hour is not padded.
        if (h >= 24 && h != 24) {
            return (h / 24) + "天" + (h % 24) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
        } else {
            return (h >= 10 ? h : "0" + h) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
        }

    }


    /***
     * 根据身份证号码获取出生日期
     *
     * @param identityCard 身份证号
     * @return 出生日期
     */
    public static String idNoToBirthday(String identityCard) {
        if (TextUtils.isEmpty(identityCard)) {
            return "";
        }
        // 截取8位出生日期
        String strBirthday = identityCard.substring(6, 14);
        // 按yyyyMMdd 格式解析
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = null;
        try {
            // The formatter is lenient by default, so out-of-range fields roll over instead of
            // failing; non-numeric text raises the IllegalArgumentException.
            date = fmt.parse(strBirthday);
        } catch (Exception e) {
            throw new IllegalArgumentException("身份证号码中的出生日期不正确");
        }
        // 转成yyyy-MM-dd 格式
        fmt.applyPattern("yyyy-MM-dd");
        return fmt.format(date);
    }


}
