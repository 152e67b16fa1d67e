package cn.elmetra.oversea.tv.utils;

import android.content.Context;

/**
 * Holds the query token that the loading and bridge screens receive (and screens restore from
 * their saved state); every ServerApi call reads it through fetchDataByType.
 */
public class SharedPreferencesUtil {
    public static String TOKEN;

    public static String fetchDataByType(Context context) {
        return TOKEN;
    }
}
