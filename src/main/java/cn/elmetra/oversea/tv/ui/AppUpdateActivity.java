/*
 * Lists, in a horizontal grid, the download tasks from the DownloadManager that are in state 6 and
 * not blacklisted, or shows a no-updates text when none match. The list is built in onCreate and
 * rebuilt in every onResume from a fresh getAllTask call, so tasks changed elsewhere show when the
 * screen returns. The activity registers as an all-tasks-end listener on the manager's executor in
 * onCreate and removes itself in onDestroy, and its callback does nothing.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.view.View;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.AppUpdateAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.task.ExecutorWithListener;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateActivity extends BaseActivity implements ExecutorWithListener.OnAllTaskEndListener{
    private TextView mTvNoDlApps;
    private HorizontalGridView mHorizontalGridView;
    private AppUpdateAdapter mAppUpdateAdapter;
    private DownloadManager downloadManager;
    /**
     * A snapshot from onCreate only. onResume asks the manager again rather than reading this.
     */
    private List<DownloadInfo> allTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, getString(R.string.network_not_good));
        }
        initView();

        downloadManager = DownloadService.getDownloadManager();
        allTask = downloadManager.getAllTask();
        // Paired with the removal in onDestroy, so the executor stops holding this activity once
        // it is destroyed.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
        notifyData(getDownloadlist(allTask));
    }

    private void initView() {
        mTvNoDlApps = (TextView) findViewById(R.id.tv_no_update_apps);
        mAppUpdateAdapter = new AppUpdateAdapter(this);
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.horizontal_view_update);
        mHorizontalGridView.setAdapter(mAppUpdateAdapter);
    }

    /**
     * Keeps the manager's task order. Example: tasks in states 6, 7, 6, with the second 6
     * blacklisted, give a one-item list.
     */
    private List<DownloadInfo> getDownloadlist(List<DownloadInfo> tasks) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo dl : tasks) {
            MLog.e("state " + dl.getState() + " pack " + dl.getTaskKey());
            if (dl.getState() == 6) {
                // 如果该应用不在黑名单内，则添加
                if (!BlackListClear.isBlack(dl.getTaskKey()))
                    list.add(dl);
            }
        }
        return list;
    }

    private void notifyData(List<DownloadInfo> data) {
        // Null and empty lists both show the no-updates text and hide the grid.
        if (data != null && data.size() > 0) {
            mAppUpdateAdapter.setData(data);
            mTvNoDlApps.setVisibility(View.GONE);
            mHorizontalGridView.setVisibility(View.VISIBLE);
        } else {
            mTvNoDlApps.setVisibility(View.VISIBLE);
            mHorizontalGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAllTaskEnd() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up downloads that changed state while another screen was in front.
        notifyData(getDownloadlist(downloadManager.getAllTask()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }
}
