/*
 * Small device and app lookups for the update library: the app's versionCode, and the network MAC
 * address, which it takes from SystemUtils.
 */
package com.elmetra.product.update.productupdatelib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elmetra.asp_api.utils.SystemUtils;

public class Utils {

    /** This app's versionCode, 0 when the package manager doesn't know it. */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDeviceMacAddress() {
        return SystemUtils.getDeviceMacAddress();
    }
}
