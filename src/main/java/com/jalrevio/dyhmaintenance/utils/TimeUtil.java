/*
 * Converts date text to epoch seconds and gives the current time in seconds. It also formats a
 * duration in seconds as zero-padded hours and minutes.
 */
package com.jalrevio.dyhmaintenance.utils;

import java.text.SimpleDateFormat;

public class TimeUtil {
    /*      * 将时间转换为时间戳      */
    public static long date2TimeStamp(String date_str, String format) {
        long timestamp = 0 ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // If parsing fails the exception is printed and 0 is returned.
            timestamp= sdf.parse(date_str).getTime()/1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**获取当前时间*/
    public static long getCurrentTime(){
        return System.currentTimeMillis()/1000;
    }

    static public String countTimeToString(Long dist) {
        String timeStr = "";
        // For 3725 seconds, m = 2 and h = 1, giving "01H:02M"; leftover seconds are dropped and
        // hours are not wrapped, so 90000 gives "25H:00M".
        int m = (int) (dist % 3600 / 60);
        int h = (int) (dist / 3600);
        String sh = "";
        String sm = "";
        if (h < 10) {
            sh = "0" + h;
        } else {
            sh = "" + h;
        }
        if (m < 10) {
            sm = "0" + m;
        } else {
            sm = "" + m;
        }

            timeStr = sh + "H:" + sm + "M";


        return timeStr;
    }


}
