/*
 * Shows banner entries as a row of large tiles, each with an icon, a title and update and
 * installed badges. Binding fills the tile and installs focus and click listeners. On focus the
 * tile zooms in, shows its title and brightens, and for app banners it shows a badge based on
 * AppStatusManager; an optional listener is told about every focus change. Clicking an app banner
 * (type 1) loads its detail page through LoadAppDetailTask, a type 3 banner opens its URL in
 * WebviewActivity, and other types do nothing.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.mgr.AppStatusManager;
import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.ui.WebviewActivity;
import cn.elmetra.tecon.vstoresubclient.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.BannerAppsModel;

import java.util.List;

public class HomeLargeAdapter extends RecyclerView.Adapter<HomeLargeAdapter.ViewHolder> {

    private List<BannerAppsModel> mList;

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private AppStatusManager mAppStatusManager;
    private OnLargeItemFocusListener mOnLargeItemFocusListener;
    private Context mContext;
    private Activity mActivity;



    /**
     * The context must be an Activity because it is cast to one here; the list is kept by
     * reference.
     */
    public HomeLargeAdapter(Context context, List<BannerAppsModel> mList) {
        this.mContext = context;
        this.mActivity = (Activity) context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = mList;
        mImageLoader = ImageLoader.getInstance();
        this.mAppStatusManager = AppStatusManager.getInstance();
    }

    /**
     * Only one listener is held; a new one replaces the old, and null turns notification off.
     */
    public void setOnLargeItemFocusListener(OnLargeItemFocusListener onLargeItemFocusListener){
        this.mOnLargeItemFocusListener = onLargeItemFocusListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mList != null) {
            BannerAppsModel bannerAppsModel = mList.get(position);
            // The badges of an earlier item go; focus shows the ones that this item's app needs.
            holder.mUpdata.setVisibility(View.GONE);
            holder.mInstalled.setVisibility(View.GONE);
            if (bannerAppsModel != null) {
                holder.mTitle.setText(bannerAppsModel.getBannerName());
                mImageLoader.displayImage(bannerAppsModel.getIconAddr(), holder.mIcon);
            }
            // Every tile starts at the base alpha; gaining focus raises it to the focus alpha and
            // losing focus sets the normal alpha.
            holder.itemView.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_mLayout_alppha)));
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @SuppressLint("NewApi")
                public void onFocusChange(View v, boolean hasFocus) {
                    // The outer listener hears both gains and losses of focus, before the tile
                    // changes its own look.
                    if (mOnLargeItemFocusListener != null){
                        mOnLargeItemFocusListener.itemFocus(hasFocus);
                    }
                    if (hasFocus) {
                        startAnimation(v);

                        //获取当前App的状态，设置update按钮是否展示
                        if (mList.get(position).getBannerType() == 1) {
                            String pkgName = mList.get(position).getBannerApp().getPackageName();

                            // The update badge wins when the manager reports both update and
                            // installed; with neither, both stay hidden. For other banner types
                            // the badges keep the hidden state set at bind time.
                            if (mAppStatusManager.isUpdateApp(pkgName)) {
                                holder.mUpdata.setVisibility(View.VISIBLE);
                                holder.mInstalled.setVisibility(View.GONE);
                            } else if (mAppStatusManager.isInstalledApp(pkgName)) {
                                holder.mUpdata.setVisibility(View.GONE);
                                holder.mInstalled.setVisibility(View.VISIBLE);
                            } else {
                                holder.mUpdata.setVisibility(View.GONE);
                                holder.mInstalled.setVisibility(View.GONE);
                            }
                        }


                        holder.mLayoutTitle.setVisibility(View.VISIBLE);
                        holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_focus));
                        holder.itemView.findViewById(R.id.ll_large_item_focus).setBackground(mActivity.getResources().getDrawable(R.drawable.large_item_focus_bg));
                        holder.itemView.findViewById(R.id.ll_large_item_normal).setBackground(null);
                        holder.itemView.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_focus)));
                    } else {
                        v.clearAnimation();
                        // INVISIBLE hides the title but keeps its space, so the tile layout does
                        // not shift when focus moves.
                        holder.mLayoutTitle.setVisibility(View.INVISIBLE);
                        holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_black));
                        holder.itemView.findViewById(R.id.ll_large_item_focus).setBackground(null);
                        holder.itemView.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_normal)));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //每个位点的数据源实体
                    BannerAppsModel clickBannerApps = mList.get(position);

                    //对这个位点的数据Type进行判断：为1时取App数据，去请求详情；为3时跳入Web页
                    if (clickBannerApps.getBannerType() == 1) {
                        // A type 1 banner without app data does nothing on click; the detail
                        // request takes the id and version id as strings.
                        AppsDataModel appsDataModel = clickBannerApps.getBannerApp();
                        if (appsDataModel != null){
                            LoadAppDetailTask loadAppDetailTask = new LoadAppDetailTask(mActivity);
                            loadAppDetailTask.gotoAppDetail(appsDataModel.getId() + "", appsDataModel.getAppVersionId() + "");
                        }
                    } else if (clickBannerApps.getBannerType() == 3) {
                        Intent webviewIntent = new Intent(mContext, WebviewActivity.class);
                        webviewIntent.putExtra("webview_url", clickBannerApps.getUrl());
                        mContext.startActivity(webviewIntent);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.item_home_large_sub, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private ImageView mCtrl;
        private ImageView mInstalled;
        private ImageView mUpdata;
        private TextView mTitle;
        private LinearLayout mLayoutTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLayoutTitle = (LinearLayout) itemView.findViewById(R.id.title_layout);
            mIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            mCtrl = (ImageView) itemView.findViewById(R.id.img_ctrl);
            mInstalled = (ImageView) itemView.findViewById(R.id.img_installed);
            mUpdata = (ImageView) itemView.findViewById(R.id.img_update);
        }
    }

    /**
     * Called on focus changes of any tile, with true on gain and false on loss.
     */
    public interface OnLargeItemFocusListener{
        void itemFocus(boolean isFocus);
    }

    /**
     * Zooms the view to 115% around its centre over 300 ms and holds that size, e.g. a
     * 200-pixel-wide tile is drawn 230 pixels wide, growing 15 pixels on each side. Losing focus
     * calls clearAnimation, which returns the tile to its normal size.
     */
    private void startAnimation(View v) {
        if (null == v) {
            return;
        }

        float effectiveScaleSize = 1.15f;
        AnimationSet animationSet = new AnimationSet(true);

        if (v != null) {
            ScaleAnimation scaleAnimation;
            // Zoom in
            scaleAnimation = new ScaleAnimation(1.0f, effectiveScaleSize, 1.0f, effectiveScaleSize,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            animationSet.addAnimation(scaleAnimation);
            // 如果不这样设置，控件将恢复最初状态
            animationSet.setFillAfter(true);
            v.startAnimation(animationSet);
        }
    }
}
