package com.valrizo.webappframe.frame.utils;

import android.content.Context;
import android.content.res.Resources;

/*-------------------------------
DensityUtils：dp 转 px
---------------------------------
 */
public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
