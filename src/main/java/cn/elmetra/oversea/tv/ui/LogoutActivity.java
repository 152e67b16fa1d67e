/*
 * Shows a two-item vertical menu to sign out of the account or go back. Choosing sign-out sends a
 * logout request built from the most recent login history entry. On success the auto-login flag is
 * cleared and the screen closes. On failure a toast appears and the screen stays open.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.view.View;

import cn.elmetra.oversea.tv.config.UserSharedPreferences;
import cn.elmetra.oversea.tv.db.LoginHistorySqliteHelper;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.widget.FocusCenterVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.net.ServerApi;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * =====================================
 * <p/>
 * 退出账号
 * <p/>
 * =====================================
 */
public class LogoutActivity extends BaseActivity {

    private FocusCenterVerticalGridView mCenterVerticalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);

        initView();
    }

    private void initView() {
        mCenterVerticalGridView = (FocusCenterVerticalGridView) findViewById(R.id.center_vertical_view);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.account_mgr_btn_inform_logout));
        list.add(getString(R.string.check_upgrade_back));
        // Item 0 is the logout action and item 1 the back action; itemClick below relies on this
        // order.
        mCenterVerticalGridView.setWord(list);
        // Focus starts on the back item, so a single confirm closes the screen instead of signing
        // out.
        mCenterVerticalGridView.setSelectedPosition(1);
        mCenterVerticalGridView.SetOnItemClickLintener(new FocusCenterVerticalGridView.OnItemClickLintener() {
            @Override
            public void itemClick(View view, int position) {
                if (position == 0) {
                    //注销账号
                    requestCancelAccount();
                } else if (position == 1) {
                    finish();
                }
            }
        });

    }

    private void requestCancelAccount() {
        // Sends the first element of the newest history entry read through
        // LoginHistorySqliteHelper. Each click starts a new request, with results delivered on the
        // main thread.
        addSubscribe(ServerApi.logOut(new LoginHistorySqliteHelper(this).getNearestLoginHistory()[0])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseDatasResponse<Void>>() {
                    @Override
                    public void call(BaseDatasResponse<Void> response) {
                        // Auto-login is cleared only after the server accepts the logout; a failed
                        // request leaves the stored flag as it was.
                        setAutoLogin(false);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(LogoutActivity.this, R.string.access_server_failed);
                    }
                }));
    }

    /**
     * Writes the same UserSharedPreferences flag that LoginSubActivity sets to true after a
     * successful login.
     */
    protected void setAutoLogin(boolean autoLogin){
        UserSharedPreferences.getInstance().setAutoLogin(getApplicationContext(), autoLogin);
    }
}
