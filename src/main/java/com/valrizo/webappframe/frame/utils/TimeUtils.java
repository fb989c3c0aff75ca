package com.valrizo.webappframe.frame.utils;

/*-------------------------------
TimeUtils：时长格式化
---------------------------------
 */
public class TimeUtils {
    //毫秒 -> mm:ss
    public static String formatDuration(long ms) {
        return CommonUtils.formatDuration((int) ms);
    }
}
