/*
 * Startup screen that decides where the app goes next. On create it first settles saved download
 * records, then either forwards an incoming package name to the bridge screen or, once storage
 * permission is granted, shows the loading view and starts a chain of server calls. The chain is
 * token request, then notice and black-list requests. A notice waits on screen for OK or Back, and
 * without one the client-update check runs at once, opening either the update screen or the main
 * page. Any failure stops the chain, hides the loading animation and shows a message in the prompt
 * view.
 */
package cn.elmetra.oversea.tv.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.application.StoreApplication;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.PropertiesUtil;
import cn.elmetra.oversea.tv.utils.PullUtils;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.Utils;
import cn.elmetra.oversea.tv.widget.AutoScrollTextNoFocused;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.telteren.android.tv.TvFactoryManager;
import com.elmetra.asp_api.model.BaseDataResponse;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.BlackFileModel;
import com.elmetra.asp_api.model.NoticeListModel;
import com.elmetra.asp_api.model.QueryTokenModel;
import com.elmetra.asp_api.net.ServerApi;
import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.task.ProductUpdateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 开机界面
 */
public class LoadingActivity extends BaseActivity {


    /**
     * 位置版本号
     */
    private TextView mBuildName;

    private static final String TAG = "LoadingActivity";
    /**
     * 启动背景
     */
    private ImageView mImgLoading;

    /**
     * "OK"进入按钮
     */
    private FrameLayout mFlEnter;

    /**
     * 公告消息
     */
    private LinearLayout mLayoutNotice;


    public static String isShowVideo = "true";

    /**
     * 滚动多行文本
     */
    private AutoScrollTextNoFocused mTvNotice;

    /**
     * 异常提示
     */
    private TextView mTvPrompt;

    private LinearLayout mLoadAnimate;

    /**
     * Built in requestToken from the package name and system properties, then sent with both the
     * token query and the update check; it is null when no type was found.
     */
    private String devicetype;
    /**
     * Package name passed in by the launching intent; when present, the loading flow is skipped
     * and the name is handed on to BridgeAcitivty.
     */
    private String OutPkgName;
    private TextView mTvVersion;
    private String mVersion;
    /**
     * Set once by initData; only the offline branch there reads it.
     */
    private boolean isNetWork = false;
    /** Set while an update check runs, so that further presses start no other. */
    private boolean mCheckingUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, this new instance closes
        // before any layout or request, so the running flow is not started twice.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            Log.d("TAG", Utils.getSdCardPath(this));
            setContentView(R.layout.activity_loading);
            OutPkgName = getIntent().getStringExtra("packageName");
            StoreApplication storeApplication = (StoreApplication) getApplication();
            // Both calls run before the routing below, so stale download records are settled
            // whether this screen forwards or continues.
            storeApplication.initServer();
            restartDownload();
            if (OutPkgName != null) {
                Intent intent = new Intent(LoadingActivity.this, BridgeAcitivty.class);
                intent.putExtra("packageName", OutPkgName);
                startActivity(intent);
                finish();
            } else {
                // Below API 23 the permission is granted at install time, so initData runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {   //有权限，则不需要再申请
                        initData();
                    } else {   //没有权限，向用户申请该权限。
                        // The answer arrives in onRequestPermissionsResult under this request
                        // code, which then calls initData or closes the screen.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                    }
                } else {
                    initData();
                }
            }
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * answer.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 102;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case CODE_FOR_WRITE_PERMISSION: {

                // Empty result arrays, as when the request is interrupted, count as a refusal and
                // close the screen.
                if (
                        permissions == null || permissions.length <= 0 ||
                                grantResults == null || grantResults.length <= 0) {
                    finish();
                    return;
                } else {
                    // Only index 0 is checked because exactly one permission was requested.
                    if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    } else {
                        finish();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private void initData() {
        // initView must run before either branch, because both branches and every later callback
        // use mTvPrompt and mLoadAnimate. Offline, the prompt stays on screen and nothing retries
        // from here.
        isNetWork = NetworkUtils.isNetworkOpen(LoadingActivity.this);
        initView();
        if (isNetWork) {
            requestToken();
        } else {
            mTvPrompt.setVisibility(View.VISIBLE);
            mTvPrompt.setText(getString(R.string.network_error_str));
            mLoadAnimate.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the black-list descriptor and passes its address to PullUtils with viewHandler. Its
     * outcome never affects navigation, and failures are only logged.
     */
    private void getBlackList() {
        Log.d(TAG, "black list");
        // map unwraps the response body, and observeOn moves the callbacks onto the UI thread.
        Subscription subscription = ServerApi.getBlackFile(SharedPreferencesUtil.fetchDataByType(this), "true").map(new Func1<BaseDataResponse<BlackFileModel>, BlackFileModel>() {
            @Override
            public BlackFileModel call(BaseDataResponse<BlackFileModel> response) {
                return response.data;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BlackFileModel>() {
            @Override
            public void call(BlackFileModel serverModel) {
                // A missing model or address is only logged, and the flow continues unaffected.
                if (serverModel != null) {
                    if (serverModel.getAddress() != null) {
                        PullUtils.getInstance().getXml(serverModel.getAddress(), viewHandler);
                        Log.d(TAG, "black list download url:" + serverModel.getAddress());
                    } else {
                        Log.d(TAG, "black list serverModel address is null");
                    }
                } else {
                    Log.d(TAG, "black list serverModel is null");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (throwable.getMessage() != null) {
                    Log.d(TAG, "black list error message:" + throwable.getMessage());
                } else {
                    Log.d(TAG, "request black list failed");
                }
            }
        });
        addSubscribe(subscription);
    }

    /**
     * 请求servtoken
     */
    private void requestToken() {
        Log.d(TAG, "getToken");
        // For this package the type comes from TvFactoryManager. Any Throwable from that lookup,
        // including a linkage error, leaves devicetype null instead of crashing the screen.
        if ("cn.elmetra.tcl.ms648.vstoresubclient".equals(getPackageName())) {//TCL MS648
            try {
                devicetype = TvFactoryManager.getInstance().getTvClientType();
                if (!TextUtils.isEmpty(devicetype)) {
                    // A known device type clears Const.CATEGORY_ID, so the token query goes out
                    // with a null category and the type.
                    Const.CATEGORY_ID = null;
                } else {
                    devicetype = null;
                }
                MLog.d("elmetra", "TCL MS648参数->>>>>>>>clienttype:" + devicetype);
            } catch (Throwable throwable) {
                devicetype = null;
                MLog.d("elmetra", "WARNING: Could not find MS648参数");
            }
        } else {
            if (getPackageName().equals("cn.elmetra.toptech.vstoresubclient")) {
                // The country comes from Settings.Global and is joined with an underscore. For
                // example, type A and country B give A_B.
                String country = Settings.Global.getString(this.getContentResolver(), "com.android.tv_current_country");
                devicetype = PropertiesUtil.getInstance(this).getSystemProp(getString(R.string.device_type),"");
                if (!TextUtils.isEmpty(devicetype)) {
                    devicetype = devicetype + "_" + country;
                }
            } else if (getPackageName().equals("cn.elmetra.toptech.mstar.vstoresubclient")
                    || getPackageName().equals("cn.elmetra.toptech.mstar358.vstoresubclient")
                    || getPackageName().equals("cn.elmetra.toptech.msd338.vstoresubclient")
                    || getPackageName().equals("cn.elmetra.toptech.msd348.vstoresubclient")
                    || getPackageName().equals("cn.elmetra.toptech.msd638.vstoresubclient")
                    ) {
                // Here the country comes from a system property and is appended without a
                // separator. Type A and country B give AB, and an empty country leaves the type
                // unchanged.
                devicetype = PropertiesUtil.getInstance(this).getSystemProp(getString(R.string.device_type),"");
                if (!TextUtils.isEmpty(devicetype)) {
                    String country = PropertiesUtil.getInstance(this).getSystemProp("persist.sys.elmetra_country","");
                    devicetype = devicetype + country;
                }
            } else {
                devicetype = PropertiesUtil.getInstance(this).getSystemProp(getString(R.string.device_type),"");
            }
            // An empty string is turned into null, so the query and the update task receive null
            // rather than an empty type.
            if (!TextUtils.isEmpty(devicetype)) {
                Const.CATEGORY_ID = null;
            } else {
                devicetype = null;
            }
        }
        Log.d("elmetra", "devicetype:" + devicetype);
        // Queries the service token with the product id, the category (null when a device type was
        // found), a fixed code and the device type.
        Subscription subscription = ServerApi.queryToken(Const.PRODUCT_ID, Const.CATEGORY_ID, "0008C6", null, null, null, devicetype)
                .map(new Func1<BaseDatasResponse<QueryTokenModel>, QueryTokenModel>() {
                    @Override
                    public QueryTokenModel call(BaseDatasResponse<QueryTokenModel> response) {
                        return response.datas;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QueryTokenModel>() {
                    @Override
                    public void call(QueryTokenModel serverModel) {
                        // The token is stored in the static SharedPreferencesUtil.TOKEN before the
                        // next two requests start. resNotice decides the navigation, and
                        // getBlackList runs alongside it.
                        if (serverModel != null) {
                            SharedPreferencesUtil.TOKEN = serverModel.getQueryToken();
                            resNotice();
                            getBlackList();

                        } else {
                            // A null model ends the flow with an error prompt, and nothing
                            // retries.
                            mLoadAnimate.setVisibility(View.GONE);
                            mTvPrompt.setVisibility(View.VISIBLE);
                            mTvPrompt.setText(ToastUtils.ToastError(getString(R.string.access_server_failed), LoadingActivity.this));
                            Log.d(TAG, "get token failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error also stops the flow, showing the error message in the
                        // prompt.
                        throwable.printStackTrace();
                        mLoadAnimate.setVisibility(View.GONE);
                        mTvPrompt.setVisibility(View.VISIBLE);
                        mTvPrompt.setText(ToastUtils.ToastError(throwable.getMessage(), LoadingActivity.this));
                    }
                });
        addSubscribe(subscription);
    }


    /**
     * 初始化View
     */

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        mImgLoading = (ImageView) findViewById(R.id.img_loading_bg);
        mLayoutNotice = (LinearLayout) findViewById(R.id.ll_notice);
        mTvNotice = (AutoScrollTextNoFocused) findViewById(R.id.tv_notice_content);
        mTvPrompt = (TextView) findViewById(R.id.tv_abnormal_prompt);
        mFlEnter = (FrameLayout) findViewById(R.id.fl_enter);
        mLoadAnimate = (LinearLayout) findViewById(R.id.ll_loading_animation);
        mTvVersion = (TextView) findViewById(R.id.build_version);
        // The enter button starts the update check, and the mCheckingUpdate guard turns repeated
        // presses into no-ops.
        mFlEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resNewCLient();
            }
        });
        PackageInfo packageInfo;
        // If the lookup fails, mVersion keeps its previous value, which is null on a first run.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvVersion.setText(getString(R.string.version_f, mVersion));
        // The version label is hidden for one store identification value from resources.
        if ("Z2831H".equals(this.getString(R.string.store_identification))) {
            mTvVersion.setVisibility(View.GONE);
        }
    }


    /**
     * get system notice
     */
    private void resNotice() {
        MLog.d(TAG, "system notice");
        Subscription subscription = ServerApi.getNotice(SharedPreferencesUtil.fetchDataByType(this), "").doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).map(new Func1<BaseDatasResponse<NoticeListModel>, NoticeListModel>() {
            @Override
            public NoticeListModel call(BaseDatasResponse<NoticeListModel> response) {
                return response.datas;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NoticeListModel>() {
            @Override
            public void call(NoticeListModel serverModel) {
                // The notice shows only for a non-empty list, and only the first notice is
                // displayed. Focus moves to the enter button so that OK starts the update check.
                // With no notice, the check runs immediately.
                if (serverModel != null && serverModel.getNotices() != null && serverModel.getNotices().size() > 0) {
                    mImgLoading.setVisibility(View.GONE);
                    mLayoutNotice.setVisibility(View.VISIBLE);
                    mTvNotice.setText(serverModel.getNotices().get(0).getNotice());
                    mFlEnter.requestFocus();
                    mLoadAnimate.setVisibility(View.GONE);
                } else {
                    resNewCLient();
                }

            }
        }, new Action1<Throwable>() {
            // A notice error stops the flow, and no update check is started.
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mLoadAnimate.setVisibility(View.GONE);
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(ToastUtils.ToastError(throwable.getMessage(), LoadingActivity.this));
            }
        });
        addSubscribe(subscription);
    }


    /**
     * 检查客户端是否更新
     */
    private void resNewCLient() {
        // The flag is cleared only in failedAction. On success the activity finishes, so the flag
        // can stay set.
        if (mCheckingUpdate) {
            return;
        }
        mCheckingUpdate = true;
        Log.d(TAG, "check client update");
        // The server type is set on the update library's ServerApi before the task is built, so
        // the check targets that server.
        com.elmetra.product.update.productupdatelib.net.ServerApi.setServerType(getString(R.string.server_type));
        ProductUpdateTask productUpdateTask = new ProductUpdateTask(this, Const.PRODUCT_ID, Const.CHANNEL_ID, devicetype);
        productUpdateTask.CheckClientUpdate(new ResponseInterface() {
            @Override
            public void succeedAction(ProductUpdateModel clientUpdateModel) {
                // A non-null download URL means an update exists. The model and a marker extra go
                // to ClientUpdateActivity; otherwise the main page opens. Both paths close this
                // screen.
                if (clientUpdateModel != null && clientUpdateModel.getDownloadUrl() != null) {
                    Intent intent = new Intent(LoadingActivity.this, ClientUpdateActivity.class);
                    intent.putExtra("client_update", clientUpdateModel);
                    intent.putExtra("LoadingActivity", "LoadingActivity");
                    startActivity(intent);
                    finish();
                } else {
                    gotoMainPage();
                }
                Log.d(TAG, String.valueOf(clientUpdateModel));
            }

            @Override
            public void failedAction(Throwable throwable) {
                // Clearing the flag lets a later OK or Back press retry the check. For example, a
                // failed first check followed by OK runs a second check.
                mCheckingUpdate = false;
                mLoadAnimate.setVisibility(View.GONE);
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(ToastUtils.ToastError(throwable.getMessage(), LoadingActivity.this));
            }
        });
    }


    /**
     * 跳转到主页面
     */
    private void gotoMainPage() {
        Intent intent = new Intent(LoadingActivity.this, MainPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is intercepted, so each press asks for one update check, which starts
        // unless one is running. Key-up still reaches super, and Back behaves normally when no
        // notice is shown.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mLayoutNotice.getVisibility() == View.VISIBLE) {
            resNewCLient();
            // super is not called here, so Back does not close the screen while a notice is shown.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 重启后继续下载
     */
    private void restartDownload() {
        // Reconciles saved download records with live tasks and installed packages. Unfinished
        // records are queued again, state-8 records are marked finished, installed or removed, and
        // state-7 records are dropped once their app is gone.
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        List<DownloadInfo> downloadInfoList = downloadManager.getAllTask();
        if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            List<String> removeList = new ArrayList<>();
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // A waiting or downloading record that has no live task is queued again with its
                // saved request and listener.
                if (downloadInfo.getState() == DownloadManager.WAITING || downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                    if (downloadInfo.getTask() == null) {//没有下载任务则新建一个任务来下载
                        downloadManager.addTask(downloadInfo.getTaskKey(), downloadInfo.getData(), downloadInfo.getRequest(), downloadInfo.getListener());
                    }
                } else if (downloadInfo.getState() == 8) {
                    if (!ApkUtils.isAvailable(this, downloadInfo.getTaskKey())) {
                        if (downloadInfo.getTargetPath() == null) {//没有下载路径则移除下载记录
                            removeList.add(downloadInfo.getTaskKey());
                        } else {
                            File file = new File(downloadInfo.getTargetPath());
                            if (file.exists()) {//文件还在，改成下载完成状态
                                downloadInfo.setState(DownloadManager.FINISH);
                            } else {//文件不在则移除下载记录
                                removeList.add(downloadInfo.getTaskKey());
                            }
                        }
                    } else {
                        // When the package is already installed, the downloaded file is deleted
                        // and the record is kept as installed.
                        downloadInfo.setState(7);//置为已安装状态
                        HttpUtils.deleteFile(downloadInfo.getTargetPath());
                    }
                } else if (downloadInfo.getState() == 7) {//已安装状态但应用已不存在则移除下载记录
                    if (!ApkUtils.isAvailable(this, downloadInfo.getTaskKey())) {
                        removeList.add(downloadInfo.getTaskKey());
                    }
                }
            }
            // Keys are collected during the loop and removed afterwards, so removeTask is never
            // called while the task list is being walked.
            if (removeList.size() > 0) {
                for (int i = 0; i < removeList.size(); i++) {
                    downloadManager.removeTask(removeList.get(i));
                }
            }
        }
    }

}
