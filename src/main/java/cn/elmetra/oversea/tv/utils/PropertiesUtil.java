package cn.elmetra.oversea.tv.utils;

import android.content.Context;

/**
 * Reads the device's system properties (android.os.SystemProperties, which apps reach by
 * reflection).
 */
public class PropertiesUtil {
    private static PropertiesUtil instance;

    public static synchronized PropertiesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PropertiesUtil();
        }
        return instance;
    }

    /** The property's value, or def when it is unset or can't be read. */
    public String getSystemProp(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            MLog.e("getSystemProp " + key + ": " + e);
            return def;
        }
    }
}
