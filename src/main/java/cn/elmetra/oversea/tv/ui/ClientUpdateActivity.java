/*
 * Shows a client update held in a ProductUpdateModel: version, size, description and a two-item
 * choice list. The first item downloads the APK with FileDownloader to a path built from the
 * version number and shows the progress. When the download completes, the list changes to a single
 * install label and the installer starts. The second item, or Back, leaves the screen. Where it
 * goes depends on whether a "LoadingActivity" extra was passed and on the force flag. mList is
 * shared by initData, the click handler and the download callbacks, and the label at position 0
 * decides whether a click downloads or installs.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.StringUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.Utils;
import cn.elmetra.oversea.tv.widget.AutoScrollTextNoFocused;
import cn.elmetra.oversea.tv.widget.FocusCenterVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClientUpdateActivity extends BaseActivity {

    private FocusCenterVerticalGridView mCenterVerticalGridView;

    /**
     * Labels in the choice list; position 0 is upgrade or install, position 1 is back or quit.
     */
    private List<String> mList = new ArrayList<String>();
    private String versionName;
    private long apkSize;
    private String updateDes;
    private AutoScrollTextNoFocused contentText;
    private TextView sizeText;
    private TextView progressPercent;
    private TextView progressSize;
    private TextView versionText;
    private RelativeLayout progressLayout;
    private FrameLayout btnLayout;
    private ProgressBar progressBar = null;
    /**
     * Set when a download starts and read by the install click, which only appears after
     * completion, so it is set by then.
     */
    String filePath;

    private ProductUpdateModel mProductUpdateModel;

    /**
     * Above zero means a forced update: the second item quits and a download error closes the
     * screen.
     */
    private int isForce;

    /**
     * Non-null only when the caller passed the "LoadingActivity" extra; it changes where leaving
     * the screen goes.
     */
    private String mActivityTag;

    /**
     * Stays 0 until a download starts; onDestroy pauses only a non-zero id.
     */
    private int mDownloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_update);
        mProductUpdateModel = (ProductUpdateModel) getIntent().getSerializableExtra("client_update");
        // Without the model, no views are found and no listener is set, so the screen shows the
        // bare layout.
        if (null != mProductUpdateModel) {
            isForce = mProductUpdateModel.getIsForceUpdate();
            versionName = mProductUpdateModel.getVersionName();
            apkSize = mProductUpdateModel.getClientSize();
            updateDes = mProductUpdateModel.getUpdateDesc();
            mActivityTag = getIntent().getStringExtra("LoadingActivity");
            initView();
            initData();
        }
    }

    private void initData() {
        contentText.setText(updateDes);
        sizeText.setText(StringUtils.getDataSize(apkSize));
        // The progress text starts as "0/" plus the full size, and the callbacks then replace it.
        progressSize.setText("0/" + StringUtils.getDataSize(apkSize));
        versionText.setText(versionName);

        // Zero or below is an optional update, so the second item goes back; a forced update
        // offers quit instead.
        if (isForce <= 0) {
            mList.add(getString(R.string.upgrade));
            mList.add(getString(R.string.check_upgrade_back));
        } else {
            MLog.d("执行强制更新操作");
            mList.add(getString(R.string.upgrade));
            mList.add(getString(R.string.check_upgrade_quit));
        }
        mCenterVerticalGridView.setWord(mList);
    }

    private void initView() {
        progressLayout = findViewById(R.id.rl_update_progress);
        btnLayout = findViewById(R.id.fl_whether_upgrade);
        versionText = findViewById(R.id.tv_apk_version);
        contentText = findViewById(R.id.tv_apk_describe);
        sizeText = findViewById(R.id.tv_apk_size);
        progressPercent = findViewById(R.id.new_client_version_progress);
        progressSize = findViewById(R.id.new_client_version_size);
        progressBar = findViewById(R.id.progressbar_dl_bar);
        mCenterVerticalGridView = findViewById(R.id.center_vertical_view);
        mCenterVerticalGridView.SetOnItemClickLintener(new FocusCenterVerticalGridView.OnItemClickLintener() {
            @Override
            public void itemClick(View view, int position) {
                if (position == 0) {
                    // The label is compared, not the position, since after completion position 0
                    // becomes install.
                    if (getString(R.string.install).equals(mList.get(position))) {
                        ApkUtils.install(ClientUpdateActivity.this, new File(filePath));
                    } else {
                        // The buttons are hidden before the download starts; the no-network and
                        // error paths show them again.
                        btnLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        progressPercent.setText("0%");
                        execServerDownFile(ClientUpdateActivity.this, mProductUpdateModel.getDownloadUrl());
                    }
                } else if (position == 1) {
                    // From the loading screen, a forced update exits through exitActivity, and an
                    // optional one opens the main page. Otherwise finish returns to the caller.
                    if (null != mActivityTag) {
                        if (isForce > 0) {
                            exitActivity();
                        } else {
                            Intent intent = new Intent(ClientUpdateActivity.this, MainPageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    public void execServerDownFile(Context context, String downloadUrl) {
        /**
         * 客户端下载
         */
        filePath = Utils.creteFilePath(context, mProductUpdateModel.getVersionNum());

        if (NetworkUtils.isNetworkOpen(context)) {
            // The id is kept so that onDestroy can pause this task.
            mDownloadId = FileDownloader.getImpl().create(downloadUrl)
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // With no length from the server, no share can be worked out: 0 %.
                            long percent = totalBytes > 0 ? soFarBytes * 100L / totalBytes : 0;
                            // The 100L makes the product a long. For example, 30,000,000 of
                            // 60,000,000 bytes gives 50, where an int product of 3,000,000,000
                            // would overflow.
                            progressBar.setProgress((int) percent);
                            progressPercent.setText(percent + "%");
                            progressSize.setText(StringUtils.getDataSize(soFarBytes) + "/" + StringUtils.getDataSize(totalBytes));
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.d("ClientUpdateActivity", "pause");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The list becomes only the install label, so a later click at
                            // position 0 installs again without downloading.
                            mList.clear();
                            mList.add(getString(R.string.install));
                            mCenterVerticalGridView.setWord(mList);
                            btnLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);

                            // The installer opens at once; the install button stays in case the
                            // user leaves it.
                            ApkUtils.install(ClientUpdateActivity.this, new File(filePath));
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // The server-failure toast always shows; the network toast is added
                            // only when the device is offline.
                            ToastUtils.show(ClientUpdateActivity.this, R.string.access_server_failed);
                            Log.e("ClientUpdateActivity", e.toString());
                            if (!NetworkUtils.isNetworkOpen(ClientUpdateActivity.this)) {
                                ToastUtils.show(ClientUpdateActivity.this, getString(R.string.network_not_good));
                            }
                            // The choice comes back, so that the upgrade can be tried again.
                            btnLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            // A forced update has no screen left to go back to, so the activity
                            // closes on error.
                            if (isForce > 0) {
                                finish();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }
                    }).start();
        } else {
            ToastUtils.show(context, getString(R.string.network_not_good));
            // The click already hid the buttons, so they are shown again here when no download
            // could start.
            btnLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // From the loading screen, an optional update opens the main page. The key is still
            // passed to super in every case, so its default Back handling runs too.
            if (null != mActivityTag && isForce <= 0) {
                Intent intent = new Intent(ClientUpdateActivity.this, MainPageActivity.class);
                startActivity(intent);
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download ends with the screen that drives its progress and install.
        if (mDownloadId != 0) {
            FileDownloader.getImpl().pause(mDownloadId);
        }
    }
}
