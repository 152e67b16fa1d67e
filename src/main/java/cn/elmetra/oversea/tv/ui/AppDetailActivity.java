/*
 * Shows one app's details on a leanback TV screen and drives its download, install, open, update,
 * cancel and uninstall through the okserver DownloadManager. onCreate or onNewIntent loads the
 * model from the intent, then initView looks up the manager's record keyed by the app's package
 * name, attaches a MyListener and calls refreshUi, and bindData fills the text, screenshots and
 * control icons. Button clicks in onClick act on that record's state, and listener callbacks and
 * the install Handler feed every state change back into refreshUi. mStatus remembers the last
 * state drawn, so repeated refreshes don't keep moving focus.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.HorizontalGridView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.ScreenshotsAdapter;
import cn.elmetra.oversea.tv.mgr.AppStatusManager;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.ExecutorpoolController;
import cn.elmetra.oversea.tv.utils.MD5;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.oversea.tv.widget.AutoScrollTextView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.receiver.StaticInstallReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.DownLoadModel;
import com.elmetra.asp_api.model.HomeModel;
import com.elmetra.asp_api.net.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Detail screen for one app: it listens to its own two buttons for clicks and focus changes, and
 * reacts to download callbacks through an inner listener.
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private final String TAG = "AppDetailActivity";
    private AppDetailsModel mAppDetailsModel;
    private Button btnDownload;
    private Button btnUninstall;
    /**
     * Set on each refreshUi of a matching record; in states 6 and 7 it hides the uninstall button
     * for system apps.
     */
    private boolean isSysApp = false;

    private TextView textViewDlProSize; //下载进度上面的文字部分
    private TextView txtviewDlProgress;
    private TextView txtViewAppName; //名称
    private TextView txtViewDlCount;//下载量
    private TextView txtViewSize; //大小
    private TextView txtViewVersion; //版本号
    private AutoScrollTextView mTxtviewAppDes; //应用描述
    private ProgressBar progressBar;
    private View layerShowDLload;
    private ImageView imgviewAppIcon;
    private ImageLoader mImageLoader;

    private ImageView appCtrlType_RM;
    private ImageView appCtrlType_HD;
    private ImageView appCtrlType_MS;
    private ImageView appCtrlType_SS;

    private StaticInstallReceiver mStaticInstallReceiver;

    /**
     * Tags for setProgressValue choosing its text layout; they are not DownloadManager states,
     * though WAITING shares the WAITTING_TAG layout.
     */
    private static final int DOWNLOADING_TAG = 1;

    private static final int WAITTING_TAG = 0;

    private DownloadManager downloadManager;

    /**
     * Created anew by every initView call and attached to this package's record, so progress and
     * install events reach refreshUi.
     */
    private MyListener listener;
    private DownloadInfo downloadInfo;
    /**
     * True when the intent's is_external extra is set; only then does onCreate register the
     * package broadcast receiver.
     */
    private boolean mIsExternal;

    private HorizontalGridView mHorizontalGridView;

    private ScreenshotsAdapter mScreenshotsAdapter;

    /**
     * Local copy of the download count; starts from the model and is only ever incremented after
     * the server accepts a new download.
     */
    private int mDownloadTime;

    /**
     * Last state drawn by refreshUi; -1 matches no state, so the first DOWNLOADING refresh always
     * takes focus.
     */
    private int mStatus = -1;

    /**
     * Reads the model from the intent, lets a saved state override it, and only builds the UI if
     * the model has a package name, since that name is the key for every download lookup;
     * otherwise a toast is all the screen shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        mImageLoader = ImageLoader.getInstance();
        mAppDetailsModel = (AppDetailsModel) getIntent().getSerializableExtra("application_obj");
        //是否来源于当前程序之外的渠道
        mIsExternal = getIntent().getBooleanExtra("is_external", false);
        Log.d("elmetra", "mAppDetailsModel:" + mAppDetailsModel);
        // Runs after the intent read, so a model saved before the activity was recreated replaces
        // the intent's one.
        getSavedData(savedInstanceState);
        if (mAppDetailsModel != null && mAppDetailsModel.getPackageName() != null) {
            mDownloadTime = mAppDetailsModel.getDownloads();
            initView();
            bindData();
            // The receiver is registered only here and not in onNewIntent, and onDestroy
            // unregisters it only if it was created.
            if (mIsExternal) {
                registerCustomReceiver();
            }
        } else {
            ToastUtils.show(this, R.string.no_app_detail_info);
        }
    }

    /**
     * Reused instance receiving a new app: the intent is swapped in and the same checks and view
     * setup as onCreate run again, minus the receiver.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent rather than the one that started the
        // activity.
        setIntent(intent);
        if (getIntent() != null) {
            mAppDetailsModel = (AppDetailsModel) getIntent().getSerializableExtra("application_obj");
            mIsExternal = getIntent().getBooleanExtra("is_external", false);
            Log.d("elmetra", "onNewIntent:" + mAppDetailsModel);
            if (mAppDetailsModel == null || mAppDetailsModel.getPackageName() == null) {
                ToastUtils.show(this, R.string.no_app_detail_info);
                return;
            }
            mDownloadTime = mAppDetailsModel.getDownloads();
            initView();
            bindData();
        }
        Log.d("elmetra", "intent:" + intent + ",getIntent:" + getIntent());
    }

    /**
     * Runs after onCreate has already built the views, so the values restored here only replace
     * fields and statics; nothing is redrawn.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getSavedData(savedInstanceState);
    }

    /**
     * Puts back the static home model, token and category/product ids together with the app model,
     * since statics are empty again if the process was recreated.
     */
    private void getSavedData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            DataProVider.homeModel = (HomeModel) savedInstanceState.getSerializable("homeModel");
            SharedPreferencesUtil.TOKEN = (String) savedInstanceState.getSerializable("Token");
            Const.CATEGORY_ID = (String) savedInstanceState.getSerializable("CATEGORY_ID");
            Const.PRODUCT_ID = (String) savedInstanceState.getSerializable("PRODUCT_ID");
            mAppDetailsModel = (AppDetailsModel) savedInstanceState.getSerializable("application");
        }
    }

    /**
     * Saves the same five keys getSavedData reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("homeModel", DataProVider.homeModel);
        // Stored with putString but read back with getSerializable; a String is Serializable, so
        // the cast in getSavedData holds.
        outState.putString("Token", SharedPreferencesUtil.fetchDataByType(this));
        outState.putString("CATEGORY_ID", Const.CATEGORY_ID);
        outState.putString("PRODUCT_ID", Const.PRODUCT_ID);
        outState.putSerializable("application", mAppDetailsModel);
    }

    /**
     * Sets both buttons, the progress layer and the description for a record; null is drawn as
     * NONE, and a record whose task key is not this app's package name is ignored.
     */
    private void refreshUi(DownloadInfo info) {
        if (info == null) {
            layerShowDLload.setVisibility(View.GONE);
            mTxtviewAppDes.setVisibility(View.VISIBLE);
            btnUninstall.setVisibility(View.GONE);
            btnDownload.setVisibility(View.VISIBLE);
            btnDownload.setText(R.string.download);
            btnDownload.setEnabled(true);
            btnDownload.requestFocus();
            mStatus = DownloadManager.NONE;
        } else if (info.getTaskKey().equals(mAppDetailsModel.getPackageName())) {
            //判断是否是系统应用
            isSysApp = AppStatusManager.getInstance().isSystemApp(mAppDetailsModel.getPackageName(), this);

            // Reset on every call because state 8 makes the button unclickable; any later state
            // makes it clickable again.
            btnDownload.setClickable(true);
            switch (info.getState()) {
                case DownloadManager.NONE://0
                    layerShowDLload.setVisibility(View.GONE);
                    mTxtviewAppDes.setVisibility(View.VISIBLE);
                    btnUninstall.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setText(R.string.download);
                    btnDownload.setEnabled(true);
                    btnDownload.requestFocus();
                    mStatus = DownloadManager.NONE;
                    break;
                case DownloadManager.WAITING://1
                    layerShowDLload.setVisibility(View.VISIBLE);
                    mTxtviewAppDes.setVisibility(View.GONE);
                    btnUninstall.setVisibility(View.VISIBLE);
                    btnUninstall.setText(R.string.cancel);
                    btnUninstall.requestFocus();
                    btnDownload.setVisibility(View.GONE);
                    btnDownload.setEnabled(false);
                    setProgressValue(WAITTING_TAG, info);
                    mStatus = DownloadManager.WAITING;
                    break;
                case DownloadManager.DOWNLOADING://2
                    layerShowDLload.setVisibility(View.VISIBLE);
                    mTxtviewAppDes.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.setText(R.string.pause);
                    btnUninstall.setVisibility(View.VISIBLE);
                    btnUninstall.setText(R.string.cancel);
                    setProgressValue(DOWNLOADING_TAG, info);
                    // Progress callbacks call this for each update, so focus moves to the pause
                    // button only on entering DOWNLOADING, not on every tick.
                    if (mStatus != DownloadManager.DOWNLOADING)
                        btnDownload.requestFocus();
                    mStatus = DownloadManager.DOWNLOADING;
                    break;
                case DownloadManager.PAUSE://3
                    layerShowDLload.setVisibility(View.VISIBLE);
                    mTxtviewAppDes.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.setText(R.string.continue_str);
                    btnUninstall.setVisibility(View.VISIBLE);
                    btnUninstall.setText(R.string.cancel);
                    setProgressValue(DOWNLOADING_TAG, info);
                    btnDownload.requestFocus();
                    mStatus = DownloadManager.PAUSE;
                    break;
                case DownloadManager.FINISH://4
                    layerShowDLload.setVisibility(View.GONE);
                    mTxtviewAppDes.setVisibility(View.VISIBLE);

                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.requestFocus();
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setText(R.string.install);
                    btnUninstall.setVisibility(View.VISIBLE);
                    btnUninstall.setText(R.string.delete);
                    mStatus = DownloadManager.FINISH;
                    break;
                case DownloadManager.ERROR://5
                    layerShowDLload.setVisibility(View.VISIBLE);
                    mTxtviewAppDes.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.setText(R.string.continue_str);
                    btnUninstall.setVisibility(View.VISIBLE);
                    btnUninstall.setText(R.string.cancel);
                    setProgressValue(DOWNLOADING_TAG, info);
                    btnDownload.requestFocus();
                    mStatus = DownloadManager.ERROR;
                    break;
                // Buttons offer update and, for non-system apps, uninstall; the progress layer is
                // hidden.
                case 6: // update available
                    layerShowDLload.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                    mTxtviewAppDes.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.requestFocus();
                    btnDownload.setText(R.string.update);
                    if (!isSysApp) {
                        btnUninstall.setVisibility(View.VISIBLE);
                        btnUninstall.setText(R.string.uninstall);
                    } else {
                        btnUninstall.setVisibility(View.GONE);
                    }
                    mStatus = 6;
                    break;
                case 7: // installed, can be opened
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setEnabled(true);
                    btnDownload.requestFocus();
                    btnDownload.setText(R.string.open);
                    if (!isSysApp) {
                        btnUninstall.setVisibility(View.VISIBLE);
                        btnUninstall.setText(R.string.uninstall);
                    } else {
                        btnUninstall.setVisibility(View.GONE);
                    }
                    mStatus = 7;
                    break;
                // While installing the main button shows its label but can't be clicked, and
                // mStatus is left at its previous value.
                case 8: // installing
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setText(R.string.installing);
                    btnDownload.setClickable(false);
                    btnUninstall.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Finds the controls, then attaches a fresh listener to the existing record for this package
     * and draws its state; with no record refreshUi draws the plain download layout.
     */
    private void initView() {
        btnDownload = (Button) findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(this);
        btnDownload.setOnFocusChangeListener(this);
        btnUninstall = (Button) findViewById(R.id.btn_uninstall);
        btnUninstall.setOnClickListener(this);
        btnUninstall.setOnFocusChangeListener(this);
        btnDownload.requestFocus();
        textViewDlProSize = (TextView) findViewById(R.id.txtview_dl_progress_size);
        txtviewDlProgress = (TextView) findViewById(R.id.txtview_dl_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_dl_bar);
        layerShowDLload = findViewById(R.id.layer_downloaing);
        mTxtviewAppDes = (AutoScrollTextView) findViewById(R.id.auto_tv_des);
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.horizontal_view);

        // Must run before bindData, since initViewData and the screenshot focus listener read
        // btnDownload's visibility.
        downloadManager = DownloadService.getDownloadManager();
        listener = new MyListener();
        downloadInfo = downloadManager.getDownloadInfo(mAppDetailsModel.getPackageName());
        if (downloadInfo != null) {
            downloadInfo.setListener(listener);
            refreshUi(downloadInfo);
        } else {
            refreshUi(downloadInfo);
        }
    }

    /**
     * Focused buttons get the zoom animation; losing focus clears it so only one button stays
     * enlarged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewZoomIn.startAnimation(v);
        } else {
            v.clearAnimation();
        }
    }

    /**
     * Fills the progress texts and bar from the record's downloaded and total byte counts; the
     * WAITTING_TAG layout shows the waiting label and leaves the percentage text empty.
     */
    private void setProgressValue(int tag, DownloadInfo info) {
        long totalSize = info.getTotalLength();
        long downloadSize = info.getDownloadLength();
        Log.d("downloadSize", "display2,正在下载的应用大小：" + downloadSize);
        Log.d("downloadSize", "display3,根据下载url写入的应用大小：" + totalSize);
        // A total of 0 or less from the record falls back to the model's size; for example 25 MB
        // downloaded of a 100 MB model size gives 25 %.
        if (totalSize <= 0) {
            //获取HTTP协议Content-Length字段为0时，才使用这个值
            totalSize = mAppDetailsModel.getSize();
        }
        // With no size from either, no share can be worked out yet: 0 %.
        long percent = totalSize > 0 ? (downloadSize * 100) / totalSize : 0;
        // Both branches set the bar to the same percent; only the texts differ.
        if (tag == WAITTING_TAG) {
            txtviewDlProgress.setText("");
            textViewDlProSize.setText(getString(R.string.waiting));
            progressBar.setProgress((int) percent);
        } else {
            String downloadLength = Formatter.formatFileSize(this, downloadSize);
            String totalLength = Formatter.formatFileSize(this, totalSize);
            textViewDlProSize.setText(downloadLength + "/" + totalLength);
            txtviewDlProgress.setText(percent + "%");
            progressBar.setProgress((int) percent);
        }
    }

    /**
     * Binds the text fields first, then builds the screenshot list from the model's
     * comma-separated URL string and sets the control-type icons.
     */
    protected void bindData() {
        initViewData();
        List<String> sreenUrl = new ArrayList<>();
        String[] screenshot = null;
        // A null screenshot string leaves the list empty and hides the grid below.
        if (mAppDetailsModel.getScreenshot() != null) {
            screenshot = mAppDetailsModel.getScreenshot().split(",");
        }
        if (screenshot != null) {
            int length = screenshot.length;
            for (int i = 0; i < length; i++) {
                sreenUrl.add(screenshot[i]);
            }
        }

        mScreenshotsAdapter = new ScreenshotsAdapter(this, sreenUrl);
        mHorizontalGridView.setAdapter(mScreenshotsAdapter);
        if (sreenUrl.size() > 0) {
            mHorizontalGridView.setVisibility(View.VISIBLE);
        } else {
            mHorizontalGridView.setVisibility(View.GONE);
        }

        // The click listener keeps this list, so the zoom screen gets the same URLs in the same
        // order.
        itemListener(sreenUrl);

        initAppControlType(mAppDetailsModel.getOperationStyle());
    }


    /**
     * Wires screenshot items: focus sets where the up key leads, and a click opens the zoom
     * activity at that position.
     */
    private void itemListener(final List<String> list) {
        mScreenshotsAdapter.setItemFocusListener(new ScreenshotsAdapter.IItemFocusListener() {
            @Override
            public void itemFocus(View view) {
                // Checked on each focus rather than once, so the up key follows the buttons as
                // refreshUi shows or hides them.
                if (btnDownload.getVisibility() == View.GONE) {
                    view.setNextFocusUpId(R.id.btn_uninstall);
                } else {
                    view.setNextFocusUpId(R.id.btn_download);
                }
            }
        });

        mScreenshotsAdapter.setItemClickListener(new ScreenshotsAdapter.IItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                Intent intent = new Intent(AppDetailActivity.this, DetailImgZoomActivity.class);

                // The cast holds because bindData builds this list as an ArrayList.
                intent.putStringArrayListExtra("ScreenUrl", (ArrayList<String>) list);
                intent.putExtra("Position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills name, icon, download count, size and version from the model; the size uses the system
     * file-size formatter.
     */
    protected void initViewData() {

        txtViewAppName = (TextView) findViewById(R.id.txtview_app_title);
        txtViewAppName.setText(mAppDetailsModel.getName());

        imgviewAppIcon = (ImageView) findViewById(R.id.img_app_icon);
        mImageLoader.displayImage(mAppDetailsModel.getIconAddr(), imgviewAppIcon);

        txtViewDlCount = (TextView) findViewById(R.id.tv_download);
        txtViewDlCount.setText(getString(R.string.detail_downloads_f, mAppDetailsModel.getDownloads() + ""));

        txtViewSize = (TextView) findViewById(R.id.tv_size);
        txtViewSize.setText(getString(R.string.detail_size_f, Formatter
                .formatFileSize(AppDetailActivity.this, mAppDetailsModel.getSize())));
        Log.d("downloadSize", "display1,界面上显示的应用大小：" + (mAppDetailsModel.getSize()));
        txtViewVersion = (TextView) findViewById(R.id.tv_version);
        txtViewVersion.setText(getString(R.string.detail_version_f, mAppDetailsModel.getVersionName()));

        mTxtviewAppDes.setText(mAppDetailsModel.getAppDesc());
        // Unlike the screenshots, the description's down target is chosen once, from button
        // visibility at bind time.
        if (btnDownload.getVisibility() == View.GONE) {
            mTxtviewAppDes.setNextFocusDownId(R.id.btn_uninstall);
        } else {
            mTxtviewAppDes.setNextFocusDownId(R.id.btn_download);
        }
    }

    /**
     * Hides all four control icons, then shows the one matching each comma-separated code; unknown
     * codes are skipped.
     */
    private void initAppControlType(String operation) {
        appCtrlType_RM = (ImageView) findViewById(R.id.img_ctrl_remote);
        appCtrlType_HD = (ImageView) findViewById(R.id.img_ctrl_handle);
        appCtrlType_MS = (ImageView) findViewById(R.id.img_ctrl_mouse);
        appCtrlType_SS = (ImageView) findViewById(R.id.img_ctrl_somatosensory);
        appCtrlType_RM.setVisibility(View.GONE);
        appCtrlType_HD.setVisibility(View.GONE);
        appCtrlType_MS.setVisibility(View.GONE);
        appCtrlType_SS.setVisibility(View.GONE);
        // For example "3,1" shows the views found by img_ctrl_remote and img_ctrl_mouse; a null
        // string leaves all four hidden.
        String[] operationIndexs = (operation == null) ? null : operation.split(",");
        if (null != operationIndexs) {
            int size = operationIndexs.length;
            String[] arrs = getResources().getStringArray(R.array.operation_arrs);
            // Only the length of operation_arrs is used: it caps how many codes are read, so codes
            // past that count are ignored.
            if (arrs.length < size) {
                size = arrs.length;
            }
            for (int i = 0; i < size; i++) {
                if (operationIndexs[i].equals("3")) {
                    appCtrlType_RM.setVisibility(View.VISIBLE);
                } else if (operationIndexs[i].equals("4")) {
                    appCtrlType_HD.setVisibility(View.VISIBLE);
                } else if (operationIndexs[i].equals("1")) {
                    appCtrlType_MS.setVisibility(View.VISIBLE);
                } else if (operationIndexs[i].equals("5")) {
                    appCtrlType_SS.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Re-reads the record on each click so the action matches the current state rather than the
     * one read when the screen was built.
     */
    @Override
    public void onClick(View v) {
        downloadInfo = downloadManager.getDownloadInfo(mAppDetailsModel.getPackageName());
        if (v.getId() == R.id.btn_download) {
            // No record yet: start a task keyed by package name with a GET of the file address,
            // but only if storage passes isAvailable.
            if (downloadInfo == null) {
                if (isAvailable()) {
                    GetRequest request = OkGo.get(mAppDetailsModel.getFileAddress());
                    downloadManager.addTask(mAppDetailsModel.getPackageName(), mAppDetailsModel, request, listener);
                    setDownloadTime();
                } else {
                    ToastUtils.show(this, R.string.none_enough_memory_str);
                }
            } else {
                // 更新下载信息
                MLog.e("state switch download " + downloadInfo.getState());
                // Each branch pairs with the label refreshUi gave the main button for that state.
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                        if (isAvailable()) {
                            GetRequest request = OkGo.get(mAppDetailsModel.getFileAddress());
                            downloadManager.addTask(mAppDetailsModel.getPackageName(), mAppDetailsModel, request, listener);
                            setDownloadTime();
                        } else {
                            ToastUtils.show(this, R.string.none_enough_memory_str);
                        }
                        break;
                    // Re-adds the existing task with its stored key and request; a resume does not
                    // call setDownloadTime, so the count is not bumped again.
                    case DownloadManager.PAUSE:
                    case DownloadManager.ERROR:
                        if (isAvailable()) {
                            downloadManager.addTask(downloadInfo.getTaskKey(), mAppDetailsModel, downloadInfo.getRequest(), listener);
                        } else {
                            ToastUtils.show(this, R.string.none_enough_memory_str);
                        }
                        break;
                    case DownloadManager.FINISH:
                        //启动安装
                        Log.d("MD5", "mAppDetailsModel md5:" + mAppDetailsModel.getMd5());
                        //判断文件的md5值
                        if (!TextUtils.isEmpty(mAppDetailsModel.getMd5())) {
                            // When the model has an MD5, a file that doesn't match shows an error
                            // and returns before install is started.
                            boolean md5Same = MD5.isMD5Same(new File(downloadInfo.getTargetPath()), mAppDetailsModel.getMd5());
                            if (!md5Same) {
                                ToastUtils.show(AppDetailActivity.this, getString(R.string.error_md5));
                                return;
                            }
                        }
                        ApkUtils.install(AppDetailActivity.this, new File(downloadInfo.getTargetPath()));
                        break;
                    case DownloadManager.DOWNLOADING:
                        // Pausing fires the listener, and refreshUi then relabels the button as
                        // continue.
                        downloadManager.pauseTask(downloadInfo.getTaskKey());
                        break;
                    case 6:
                        if (isAvailable()) {

                            MLog.e("(state mAppDetailsModel.getPackageName()=" + mAppDetailsModel.getPackageName());
                            GetRequest request = OkGo.get(mAppDetailsModel.getFileAddress());
                            downloadManager.addTask(mAppDetailsModel.getPackageName(), mAppDetailsModel, request, listener);
                            setDownloadTime();
                        } else {
                            ToastUtils.show(this, R.string.none_enough_memory_str);
                        }
                        break;
                    case 7:
                        ApkUtils.openApk(AppDetailActivity.this, mAppDetailsModel.getPackageName());
                        break;
                    default:
                        break;
                }
            }
        } else if (v.getId() == R.id.btn_uninstall && downloadInfo != null) {
            // 更新下载信息
            MLog.e("state switch uninstall " + downloadInfo.getState());
            // Cancel or delete for active or finished tasks removes the task and its file, then
            // re-derives the state from what is installed; for 6 and 7 the button uninstalls the
            // app.
            switch (downloadInfo.getState()) {
                case DownloadManager.PAUSE:
                case DownloadManager.DOWNLOADING:
                case DownloadManager.WAITING:
                case DownloadManager.ERROR:
                case DownloadManager.FINISH:
                    // The true argument also deletes the downloaded file, so a later download
                    // starts from zero.
                    downloadManager.removeTask(downloadInfo.getTaskKey(), true);
                    GetRequest request;
                    // Not installed gives NONE; installed with a versionCode below the model's
                    // gives 6 (update), otherwise 7 (open).
                    if (!AppStatusManager.getInstance().isPkgInstalled(AppDetailActivity.this, mAppDetailsModel.getPackageName())) {
                        downloadInfo.setState(DownloadManager.NONE);
                    } else {
                        int verCode = AppStatusManager.getInstance().getVersionCode(AppDetailActivity.this, mAppDetailsModel.getPackageName());
                        if (verCode < mAppDetailsModel.getVersionCode()) {
                            request = OkGo.get(mAppDetailsModel.getFileAddress());
                            downloadManager.setUpdateTask(mAppDetailsModel.getPackageName(), mAppDetailsModel,
                                    request);
                            downloadInfo.setState(6);
                        } else {
                            request = OkGo.get(mAppDetailsModel.getPackageName());
                            downloadManager.setStartStatus(mAppDetailsModel.getPackageName(), mAppDetailsModel,
                                    request);
                            downloadInfo.setState(7);
                        }
                    }
                    // This record is drawn directly, since refreshUi here isn't reached through a
                    // listener callback.
                    refreshUi(downloadInfo);
                    //updateUI
                    break;
                case 6:
                case 7:
                    ApkUtils.uninstall(this, mAppDetailsModel.getPackageName());
                    break;
            }
        }
    }

    /**
     * Needs free storage of at least a tenth of total size, capped at 200 MiB; totals are taken
     * from ApkUtils.
     */
    private boolean isAvailable() {
        long totalSize = ApkUtils.getTotalMemorySize();
        long availableSize = ApkUtils.getAvailableMemorySize();
        long tenPercent = totalSize / 10;
        // 200 * 1024 * 1024 is 209,715,200 and fits an int. With 4 GiB total a tenth is about 410
        // MiB, so 200 MiB free suffices; with 1 GiB total a tenth is about 102 MiB and that amount
        // is required.
        boolean largeDevice = tenPercent > 200 * 1024 * 1024;
        Log.d("elmetra", "isLargeDevice:" + largeDevice + " available/total:" + availableSize + "/" + totalSize + " ten_percent:" + tenPercent);
        if (largeDevice) {
            return availableSize >= 200 * 1024 * 1024;
        } else {
            return availableSize >= tenPercent;
        }
    }

    /**
     * Reports the download start to the server with the app id, version id and token; on success
     * it raises the shown download count by one.
     */
    private void setDownloadTime() {
        // Called only on new-task paths in onClick (no record, NONE, update), never on resume.
        Subscription subscription = ServerApi.getDownApps(mAppDetailsModel.getId() + "", mAppDetailsModel.getAppVersionId() + "", SharedPreferencesUtil.fetchDataByType(this))
                .map(new Func1<BaseDatasResponse<DownLoadModel>, DownLoadModel>() {
                    @Override
                    public DownLoadModel call(BaseDatasResponse<DownLoadModel> result) {
                        return result.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownLoadModel>() {
                    @Override
                    public void call(DownLoadModel serverModel) {
                        if (serverModel != null) {
                            Log.d(TAG, serverModel.toString());
                            // The count rises only when the response has a non-null URL; a null
                            // model or URL leaves it unchanged.
                            if (serverModel.getUrl() != null) {
                                mDownloadTime++;
                                txtViewDlCount.setText(getString(R.string.detail_downloads_f, mDownloadTime + ""));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Failures are only logged; the shown count stays as it was.
                        if (throwable.getMessage() != null)
                            Log.d(TAG, "download time message:" + throwable.getMessage());
                        else
                            Log.d(TAG, "download time response is null");
                    }
                });
        // Handed to the base activity's addSubscribe rather than kept here.
        addSubscribe(subscription);
    }

    /**
     * Callbacks from the download manager for this screen's task; most just redraw, while onFinish
     * also checks the file and starts the install.
     */
    private class MyListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            refreshUi(downloadInfo);
        }

        /**
         * After a finished download, the MD5 is checked when the model has one, then the install
         * runs on the executor with mHandler receiving its result.
         */
        @Override
        public void onFinish(final DownloadInfo downloadInfo) {
            Log.d("AppDetailActivity", "Download Finish");
            Log.d("MD5", "mAppDetailsModel md5:" + mAppDetailsModel.getMd5());
            if (!TextUtils.isEmpty(mAppDetailsModel.getMd5())) {
                boolean md5Same = MD5.isMD5Same(new File(downloadInfo.getTargetPath()), mAppDetailsModel.getMd5());
                if (!md5Same) {
                    //application error
                    ToastUtils.show(AppDetailActivity.this, getString(R.string.error_md5));
                    // On mismatch the record is redrawn as it stands and no install is started.
                    refreshUi(downloadInfo);
                    return;
                }
            }

            //静默安装api
            downloadManager.setSilentTask(downloadInfo.getTaskKey());
            // Runs off the main thread; the result comes back through mHandler, whose Looper is
            // the main one.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("AppDetailActivity", "start Install");
                    ApkUtils.installFSApk(AppDetailActivity.this, downloadInfo.getTargetPath(), downloadInfo.getTaskKey(), mHandler);
                }
            };
            ExecutorpoolController.getInstance().execSilentInstallApi(runnable);
            // Re-reads the manager's record instead of using the callback argument, so the UI
            // shows the state the record holds after setSilentTask.
            DownloadInfo downloadInfoNew = DownloadService.getDownloadManager().getDownloadInfo(mAppDetailsModel.getPackageName());
            if (downloadInfoNew != null) {
                refreshUi(downloadInfoNew);
            }
        }

        @Override
        public void onInstallFinish(DownloadInfo downloadInfo) {
            Log.d("AppDetailActivity", "Install Finish");
            refreshUi(downloadInfo);
        }

        /**
         * Only a toast and a log; the UI is redrawn only when the manager sends a progress or
         * state callback.
         */
        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (e != null) {
                ToastUtils.show(AppDetailActivity.this, e);
                Log.d("AppDetailActivity", "downloadError:" + e.toString());
            } else {
                ToastUtils.show(AppDetailActivity.this, R.string.network_not_good);
                Log.d("AppDetailActivity", "downloadError: download failed no error info");
            }
        }

        @Override
        public void onUnInstall(DownloadInfo downloadInfo) {
            Log.d("AppDetailActivity", "unInstall");
            refreshUi(downloadInfo);
        }

    }

    /**
     * what value handled by mHandler, with arg1 as the result code and obj as the package name.
     */
    private static final int INSTALL_FINISH = 100;

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the main
     * Looper and may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INSTALL_FINISH:
                    int resultCode = msg.arg1;
                    String pkgname = (String) msg.obj;
                    // 1 means the silent install succeeded
                    if (resultCode == 1) {
                        Log.d("elmetra", "handleMessage: " + pkgname + " Silent install succeed");
                        // The success toast appears only when this app's own package name contains
                        // the substring tested here.
                        if (AppDetailActivity.this.getPackageName().contains("hikeen"))
                            ToastUtils.show(AppDetailActivity.this, R.string.app_installed_success);
                    } else {
                        // On failure the record goes through setDownloadFinishTask and is redrawn
                        // from the manager, so the button reflects the state that record now
                        // holds.
                        downloadManager.setDownloadFinishTask(mAppDetailsModel.getPackageName());
                        ToastUtils.show(AppDetailActivity.this, R.string.silence_install_fail);
                        DownloadInfo downloadInfo = DownloadService.getDownloadManager()
                                .getDownloadInfo(mAppDetailsModel.getPackageName());
                        if (downloadInfo != null) {
                            refreshUi(downloadInfo);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 注册静默安装机制的广播
     */
    private void registerCustomReceiver() {
        mStaticInstallReceiver = new StaticInstallReceiver();
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and an IntentFilter without a matching
        // data scheme would match none of them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        registerReceiver(mStaticInstallReceiver, filter);
    }

    /**
     * The receiver is unregistered only if onCreate registered it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStaticInstallReceiver != null)
            unregisterReceiver(mStaticInstallReceiver);
        // The download goes on without this screen: its record lets go of the listener.
        if (downloadManager != null) {
            // Compared by identity, so only this screen's listener is cleared and other listeners
            // on tasks stay.
            for (DownloadInfo info : downloadManager.getAllTask()) {
                if (info.getListener() == listener)
                    info.setListener(null);
            }
        }
    }
}
