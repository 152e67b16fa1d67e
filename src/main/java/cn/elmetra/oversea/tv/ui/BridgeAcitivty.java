/*
 * Opens the store page for one app package, given by the launching intent's "packageName" extra or
 * by the "id" query parameter of its URI. With a network, onCreate initializes the server,
 * reconciles saved download records, and then makes sure write-storage permission is granted,
 * either directly or through onRequestPermissionsResult. It then calls requestToken. requestToken
 * shows a progress dialog, builds a client type from the app's package name and system properties,
 * and asks ServerApi for a query token. On success the token goes into SharedPreferencesUtil and
 * LoadAppDetailTask looks up the package; on failure hideLoading removes the dialog and a toast is
 * shown.
 */
package cn.elmetra.oversea.tv.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.elmetra.oversea.tv.application.StoreApplication;
import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.PropertiesUtil;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.widget.CustomProgressDialog;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.telteren.android.tv.TvFactoryManager;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.QueryTokenModel;
import com.elmetra.asp_api.net.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 通过外部打开Google play方式商店
 *
 */
public class BridgeAcitivty extends BaseActivity {
    private static final String TAG = "BridgeAcitivty";
    private String mPkgName;
    /**
     * Created only on the network branch of onCreate; the token success callback uses it to fetch
     * the package's details.
     */
    private LoadAppDetailTask mLoadAppDetailTask;
    /**
     * Set by requestToken and cleared by hideLoading, so a second hideLoading call does nothing.
     */
    private Dialog dialog;


    /**
     * Request code that onRequestPermissionsResult matches to resume the token request.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);

        // Without a network only a toast is shown; the activity stays open and no download or
        // server work starts.
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, R.string.network_error_str);
        } else {
            StoreApplication app = (StoreApplication) getApplication();
            // The server is initialized before restartDownload and queryToken, which both go
            // through the download and server layers.
            app.initServer();

            // Runs before the package name is read, so the saved downloads are reconciled even
            // when no package name arrives.
            restartDownload();

            mLoadAppDetailTask = new LoadAppDetailTask(this);

            // The extra wins; the URI is read only when the extra is absent. For example, a URI
            // ending in "?id=com.example.app" yields mPkgName "com.example.app".
            mPkgName = getIntent().getStringExtra("packageName");

            if (mPkgName == null) {
                Uri data = getIntent().getData();
                if (data != null) {
                    mPkgName = data.getQueryParameter("id");
                }
            }

            Log.d("elmetra", "market packagename=" + mPkgName);
            // A null or empty name only logs, so no dialog is shown and no token is requested.
            if (!TextUtils.isEmpty(mPkgName)) {
                // Below Android M the permission is granted at install time, so the token is
                // requested at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        requestToken();
                    } else {
                        // The answer arrives in onRequestPermissionsResult, which either requests
                        // the token or finishes.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                    }
                } else {
                    requestToken();
                }
            } else {
                Log.d("elmetra", "get market packagename error");
            }
        }
    }

    /**
     * Walks every saved download record and resumes, keeps, re-marks or drops it. States other
     * than waiting, downloading, 8 and 7 are left untouched.
     */
    private void restartDownload() {
        final DownloadManager downloadManager = DownloadService.getDownloadManager();
        List<DownloadInfo> allTask = downloadManager.getAllTask();
        // A null or empty task list leaves the manager unchanged.
        if (allTask != null && !allTask.isEmpty()) {
            List<String> removeList = new ArrayList<>();
            for (DownloadInfo downloadInfo : allTask) {
                // Waiting or downloading records that have no task object are re-added to the
                // manager with their saved request and listener.
                if (downloadInfo.getState() == DownloadManager.WAITING || downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                    if (downloadInfo.getTask() == null) {
                        downloadManager.addTask(downloadInfo.getTaskKey(), downloadInfo.getData(), downloadInfo.getRequest(), downloadInfo.getListener());
                    }

                } else if (downloadInfo.getState() == 8) {
                    // A state 8 record whose key ApkUtils.isAvailable rejects is kept as FINISH
                    // only while its file still exists; otherwise it is removed. When the check
                    // passes, the record becomes state 7 and its file is deleted.
                    if (!ApkUtils.isAvailable(this, downloadInfo.getTaskKey())) {
                        if (downloadInfo.getTargetPath() != null) {
                            File file = new File(downloadInfo.getTargetPath());
                            if (file.exists()) {
                                downloadInfo.setState(DownloadManager.FINISH);
                            } else {
                                removeList.add(downloadInfo.getTaskKey());
                            }
                        } else {
                            removeList.add(downloadInfo.getTaskKey());
                        }

                    } else {
                        downloadInfo.setState(7);
                        HttpUtils.deleteFile(downloadInfo.getTargetPath());
                    }
                } else if (downloadInfo.getState() == 7) {
                    if (!ApkUtils.isAvailable(this, downloadInfo.getTaskKey())) {
                        removeList.add(downloadInfo.getTaskKey());
                    }
                }
            }

            // Keys are gathered first and removed afterwards, so removeTask is never called while
            // the loop is still walking allTask.
            if (removeList.size() > 0) {
                for (int i = 0; i < removeList.size(); i++) {
                    downloadManager.removeTask(removeList.get(i));
                }
            }
        }
    }

    /**
     * The dialog shown here is dismissed only on the failure paths. On success it stays up while
     * LoadAppDetailTask works.
     */
    private void requestToken() {
        dialog = CustomProgressDialog.showDialog(this);
        String productId = Const.PRODUCT_ID;
        String styleStr = "0008C6";
        String clienttype =null;
        String country = null;
        // version stays null and is sent as null; country is used only by the device-property
        // branches.
        String version = null;

        // The client type depends on which build variant the app's own package name matches. One
        // variant asks TvFactoryManager, and the others read the device-type system property.
        if ("cn.elmetra.tcl.ms648.vstoresubclient".equals(getPackageName())) {
            try {
                clienttype = TvFactoryManager.getInstance().getTvClientType();
                // An empty factory value becomes null; a non-empty one clears Const.CATEGORY_ID.
                if (TextUtils.isEmpty(clienttype)){
                    clienttype = null;
                }else {
                    Const.CATEGORY_ID = null;
                }
                MLog.d("elmetra", "TCL MS648参数->>>>>>>>clienttype:"+clienttype);
            } catch (Throwable e) {
                clienttype = null;
                MLog.d("elmetra","WARNING: Could not find MS648参数");
            }
        }else if (getPackageName().equals("cn.elmetra.toptech.vstoresubclient")){
            // Here the country comes from Settings.Global and is joined with an underscore only
            // when a device type was found. For example, type "A" and country "B" give "A_B".
            country = Settings.Global.getString(getContentResolver(), "com.android.tv_current_country");
            clienttype = PropertiesUtil.getInstance(this)
                    .getSystemProp(
                            getString(R.string.device_type), "");
            if(!TextUtils.isEmpty(clienttype)){
                clienttype += "_" + country;
            }
        }else if ( getPackageName().equals("cn.elmetra.toptech.mstar.vstoresubclient")
                || getPackageName().equals("cn.elmetra.toptech.mstar358.vstoresubclient")
                || getPackageName().equals("cn.elmetra.toptech.msd338.vstoresubclient")
                || getPackageName().equals("cn.elmetra.toptech.msd348.vstoresubclient")
                || getPackageName().equals("cn.elmetra.toptech.msd638.vstoresubclient")) {
            clienttype = PropertiesUtil.getInstance(this)
                    .getSystemProp(
                            getString(R.string.device_type), "");
            country = PropertiesUtil.getInstance(this)
                    .getSystemProp(
                            "persist.sys.elmetra_country", "");
            // In these variants the country property is appended with no separator, so type "A"
            // and country "B" give "AB".
            clienttype += country;
        }else {
            clienttype = PropertiesUtil.getInstance(this)
                    .getSystemProp(
                            getString(R.string.device_type), "");
        }
        // The same rule applies to every variant: any non-empty client type clears the shared
        // Const.CATEGORY_ID, so the query carries no category. An empty type is sent as null.
        if (!TextUtils.isEmpty(clienttype)){
            Const.CATEGORY_ID = null;
        }else {
            clienttype = null;
        }

        Log.d("elmetra", "devicetype:" + clienttype);


        // map keeps only the datas payload, and observeOn moves both callbacks to the main thread
        // because they touch the dialog and show toasts.
        Subscription subscription = ServerApi.queryToken(productId, Const.CATEGORY_ID, styleStr, version, null,
                null, clienttype).map(new Func1<BaseDatasResponse<QueryTokenModel>, QueryTokenModel>() {
            @Override
            public QueryTokenModel call(BaseDatasResponse<QueryTokenModel> response) {
                return response.datas;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<QueryTokenModel>() {

                    @Override
                    public void call(QueryTokenModel serverModel) {
                        if (serverModel != null) {
                            // The token is stored before getAvailableUpdatesApp runs, so anything
                            // reading SharedPreferencesUtil.TOKEN sees the new value. A null
                            // payload takes the loading dialog down and shows the server-failure
                            // toast.
                            SharedPreferencesUtil.TOKEN = serverModel.getQueryToken();
                            mLoadAppDetailTask.getAvailableUpdatesApp(mPkgName);
                        } else {
                            hideLoading();
                            ToastUtils.show(BridgeAcitivty.this, getString(R.string.access_server_failed));
                            Log.d("BridgeAcitivty", "get token failed");
                        }
                    }
                }


                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog is removed first. The message "authority failed" selects the
                        // no-authority toast, any other non-null message selects the
                        // server-failure toast, and a null message only logs.
                        hideLoading();
                        throwable.printStackTrace();
                        if (throwable.getMessage() != null) {

                            if ("authority failed".equals(throwable.getMessage())) {
                                ToastUtils.show(BridgeAcitivty.this, getString(R.string.no_author_str));
                            } else {
                                ToastUtils.show(BridgeAcitivty.this, getString(R.string.access_server_failed));
                            }
                        } else {
                            Log.d("BridgeAcitivty", "get token failed");
                        }

                    }
                });
        // Handing the subscription to BaseActivity's addSubscribe ties it to that class's
        // subscription handling.
        addSubscribe(subscription);
    }

    public void hideLoading() {
        // When the activity is already finishing, dismiss is skipped and the dialog reference is
        // kept.
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestToken();
            } else {
                finish();
            }
        }
    }
}
