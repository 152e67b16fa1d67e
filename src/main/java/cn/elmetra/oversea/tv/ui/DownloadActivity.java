/*
 * Lists app download tasks from the okserver download manager in a horizontal grid, filtered by
 * state and data type. The adapter gets mHandler, and message 100 reports a silent-install result
 * with the code in arg1 and the package name in obj. The handler then marks that task installed or
 * back to download-finished and rebuilds the list. allTask is fetched once in onCreate, and each
 * refresh filters that same list again.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.HorizontalGridView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.DownloadAdapter;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.task.ExecutorWithListener;
import com.elmetra.asp_api.model.AppDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements ExecutorWithListener.OnAllTaskEndListener {
    private DownloadManager downloadManager;
    private HorizontalGridView mHorizontalGridView;
    private DownloadAdapter mDownloadAdapter;
    private TextView mTvNoDlApps;
    private List<DownloadInfo> allTask;
    /**
     * Created on the main thread, so messages from the adapter are handled there and may touch
     * views.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    int resultCode=msg.arg1;
                    String pkgname=(String)msg.obj;
                    // 1: silent install succeeded
                    if (resultCode== 1){
                        // The task is marked installed before the list is rebuilt, so the filter
                        // sees the new state.
                        downloadManager.setInstalledTask(pkgname);
                        notifyData(getDownloadlist(allTask));
                        Log.d("elmetra","handleMessage: "+pkgname+" Silent install succeed");
                        // The success toast shows only when the package name contains the given
                        // text.
                        if(getPackageName().contains("hikeen")){
                            ToastUtils.show(DownloadActivity.this,R.string.app_installed_success);
                        }
                    }else{
                        // On failure the task is set back to download-finished, then a toast shows
                        // and the list is refreshed.
                        downloadManager.setDownloadFinishTask(pkgname);
                        ToastUtils.show(DownloadActivity.this,R.string.silence_install_fail);
                        notifyData(getDownloadlist(allTask));
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        if(!NetworkUtils.isNetworkOpen(this)){
            ToastUtils.show(this,getString(R.string.network_not_good));
        }
        // Views are set up first, because notifyData below uses the adapter and the empty-text
        // view.
        initView();

        downloadManager = DownloadService.getDownloadManager();
        allTask = downloadManager.getAllTask();
        // Registered here and removed in onDestroy; the callback itself does nothing.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
        notifyData(getDownloadlist(allTask));
    }

    @Override
    public void onAllTaskEnd() {

    }

    private void initView() {
        mTvNoDlApps = findViewById(R.id.tv_no_download_apps);

        mDownloadAdapter = new DownloadAdapter(this,mHandler);

        mHorizontalGridView = findViewById(R.id.horizontal_view_download);
        mHorizontalGridView.setAdapter(mDownloadAdapter);
    }

    private List<DownloadInfo> getDownloadlist(List<DownloadInfo> list) {
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        for (DownloadInfo downloadInfo : list) {
            // Keeps only tasks whose state is not NONE, 6 or 7 and whose data is an
            // AppDetailsModel, so other kinds of download are left out.
            if (downloadInfo.getState()!=7&&downloadInfo.getState() != DownloadManager.NONE && downloadInfo.getState() != 6 && downloadInfo.getData() instanceof AppDetailsModel){
                downloadInfoList.add(downloadInfo);
            }
        }

        return downloadInfoList;
    }

    private void notifyData(List<DownloadInfo> list) {
        // For null or empty input only the "no downloads" text shows; the adapter keeps its
        // earlier data.
        if (list != null && list.size() > 0) {
            mDownloadAdapter.setData(list);
            mTvNoDlApps.setVisibility(View.GONE);
            mHorizontalGridView.setVisibility(View.VISIBLE);
        } else {
            mTvNoDlApps.setVisibility(View.VISIBLE);
            mHorizontalGridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so that state changes made while away show up.
        notifyData(getDownloadlist(allTask));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }
}
