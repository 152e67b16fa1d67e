/*
 * Five broadcast actions let other components update the main page: user name, update count,
 * closing the loading page, opening an app detail page and starting a search. Each static send
 * method builds an intent with one action and its extra, and onReceive, once register has been
 * called, routes that action to the matching abstract method of the subclass. Sender and receiver
 * share the same private constants, so an action string or extra key changed here changes on both
 * sides at once.
 */
package cn.elmetra.oversea.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class MainPageUpdateReceiver extends BroadcastReceiver {

    private static final String ACTION_UPDATE_USER_NAME = "cn.com.vtion.mainactivity.receiver.action.UPDATE_USER_NAME";
    private static final String USER_NAME = "user_name";
    private static final String ACTION_UPDATE_APP_NUM = "cn.com.vtion.mainactivity.receiver.action.UPDATE_APP_NUM";
    private static final String APP_UPDATE_COUNT = "app_update_count";
    private static final String ACTION_CLOSE_LOADING_PAGE = "cn.com.vtion.mainactivity.receiver.action.ACTION_CLOSE_LOADING_PAGE";
    /**
     * The two literals are joined at compile time into one action string; only the joined value
     * has to match between sender and filter.
     */
    private static final String ACTION_INTO_APP_DETAIL_PAGE = "cn.com.vtion.mainactivity.receiver.action.ACTION_INTO_APPD" +
            "_ETAIL_PAGE";
    private static final String ACTION_CLOUD_SEARCH_APP_PAGE = "cn.com.vtion.mainactivity.receiver.action" +
            ".ACTION_CLOUD_SEARCH_APP_PAGE";
    /**
     * Extra key for the search keyword carried with ACTION_CLOUD_SEARCH_APP_PAGE.
     */
    private static final String CLOUD_SEARCH = "searchKey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_UPDATE_USER_NAME.equals(action)) {
            String userName = intent.getStringExtra(USER_NAME);
            updateUserName(userName);
        } else if (ACTION_UPDATE_APP_NUM.equals(action)) {
            // The update count falls back to -1 when the extra is missing.
            int appNum = intent.getIntExtra(APP_UPDATE_COUNT, -1);
            updateAppCount(appNum);
        } else if (ACTION_CLOSE_LOADING_PAGE.equals(action)) {
            closeLoadingPage();
        } else if (ACTION_INTO_APP_DETAIL_PAGE.equals(action)) {
            // The detail-page action uses the literal key "packageName" on both the send and
            // receive side.
            String packageName = intent.getStringExtra("packageName");
            onMarketIntent(packageName);
        } else if (ACTION_CLOUD_SEARCH_APP_PAGE.equals(action)) {
            String searchKey = intent.getStringExtra(CLOUD_SEARCH);
            onSearchIntent(searchKey);
        }

    }

    /**
     * mContext must be non-null here, since this sender calls sendBroadcast without checking it.
     */
    public static void sendUpdateUserName(Context mContext, String userName) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_USER_NAME);
        intent.putExtra(USER_NAME, userName);
        mContext.sendBroadcast(intent);
    }

    public static void sendUpdateAppCount(Context mContext, int appUpdateCount) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_APP_NUM);
        intent.putExtra(APP_UPDATE_COUNT, appUpdateCount);
        mContext.sendBroadcast(intent);
    }

    public static void sendCloseLoadingPage(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLOSE_LOADING_PAGE);
        mContext.sendBroadcast(intent);
    }

    public static void sendMarketIntent(Context mContext, String packageName) {
        // A null context skips the broadcast silently instead of throwing.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_INTO_APP_DETAIL_PAGE);
            intent.putExtra("packageName", packageName);
            mContext.sendBroadcast(intent);
        }
    }

    public static void sendSearchIntent(Context mContext, String keyword) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_CLOUD_SEARCH_APP_PAGE);
            intent.putExtra(CLOUD_SEARCH, keyword);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Each call registers this receiver with the given context for all five actions; this class
     * has no matching unregister.
     */
    public void register(Context mContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_USER_NAME);
        filter.addAction(ACTION_UPDATE_APP_NUM);
        filter.addAction(ACTION_CLOSE_LOADING_PAGE);
        filter.addAction(ACTION_INTO_APP_DETAIL_PAGE);
        filter.addAction(ACTION_CLOUD_SEARCH_APP_PAGE);
        mContext.registerReceiver(this, filter);
    }

    protected abstract void closeLoadingPage();

    protected abstract void updateAppCount(int appUpdateCount);

    protected abstract void updateUserName(String userName);

    protected abstract void onMarketIntent(String packageName);

    protected abstract void onSearchIntent(String keyword);

}
