package cn.elmetra.oversea.tv.utils;

import cn.elmetra.oversea.tv.entity.Apps;
import cn.elmetra.oversea.tv.model.DataProVider;

public class BlackListClear {

    /** True when the package is on the blacklist fetched at start-up (none before it arrives). */
    public static boolean isBlack(String pkg) {
        if (DataProVider.blackList == null || pkg == null) {
            return false;
        }
        for (Apps app : DataProVider.blackList) {
            if (pkg.equals(app.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
