/*
 * Lists installed packages in a RecyclerView, one row per PackageInfo, showing the app label, the
 * size of its public source file and its icon. The owner supplies rows through setData and a click
 * callback through setOnItemClickListener. Each bound row forwards clicks with its bound position
 * and zooms while it has focus. The constructor's context must be an Activity, because it is cast
 * and then used for the package manager, the icon lookup and size formatting.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class UninstallAdapter extends RecyclerView.Adapter<UninstallAdapter.ViewHolder> {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<PackageInfo> mList;
	private OnItemtClickListener mItemClickListener;
	private ImageLoader mImageLoader;

	public UninstallAdapter(Context c) {
		mActivity = (Activity) c;
		mInflater = LayoutInflater.from(c);
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * The caller's list is kept by reference and every row is redrawn; passing null empties the
	 * view, since getItemCount then returns 0.
	 */
	public void setData(List<PackageInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemtClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		// Puts back the default drawable so that a reused row does not show the previous package's
		// icon before it is bound again.
		holder.mImagIcon.setImageResource(R.drawable.app_item_default);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		if (mList != null) {
			// The label comes from the package manager rather than from the PackageInfo, so it
			// follows the device's current language.
			ApplicationInfo info = mList.get(position).applicationInfo;
			String appName = mActivity.getPackageManager()
					.getApplicationLabel(info).toString();
			holder.mTvTitle.setText(appName);
			// The size shown is the byte length of the installed APK at publicSourceDir, turned
			// into a readable unit: for example, about five million bytes is shown in megabytes.
			File file = new File(info.publicSourceDir);
			holder.mTvAppSize.setText(Formatter.formatFileSize(mActivity,
					file.length()));
			holder.mImagIcon.setImageDrawable(ApkUtils.getInstallAppIcon(
					mActivity, info.packageName));
			// Both listeners are set again on every bind, replacing the ones the recycled row had
			// for its previous position.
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
					// position is fixed when the row is bound; setOnItemClickListener must have
					// been called before any row is clicked.
					mItemClickListener.onClick(v, position);
				}
			});

		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_uninstall, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView mImagIcon;
		private TextView mTvTitle;
		private TextView mTvAppSize;
		private LinearLayout mLayoutBg;
		private ImageView mImagIconBg;

		public ViewHolder(View itemView) {
			super(itemView);
			mImagIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvAppSize = (TextView) itemView.findViewById(R.id.tv_app_size);
			mLayoutBg = (LinearLayout) itemView.findViewById(R.id.title_layout);
			mImagIconBg = (ImageView) itemView.findViewById(R.id.img_icon_bg);
		}

	}

	public interface OnItemtClickListener {
		void onClick(View v, int position);
	}

}
