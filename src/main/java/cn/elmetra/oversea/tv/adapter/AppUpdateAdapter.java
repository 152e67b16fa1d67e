/*
 * Shows a list of apps that have updates, one row per DownloadInfo entry whose payload is either
 * an AvailableUpdatesAppModel or an AppDetailsModel. setData swaps the backing list and redraws
 * every row. onBindViewHolder checks the payload type, fills in the name, an update-to-version
 * line and the icon, then wires a focus zoom and a click that opens the app's detail page through
 * LoadAppDetailTask. onViewRecycled puts the default icon back in a reused row.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okserver.download.DownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.model.AvailableUpdatesAppModel;

import java.util.List;

public class AppUpdateAdapter extends RecyclerView.Adapter<AppUpdateAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<DownloadInfo> mList;
	private Activity mActivity;

	/**
	 * The context is cast to Activity, so it must be one or construction throws
	 * ClassCastException; the activity later supplies strings and starts the detail task.
	 */
	public AppUpdateAdapter(Context mContext) {
		this.mActivity = (Activity) mContext;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
	}

	public void setData(List<DownloadInfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		// Resets the icon so a reused row does not show the previous app's image while the next
		// one loads.
		holder.mImagIcon.setImageResource(R.drawable.app_item_default);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (mList != null) {
			// Rows holding an AvailableUpdatesAppModel take this branch; every other payload falls
			// to the else branch.
			if (mList.get(position).getData() instanceof AvailableUpdatesAppModel) {
				final AvailableUpdatesAppModel availableUpdatesAppModel = (AvailableUpdatesAppModel) mList.get(position).getData();
				holder.mTvTitle.setText(availableUpdatesAppModel.getAppName());
				// The version name fills the format argument of the text_update_to string
				// resource.
				holder.mTvUpdateVersion.setText(mActivity.getString(R.string.text_update_to, availableUpdatesAppModel.getVersionName()));
				mImageLoader.displayImage(availableUpdatesAppModel.getIconAddr(), holder.mImagIcon);

				holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Focus starts the zoom on the row; losing focus clears whatever
							// animation the view is running.
							ViewZoomIn.startAnimation(v);
						} else {
							v.clearAnimation();
						}
					}
				});

				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// For this model the detail page gets getAppId and getId, each turned into
						// a String by concatenating it with an empty string.
						new LoadAppDetailTask(mActivity).gotoAppDetail("" + availableUpdatesAppModel.getAppId(), "" + availableUpdatesAppModel.getId());

					}
				});
			} else {
				// Cast without a type check, so the list may hold only these two payload types;
				// any third type throws ClassCastException here.
				final AppDetailsModel appDetailsModel = (AppDetailsModel) mList.get(position).getData();
				holder.mTvTitle.setText(appDetailsModel.getName());
				holder.mTvUpdateVersion.setText(mActivity.getString(R.string.text_update_to, appDetailsModel.getVersionName()));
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

				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Unlike the branch above, this model passes getId and getAppVersionId as
						// the two ids.
						new LoadAppDetailTask(mActivity).gotoAppDetail("" + appDetailsModel.getId(), "" + appDetailsModel.getAppVersionId());

					}
				});

			}
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
		// is passed so layout params resolve.
		View view = mInflater.inflate(R.layout.item_app_update, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTvTitle;
		private TextView mTvUpdateVersion;
		private LinearLayout mLayoutBg;
		private ImageView mImagIcon, mImagIconBg;

		public ViewHolder(View itemView) {
			super(itemView);
			mImagIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvUpdateVersion = (TextView) itemView.findViewById(R.id.tv_update_version);
			mLayoutBg = (LinearLayout) itemView.findViewById(R.id.title_layout);
			mImagIconBg = (ImageView) itemView.findViewById(R.id.img_icon_bg);
		}
	}

}
