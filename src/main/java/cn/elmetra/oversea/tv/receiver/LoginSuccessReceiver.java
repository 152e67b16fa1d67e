/*
 * Carries login-success events between screens as broadcasts. The static send methods build an
 * intent for one of two actions with a flag extra, and onReceive routes each action to its own
 * abstract callback in the subclass. register must be called with a context before anything is
 * delivered, and it listens for both actions.
 */
package cn.elmetra.oversea.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class LoginSuccessReceiver extends BroadcastReceiver {

    public static final String APP_DETIAL_PAGE_LOGIN_SUCCESS_ACTION = "app_detal_page_login_success_action";
    public static final String ACCOUNT_PAGE_LOGIN_SUCCESS_ACTION = "account_page_login_success_action";

    public static final String START_LOGIN_PAGE_FLAG = "start_login_page_flag";
    /**
     * Values senders put in START_LOGIN_PAGE_FLAG so the receiving callback can tell what the
     * login was for.
     */
    public static final int DOWNLOAD_FLAG = 1;
    public static final int PAY_GENERAL_DL_FLAG = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (APP_DETIAL_PAGE_LOGIN_SUCCESS_ACTION.equals(action)) {
            // -1 is passed on when the intent carries no flag extra.
            int flag = intent.getIntExtra(START_LOGIN_PAGE_FLAG, -1);
            String packageName = intent.getStringExtra("packageName");
            appdetailPageLoginResult(packageName, flag);
        } else if (ACCOUNT_PAGE_LOGIN_SUCCESS_ACTION.equals(action)) {
            int flag = intent.getIntExtra(START_LOGIN_PAGE_FLAG, -1);
            accountLoginResult(flag);
        }
    }

    /**
     * The overload with a package name sends the detail-page action; the one without sends the
     * account-page action.
     */
    public static void sendLoginSuccessReceiver(Context mContext, String packageName, int flag) {
        Intent intent = new Intent(APP_DETIAL_PAGE_LOGIN_SUCCESS_ACTION);
        intent.putExtra(START_LOGIN_PAGE_FLAG, flag);
        intent.putExtra("packageName", packageName);
        mContext.sendBroadcast(intent);
    }

    public static void sendLoginSuccessReceiver(Context mContext, int flag) {
        Intent intent = new Intent(ACCOUNT_PAGE_LOGIN_SUCCESS_ACTION);
        intent.putExtra(START_LOGIN_PAGE_FLAG, flag);
        mContext.sendBroadcast(intent);
    }

    public void register(Context mContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(APP_DETIAL_PAGE_LOGIN_SUCCESS_ACTION);
        filter.addAction(ACCOUNT_PAGE_LOGIN_SUCCESS_ACTION);
        mContext.registerReceiver(this, filter);
    }

    public abstract void accountLoginResult(int flag);

    public abstract void appdetailPageLoginResult(String packageName, int flag);

}
