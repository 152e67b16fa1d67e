/*
 * Fetches an app's detail record from the server with RxJava and opens AppDetailActivity with it.
 * The held Activity must be a BaseActivity, because each request's Subscription is passed to its
 * addSubscribe. The public gotoAppDetail shows its own progress dialog, stored in the dialog field
 * and dismissed by hideLoading. getAvailableUpdatesApp first posts the launcher's installed
 * packages, stores the update list and queues downloads in the DownloadManager, then calls the
 * private gotoAppDetail. That variant needs the activity to be a BridgeAcitivty, uses it to clear
 * the loading state and finishes it once the detail screen starts.
 */
package cn.elmetra.oversea.tv.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import cn.elmetra.oversea.tv.mgr.AppDataManager;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.ui.AppDetailActivity;
import cn.elmetra.oversea.tv.ui.BaseActivity;
import cn.elmetra.oversea.tv.ui.BridgeAcitivty;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.widget.CustomProgressDialog;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.model.AvailableUpdatesAppModel;
import com.elmetra.asp_api.model.BaseDataResponse;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.InstalledPkgsModel;
import com.elmetra.asp_api.model.PkgsListModel;
import com.elmetra.asp_api.net.ServerApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoadAppDetailTask {
    /**
     * Cast to BaseActivity by every request method, and to BridgeAcitivty by the private
     * gotoAppDetail and by getAvailableUpdatesApp, so a plain Activity fails with
     * ClassCastException.
     */
    private Activity mContext;
    /**
     * Set only by the public gotoAppDetail when its request is subscribed, and reset to null by
     * hideLoading.
     */
    private Dialog dialog;


    public LoadAppDetailTask(Activity ctx) {
        mContext = ctx;
    }

    public void gotoAppDetail(String pkg, String version) {
        // With no network the method returns before subscribing, so no dialog is created and no
        // request is sent.
        if (!NetworkUtils.isNetworkOpen(mContext)) {
            ToastUtils.show(mContext, R.string.network_not_good);
            return;
        }

        String appSiteCode = SharedPreferencesUtil.fetchDataByType(mContext);
        String clientSku = "";
        String isCurrStoreStyle = "";


        Subscription subscription = ServerApi.getAppDetail(appSiteCode, pkg, version, clientSku, isCurrStoreStyle, null)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The dialog appears as soon as the request is subscribed, before any
                        // reply, and is kept in the field so either result callback can dismiss
                        // it.
                        dialog = CustomProgressDialog.showDialog(mContext);
                    }
                })
                .map(new Func1<BaseDataResponse<AppDetailsModel>, AppDetailsModel>() {
                    @Override
                    public AppDetailsModel call(BaseDataResponse<AppDetailsModel> base) {
                        // Unwraps the response envelope, and a reply with null data passes null on
                        // to the success callback. If base itself were null, the exception raised
                        // here would reach the error callback.
                        return base.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppDetailsModel>() {
                    @Override
                    public void call(AppDetailsModel appDetailsModel) {
                        // Dismissing first means the dialog is gone on both branches, whether the
                        // detail opens or the toast shows.
                        hideLoading();
                        if (appDetailsModel != null) {
                            Intent intent = new Intent(mContext, AppDetailActivity.class);
                            // The model travels as an Intent extra, so AppDetailsModel has to be
                            // Serializable or Parcelable.
                            intent.putExtra("application_obj", appDetailsModel);
                            mContext.startActivity(intent);
                            Log.d("LoadAppDetailTask", "detail response>>>" + appDetailsModel.toString());
                        } else {
                            ToastUtils.show(mContext, R.string.no_app_detail_info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Network failures and exceptions from the map step both end here, with
                        // the toast shown before the dialog is dismissed.
                        ToastUtils.show(mContext, R.string.access_server_failed);
                        hideLoading();
                    }
                });
        ((BaseActivity) mContext).addSubscribe(subscription);
    }

    /**
     * Reached only from getAvailableUpdatesApp. The loading indicator here belongs to the
     * BridgeAcitivty, not to this class's dialog field.
     */
    private void gotoAppDetail(String pkg) {
        if (!NetworkUtils.isNetworkOpen(mContext)) {
            ((BridgeAcitivty)mContext).hideLoading();
            ToastUtils.show(mContext, R.string.network_not_good);
            return;
        }

        String appSiteCode = SharedPreferencesUtil.fetchDataByType(mContext);
        String isCurrStoreStyle = "";
        String isNeedUrl = "";


        // Uses the five-argument getAppDetail overload, unlike the six-argument call in the public
        // variant.
        Subscription subscription = ServerApi.getAppDetail(appSiteCode, pkg, isCurrStoreStyle, isNeedUrl, null)
                .doOnSubscribe(new Action0() {
                    // Nothing is shown on subscribe, and loading state on this path is cleared
                    // only through BridgeAcitivty.hideLoading.
                    @Override
                    public void call() {
                    }
                })
                .map(new Func1<BaseDataResponse<AppDetailsModel>, AppDetailsModel>() {
                    @Override
                    public AppDetailsModel call(BaseDataResponse<AppDetailsModel> base) {
                        return base.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppDetailsModel>() {
                    @Override
                    public void call(AppDetailsModel appDetailsModel) {
                        ((BridgeAcitivty)mContext).hideLoading();
                        if (appDetailsModel != null) {
                            Intent intent = new Intent(mContext, AppDetailActivity.class);
                            intent.putExtra("application_obj", appDetailsModel);
                            // The public variant never sets this extra, so it tells the detail
                            // screen which path opened it.
                            intent.putExtra("is_external", true);
                            mContext.startActivity(intent);
                            Log.d("LoadAppDetailTask", "detail response>>>" + appDetailsModel.toString());
                            // Finishing the bridge after starting the detail removes it from the
                            // back stack. On the null branch it stays open with the toast.
                            mContext.finish();
                        } else {
                            ToastUtils.show(mContext, R.string.no_app_detail_info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ((BridgeAcitivty)mContext).hideLoading();
                        ToastUtils.show(mContext, R.string.access_server_failed);
                    }
                });
        ((BaseActivity) mContext).addSubscribe(subscription);
    }
    /**
     * Sends the launcher's installed app list to the server and stores the returned updates in
     * DataProVider. It queues a download for each update, then opens the detail for packageName.
     * On a request error it takes the bridge's loading dialog down and shows a toast, and no detail
     * screen is opened.
     */
    public void getAvailableUpdatesApp(final String packageName){
        // This DownloadManager is where AppUpdateActivity later reads the tasks queued here.
        final DownloadManager downloadManager = DownloadService.getDownloadManager();
        // The launcher's installed packages are wrapped in PkgsListModel to form the request body.
        List<InstalledPkgsModel> installedPkgsModelList = AppDataManager.getLaunchAppList(mContext);

        PkgsListModel pkgsListModel = new PkgsListModel();
        pkgsListModel.setPkgs(installedPkgsModelList);
        String appSiteCode = SharedPreferencesUtil.fetchDataByType(mContext);
        // No dialog is shown here, and only the error path below clears the bridge's loading state
        // directly.
        Subscription subscription = ServerApi.getUpdateApps(appSiteCode,pkgsListModel)
                .map(new Func1<BaseDatasResponse<List<AvailableUpdatesAppModel>>, List<AvailableUpdatesAppModel>>() {
                    @Override
                    public List<AvailableUpdatesAppModel> call(BaseDatasResponse<List<AvailableUpdatesAppModel>> datasBase) {
                        // A reply without an update list means no updates.
                        return datasBase.datas != null ? datasBase.datas : new ArrayList<AvailableUpdatesAppModel>();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AvailableUpdatesAppModel>>() {
            @Override
            public void call(List<AvailableUpdatesAppModel> availableUpdatesAppModels) {
                Log.d("LoadAppDetailTask", "AvailableUpdatesApp info:" + availableUpdatesAppModels.toString());
                // Replaces the static list with each reply, and it becomes empty when the reply
                // carried none.
                DataProVider.availableUpdatesAppModel = availableUpdatesAppModels;
                for(AvailableUpdatesAppModel model : availableUpdatesAppModels){
                    // Tasks are keyed by package name, so an earlier task for the same app is
                    // found here. Example: updates for A and B, where A already has a task in a
                    // state other than 7, queue only B.
                    DownloadInfo downloadInfo = downloadManager.getDownloadInfo(model.getPkg());
                    // only queue an update when there is no task yet or the existing one is in state 7
                    if (downloadInfo == null || downloadInfo.getState() == 7){
                        GetRequest downloadUpdateRequest = OkGo.get(model.getFileAddress());
                        // Registers the request built from the model's file address under the
                        // package key.
                        downloadManager.setUpdateTask(model.getPkg(),model,downloadUpdateRequest);
                    }
                }
                // Runs after the loop, even for an empty list, so the detail screen opens whether
                // or not updates exist.
                gotoAppDetail(packageName);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ((BridgeAcitivty)mContext).hideLoading();
                ToastUtils.show(mContext,R.string.access_server_failed);
            }
        });
        ((BaseActivity)mContext).addSubscribe(subscription);
    }

    /**
     * Only affects the dialog made by the public gotoAppDetail. It is skipped while the activity
     * is finishing, and nulling the field makes a second call do nothing.
     */
    private void hideLoading(){
        if (dialog != null && !mContext.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
