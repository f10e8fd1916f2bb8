// Stand-in for the device-id library's string helper that the Umeng SDK ships.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
