package com.valrizo.webappframe.frame.utils;

import java.util.Locale;

/*-------------------------------
TimeUtils：时长格式化
---------------------------------
 */
public class TimeUtils {
    //毫秒 -> mm:ss
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
