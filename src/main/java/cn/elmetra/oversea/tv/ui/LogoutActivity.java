package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.view.View;

import cn.elmetra.oversea.tv.widget.FocusCenterVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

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
        mCenterVerticalGridView.setWord(list);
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
    }

    protected void setAutoLogin(boolean autoLogin){}
}
