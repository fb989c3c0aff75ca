/*
 * Shared table of ARGB colours. The array is public and its entries can be reassigned by any
 * caller.
 */
package com.valrizo.webappframe.frame.utils;

/*-------------------------------
ColorPalette：常用颜色
---------------------------------
 */
public class ColorPalette {
    public static final int[] colors = new int[]{
            0xFF2196F3, 0x99000000, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336
    };
}
