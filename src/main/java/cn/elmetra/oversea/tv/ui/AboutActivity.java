/*
 * Shows the about screen: the installed version name, a build-time string and an optional
 * identification label, all set once in onCreate via initView. When the network is off, a toast
 * warns but the screen still loads.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

public class AboutActivity extends BaseActivity {
    private TextView mTvVersion;
    private TextView mTvUpdateDate;
    private TextView mTvIdentification;

    /**
     * Stays null if the package lookup below throws.
     */
    private String mVersion;

    private int sign = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, getString(R.string.network_not_good));
        }
        initView();
    }

    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
        mTvUpdateDate = (TextView) findViewById(R.id.tv_about_date);
        mTvIdentification = (TextView) findViewById(R.id.tv_konka_identification);

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo ;
        try {
            // Flag 0 asks for the basic PackageInfo, which includes versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            mVersion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed, mVersion is still null when it is formatted here.
        mTvVersion.setText(getString(R.string.version_f,mVersion));
        mTvUpdateDate.setText(getString(R.string.about_date,getString(R.string.build_time)));
        // The label is shown only when the resource string is non-empty. Otherwise the view keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(getString(R.string.store_identification))) {
            mTvIdentification.setText(R.string.store_identification);
            mTvIdentification.setVisibility(View.VISIBLE);
        }
    }

}
