/*
 * Menu screen showing two entries, login and sign-up, in a vertical grid. Choosing one opens the
 * matching screen while this one stays underneath in the back stack. A missing network only shows
 * a toast and does not block the menu.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.widget.FocusCenterVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
	private FocusCenterVerticalGridView mCenterVerticalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        boolean isNetWork = NetworkUtils.isNetworkOpen(LoginActivity.this);
        if (!isNetWork) {
            ToastUtils.show(LoginActivity.this, getString(R.string.network_not_good));
        }
        initView();
    }


    private void initView(){

    	// Entry order sets the click positions: index 0 is login and index 1 is sign-up.
    	// Reordering this list means changing the switch below to match.
    	List<String> list=new ArrayList<>();
    	list.add(getString(R.string.tab_login));
    	list.add(getString(R.string.tab_signup));
    	 mCenterVerticalGridView = (FocusCenterVerticalGridView) findViewById(R.id.center_vertical_view);
    	 mCenterVerticalGridView.setWord(list);
    	 mCenterVerticalGridView.SetOnItemClickLintener(new FocusCenterVerticalGridView.OnItemClickLintener() {
			@Override
			public void itemClick(View view, int position) {
				// Positions other than 0 and 1 fall through the switch and do nothing.
				switch (position){
				case 0:
					startActivity(new Intent(LoginActivity.this, LoginSubActivity.class));
					break;
				case 1:
					startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
					break;
				}
			}
		});

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
