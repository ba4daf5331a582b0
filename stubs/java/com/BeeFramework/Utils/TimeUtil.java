// Stand-in for BeeFramework's TimeUtil: dates as "yyyy-MM-dd HH:mm:ss", ages, week/month/year bounds and labels.
package com.BeeFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DATE) < birth.get(Calendar.DATE)) {
            age--;
        }
        return age;
    }

    public static int timeToage(String birthday) {
        try {
            return getAge(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String cal(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static int getTimeAgo(String time) {
        Calendar day = day(time);
        if (day == null) {
            return 1;
        }
        return Integer.signum(format(day, "yyyy-MM-dd").compareTo(format(Calendar.getInstance(), "yyyy-MM-dd")));
    }

    public static String formatTime(String time) {
        Calendar day = day(time);
        return day == null ? "" : format(day, "MM-dd");
    }

    public static String dayForWeek(String time) {
        Calendar day = day(time);
        return day == null ? "" : "周" + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String dayForWeekStr(String time) {
        Calendar day = day(time);
        return day == null ? "" : "星期" + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getMonth(String time) {
        Calendar day = day(time);
        return day == null ? 0 : day.get(Calendar.MONTH) + 1;
    }

    public static int getDay(String time) {
        Calendar day = day(time);
        return day == null ? 0 : day.get(Calendar.DATE);
    }

    public static String getFirstDayfWeek(Date date) {
        Calendar c = calendar(date);
        c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return format(c, "yyyy-MM-dd");
    }

    public static String getLastDayofWeek(Date date) {
        Calendar c = calendar(date);
        c.add(Calendar.DATE, Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK));
        return format(c, "yyyy-MM-dd");
    }

    public static String getFirstDayofMonth(Date date) {
        return format(calendar(date), "yyyy-MM-01 00:00:00");
    }

    public static String getLastDayOfMonth(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        return format(c, "yyyy-MM-dd 23:59:59");
    }

    public static String getFirstDayofYear(Date date) {
        return format(calendar(date), "yyyy-01-01 00:00:00");
    }

    public static String getLastDayOfYear(Date date) {
        return format(calendar(date), "yyyy-12-31 23:59:59");
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    private static Calendar day(String time) {
        try {
            return calendar(new SimpleDateFormat("yyyy-MM-dd").parse(time));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }
}
