/*
 * Lists download tasks, showing each task's app name, icon and a state line that is either a
 * progress bar or a status text. setData replaces the whole list. Each bind attaches a fresh
 * listener to the task's DownloadInfo and tags it with the holder, so download callbacks can
 * redraw that row until the holder is rebound to another task. When a download finishes, the
 * listener checks the file against the expected MD5 when one is given, then marks the task as
 * silent and queues an install on a shared executor, passing along the handler given by the
 * caller. Clicking a row opens the app's detail page through LoadAppDetailTask.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.ExecutorpoolController;
import cn.elmetra.oversea.tv.utils.MD5;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppDetailsModel;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    /**
     * Handler supplied by the parent; the adapter does not use it itself but hands it to the
     * install call after a verified download.
     */
    private Handler mHandler;

    /**
     * Each entry's getData() must be an AppDetailsModel, because binding and clicking cast it
     * without a check.
     */
    private List<DownloadInfo> allTask;
    private DownloadManager downloadManager;

    /**
     * The context must be an Activity, since it is cast to one here and used later for strings,
     * toasts, detail pages and installs; any other Context throws ClassCastException.
     */
    public DownloadAdapter (Context context, Handler parentHandler) {
        this.mActivity = (Activity) context;
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();
        downloadManager = DownloadService.getDownloadManager();
        this.mHandler = parentHandler;
    }

    /**
     * Keeps the list by reference and redraws every row; passing null empties the list.
     */
    public void setData(List<DownloadInfo> list) {
        this.allTask = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allTask==null ? 0 :allTask.size();
    }

    /**
     * Binding order matters: the previous task's listener loses this holder first, then the holder
     * takes the new DownloadInfo and draws its state, and only then does a new listener, tagged
     * with this holder, replace whatever listener the task had.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (allTask != null) {
            AppDetailsModel appDetailsModel = (AppDetailsModel) allTask.get(position).getData();
            holder.mTvTitle.setText(appDetailsModel.getName());

            // A holder taken over from another task leaves that task's listener, which stops updating it.
            if (holder.downloadInfo != null && holder.downloadInfo.getListener() != null
                    && holder.downloadInfo.getListener().getUserTag() == holder) {
                holder.downloadInfo.getListener().setUserTag(null);
            }
            //加载状态信息
            holder.refresh(allTask.get(position));

            // A new listener is made on every bind and carries this task's model, so onFinish can
            // read its MD5 and package name.
            MyDownloadListener downloadListener = new MyDownloadListener(appDetailsModel);
            downloadListener.setUserTag(holder);

            DownloadInfo downloadInfo = allTask.get(position);
            downloadInfo.setListener(downloadListener);
            mImageLoader.displayImage(appDetailsModel.getIconAddr(), holder.mImagIcon);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ViewZoomIn.startAnimation(v);
                    } else {
                        v.clearAnimation();
                    }
                }
            });
            // The click handler reads the list at the bound position when the click happens, so it
            // opens whatever entry sits there at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDetailsModel appDetailsModel = (AppDetailsModel) allTask.get(position).getData();
                    LoadAppDetailTask loadAppDetailTask = new LoadAppDetailTask(mActivity);
                    loadAppDetailTask.gotoAppDetail(appDetailsModel.getId()+"",appDetailsModel.getAppVersionId()+"");
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.item_download, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImagIcon;
        private TextView mTvTitle;
        private TextView mTvResult;
        private ProgressBar mProgressBar;
        private LinearLayout mLayoutBg;

        /**
         * The task last bound to this holder; refresh() with no argument redraws from it, and
         * binding compares its listener's tag with this holder.
         */
        private DownloadInfo downloadInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            mImagIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvResult = (TextView) itemView.findViewById(R.id.tv_down_result);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_dl_bar);
            mLayoutBg = (LinearLayout) itemView.findViewById(R.id.title_layout);
        }

        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * 根据下载的状态显示ui界面
         */
        private void refresh() {
            // Maps the task state onto the row: downloading shows the bar; finish, waiting, error,
            // pause and state 8 show a text; NONE and state 7 only log and leave the views as they
            // were.
            switch (downloadInfo.getState()) {
                case DownloadManager.NONE:
                    /**
                     * 还没有开始下载，即DownloadManager里没有这个task
                     */
                    Log.d("DownloadAdapter", "no download manager, not display");
                    break;
                case DownloadManager.DOWNLOADING:
                    mTvResult.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setMax(100);
                    if (downloadInfo.getTotalLength() != 0) {
                        // The percentage is computed in long arithmetic before the cast, e.g.
                        // 30,000,000 of 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25;
                        // when the total is 0 the bar keeps its previous value and no division
                        // happens.
                        mProgressBar.setProgress((int) (downloadInfo.getDownloadLength() * 100 / downloadInfo.getTotalLength()));
                    }
                    Log.d("DownloadAdapter",
                            "Download pkgName：" + downloadInfo.getTaskKey() + ", totalSize:" + downloadInfo.getTotalLength()
                                    + ", downloaded size:" + downloadInfo.getDownloadLength() + ",pro index:" + mProgressBar.getProgress() + "%");
                    mProgressBar.bringToFront();
                    break;
                case DownloadManager.FINISH:
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvResult.setText(mActivity.getString(R.string.install));
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case DownloadManager.WAITING:
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvResult.setText(mActivity.getString(R.string.waiting));
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case DownloadManager.ERROR://下载失败的状态
                case DownloadManager.PAUSE://暂停下载的状态
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvResult.setText(mActivity.getString(R.string.pause));
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 8:
                    // 安装中
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvResult.setText(mActivity.getString(R.string.installing));
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 7:
                    /**
                     * 安装成功
                     */
                    Log.d("DownloadAdapter", "install succeed, delete download manager");
                    break;
            }
        }
    }

    /**
     * Receives callbacks for one task; getUserTag() holds the ViewHolder last bound to it, or null
     * once that holder has moved on to another task.
     */
    private class MyDownloadListener extends DownloadListener {
        private AppDetailsModel mAppDetailsModel;

        public MyDownloadListener(AppDetailsModel appDetailsModel) {
            this.mAppDetailsModel=appDetailsModel;
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // A null tag means no row is showing this task any more, so the progress update is
            // dropped.
            if (getUserTag() == null) return;
            ViewHolder holder = (ViewHolder) getUserTag();
            // Redraws from the holder's stored DownloadInfo, not from the callback argument.
            holder.refresh();
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            /**
             * 下载失败,do nothing
             */
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            /**
             * 下载完成:
             * 1.执行完整性校验，校验成功的进行静默安装
             * 2.刷新ui
             */
            Log.d("DownloadAdapter","Download Finish");

            Log.d("MD5","mAppDetailsModel md5:" + mAppDetailsModel.getMd5());

            // Verification runs only when the model carries a non-empty MD5; without one the file
            // goes straight to install. On a mismatch the user sees a toast, the row is redrawn
            // from this task and the method returns, so no install is queued.
            if(!TextUtils.isEmpty(mAppDetailsModel.getMd5()) && !MD5.isMD5Same(new File(downloadInfo.getTargetPath()),mAppDetailsModel.getMd5())){
                ToastUtils.show(mActivity,mActivity.getString(R.string.error_md5));
                ViewHolder holder = (ViewHolder) getUserTag();
                if (holder != null) {
                    holder.refresh(downloadInfo);
                }
                return;
            }
            //静默安装类型
            downloadManager.setSilentTask(downloadInfo.getTaskKey());
            // The install is wrapped in a Runnable so that it runs through the executor's
            // silent-install call instead of directly inside this callback.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("DownloadAdapter", "start Install");
                    ApkUtils.installFSApk(mActivity, downloadInfo.getTargetPath(), downloadInfo.getTaskKey(), mHandler);
                }
            };
            //添加到静默队列，执行安装
            ExecutorpoolController.getInstance().execSilentInstallApi(runnable);
            // After queuing, the row is redrawn from the DownloadInfo the manager now holds under
            // the app's package name; if the manager has none, or no holder is tagged, the row is
            // left as it was.
            DownloadInfo downloadInfoNew = DownloadService.getDownloadManager().getDownloadInfo(mAppDetailsModel.getPackageName());
            if (downloadInfoNew != null && getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
                holder.refresh(downloadInfoNew);
            }
        }

        /**
         * The install and uninstall callbacks are left empty, so this adapter does not redraw the
         * row on these events.
         */
        @Override
        public void onInstallFinish(DownloadInfo downloadInfo) {
            /**
             * 安装完成
             */
        }

        @Override
        public void onUnInstall(DownloadInfo downloadInfo) {
        }
    }
}
