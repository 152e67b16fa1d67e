/*
 * Base class for the store's activities. It registers each one except LoadingActivity with
 * StoreApplication and removes it on destroy. It also owns a CompositeSubscription that collects
 * Rx subscriptions through addSubscribe and cancels them together in onDestroy. onCreate reads the
 * login flag and target package from the launching intent and sets isSpecialLanguage from the
 * locale country. Two handlers are available to subclasses, and viewHandler stores a black list
 * into DataProVider on message 1001.
 */
package cn.elmetra.oversea.tv.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elmetra.oversea.tv.application.StoreApplication;
import cn.elmetra.oversea.tv.entity.Apps;
import cn.elmetra.oversea.tv.model.DataProVider;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends Activity {

    /**
     * Created lazily by the first addSubscribe, so it stays null when an activity never
     * subscribes.
     */
    private CompositeSubscription compositeSubscription;
    private StoreApplication mStoreApplication;
    protected static final int ERROR_NOTIFY = 0;

    /**
     * -1 when the launching intent has no start_login_page_flag extra.
     */
    protected int startLoginFlag;
    /**
     * Null when the intent carries no packageName extra.
     */
    protected String startLoginToPkg;

    /**
     * Stays false for the two package names checked in onCreate whatever the locale. Otherwise it
     * is true for country codes EG, IR or IL.
     */
    protected boolean isSpecialLanguage = false;

    protected Handler viewHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: {
                    // msg.obj must be a List<Apps>. The cast is unchecked, so a wrong type only
                    // fails when the list is read.
                    DataProVider.blackList = (List<Apps>) msg.obj;
                }
                break;
            }

        }
    };

    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_NOTIFY:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStoreApplication = StoreApplication.getInstance();
        // LoadingActivity instances are not added to the application's activity list.
        if (!(this instanceof LoadingActivity)) {
            mStoreApplication.addActivity(this);
        }
        Intent i = getIntent();
        startLoginFlag = i.getIntExtra("start_login_page_flag", -1);
        startLoginToPkg = i.getStringExtra("packageName");

        if (!"cn.elmetra.cultraview.msd358.vstoresubclient.cetus1a".equals(this.getPackageName()) &&
                !"cn.elmetra.cultraview.msd338.vstoresubclient".equals(this.getPackageName())) {
            isSpecialLanguage = (getResources().getConfiguration().locale.getCountry().equals("EG")
                    || getResources().getConfiguration().locale.getCountry().equals("IR")
                    || getResources().getConfiguration().locale.getCountry().equals("IL"));
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            // Unsubscribing a CompositeSubscription is final, and RxJava 1 cancels any
            // subscription added to it afterwards straight away.
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests, such as those from LoadAppDetailTask, so their callbacks do
        // not run against a destroyed activity.
        unSubscribe();
        mStoreApplication.removeActivity(this);
    }

    public void exitActivity() {
        mStoreApplication.exit();
    }

    @SuppressWarnings("deprecation")
    public void exitApp() {
        // Above ECLAIR_MR1 the process is ended with System.exit(0). Older versions use the
        // deprecated restartPackage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        }
    }

}
