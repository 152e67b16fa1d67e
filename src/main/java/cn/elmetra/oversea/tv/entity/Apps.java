/*
 * Holds one blacklist entry's package name, set by PullUtils and compared by
 * BlackListClear.isBlack.
 */
package cn.elmetra.oversea.tv.entity;

/**
 * One app of the blacklist.
 */
public class Apps {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
