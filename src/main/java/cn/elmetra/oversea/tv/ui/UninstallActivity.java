/*
 * Shows the apps reported by AppInstalledMgr in a horizontal grid and starts an uninstall for the
 * one clicked. While the activity exists it is registered on the default EventBus, and each
 * package-added or package-removed message resets the adapter's data. When the app's own package
 * name contains the marker string tested in onCreate, every fetch goes through ClearAppList, which
 * drops one fixed package.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.UninstallAdapter;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okserver.message.MessageEvent;
import com.lzy.okserver.mgr.AppInstalledMgr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 卸载应用
 *               cvte版本需要过滤谷歌语音,其他版本不用实现
 */

public class UninstallActivity extends BaseActivity {

    private HorizontalGridView mHorizontalGridView;
    /**
     * Source for both the adapter and click lookups, so grid positions index this list.
     */
    private List<PackageInfo> mUninstallList;
    private UninstallAdapter mUninstallAdapter;
    private TextView mNoInstalledApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        // A missing network only shows a toast; the list is still loaded.
        if(!NetworkUtils.isNetworkOpen(this)){
            ToastUtils.show(this,getString(R.string.network_not_good));
        }
        //cvte版本需要过滤谷歌语音
        if (getPackageName().contains("cvte")) {
            mUninstallList = ClearAppList(AppInstalledMgr.getInstance().getAllDatas());
        } else {
            mUninstallList = AppInstalledMgr.getInstance().getAllDatas();
        }
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.horizontal_view_uninstall);
        mNoInstalledApps = (TextView) findViewById(R.id.tv_no_app_installed);
        mUninstallAdapter = new UninstallAdapter(this);
        mHorizontalGridView.setAdapter(mUninstallAdapter);
        // Set even with no app yet, for the apps that later installs add.
        mUninstallAdapter.setOnItemClickListener(new UninstallAdapter.OnItemtClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is used directly on mUninstallList, so the adapter must hold the
                // same list in the same order; after each event both are set from the same list.
                ApkUtils.uninstall(UninstallActivity.this, mUninstallList.get(position).packageName);
            }
        });
        //有已安装的应用才填充适配器
        if (mUninstallList != null && mUninstallList.size() > 0) {
            mUninstallAdapter.setData(mUninstallList);
        } else {//没有已安装的应用
            // With an empty or null list, the placeholder text replaces the grid.
            mNoInstalledApps.setVisibility(View.VISIBLE);
            mHorizontalGridView.setVisibility(View.GONE);
        }

    }

    /**
     * MAIN mode delivers on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage() != null) {
            if (messageEvent.getMessage().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Log.d("elmetra", "接收到安装广播，包名：" + messageEvent);
                // Only builds with the marker fetch a new list here; other builds pass the list
                // object loaded in onCreate to setData again.
                if (getPackageName().contains("cvte")) {
                    mUninstallList = ClearAppList(AppInstalledMgr.getInstance().getAllDatas());
                }
                mUninstallAdapter.setData(mUninstallList);
                // Brings the grid back if the list was empty when the page opened.
                if (mUninstallList != null && mUninstallList.size() > 0) {
                    mNoInstalledApps.setVisibility(View.GONE);
                    mHorizontalGridView.setVisibility(View.VISIBLE);
                }
            } else if (messageEvent.getMessage().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.d("elmetra", "接收到卸载广播，包名：" + messageEvent);
                if (getPackageName().contains("cvte")) {
                    mUninstallList = ClearAppList(AppInstalledMgr.getInstance().getAllDatas());
                }
                mUninstallAdapter.setData(mUninstallList);
            } else if (messageEvent.getMessage().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // Replacements are only logged; the list is not refreshed.
                Log.d("elmetra", "接收到覆盖安装广播，包名：" + messageEvent);
            }
        }
    }

    /**
     * Builds a new list, leaving the input list unchanged; matching is by exact package name.
     */
    private List<PackageInfo> ClearAppList(List<PackageInfo> list) {
        List<PackageInfo> applist = new ArrayList<>();
        for (PackageInfo packageInfo : list) {
            if (!"com.google.android.voicesearch".equals(packageInfo.packageName)) {
                applist.add(packageInfo);
            }
        }
        return applist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
