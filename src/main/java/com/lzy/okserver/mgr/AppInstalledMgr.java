/*
 * Keeps one shared, lazily created instance that holds two package lists: apps the caller treats
 * as installed, newest first, and a separate system package list. The init methods hand in whole
 * lists, addInstalledInfo and delInstalledInfo edit the installed list one package at a time, and
 * destory empties that list and drops the instance.
 */
package com.lzy.okserver.mgr;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

public class AppInstalledMgr {

    private static AppInstalledMgr instance;
    private ArrayList<PackageInfo> mInstalledList;
    private ArrayList<PackageInfo> systemPkgList;

    //初始化这个APP的
    public void initInstalledList(ArrayList<PackageInfo> list) {
        // Stores the caller's list object itself, so later changes made through either reference
        // are seen by both; null is accepted.
        mInstalledList = list;
    }

    public void initSystemInfo(ArrayList<PackageInfo> list) {
        systemPkgList = list;
    }

    public void addInstalledInfo(PackageInfo info) {
        if (mInstalledList == null) {
            mInstalledList = new ArrayList<>();
        }
        // Inserting at index 0 keeps the newest entry first, e.g. adding A then B gives [B, A].
        mInstalledList.add(0, info);

    }

    private AppInstalledMgr() {
    }

    public  ArrayList<PackageInfo> getSystemList() {
        return systemPkgList;
    }

    public ArrayList<PackageInfo> getAllDatas() {
        return mInstalledList;
    }

    /**
     * Removes only the first entry whose packageName equals pkg, skipping null entries; returns
     * false when the list is null, empty or has no match.
     */
    public boolean delInstalledInfo(String pkg) {
        boolean isRemove = false;
        if (mInstalledList != null && mInstalledList.size() > 0) {
            int size = mInstalledList.size();
            for (int n = 0; n < size; n++) {
                PackageInfo packageInfo = mInstalledList.get(n);
                if (packageInfo != null && pkg.equals(packageInfo.packageName)) {
                    isRemove = mInstalledList.remove(packageInfo);
                    // The loop must stop here because removal shifts later items down while size
                    // still holds the old count.
                    break;
                }
            }

        }
        return isRemove;
    }


    public static AppInstalledMgr getInstance() {
        if (instance == null) {
            instance = new AppInstalledMgr();
        }

        return instance;
    }

    /**
     * Afterwards getInstance builds a fresh manager whose two lists are null, so the init methods
     * must run again.
     */
    public void destory() {
        if (mInstalledList != null) {
            mInstalledList.clear();
            mInstalledList = null;
        }
        instance = null;

    }
}
