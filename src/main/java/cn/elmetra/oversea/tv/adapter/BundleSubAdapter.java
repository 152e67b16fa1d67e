/*
 * Shows the apps inside one bundle as focusable tiles, where each entry is a SubjectAppsModel or
 * an AppsDataModel and its type decides which getters supply the icon, the name and the detail
 * ids. A focus change goes to the OnItemFocusListener first. The tile then shows its title bar,
 * zooms, recolours its name and draws a focus frame, and undoes these when focus leaves, ending
 * with the title_black colour. A click opens the detail page through LoadAppDetailTask.
 * jump2GooglePlay opens a store page for a package name.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.SubjectAppsModel;

import java.util.List;

public class BundleSubAdapter extends RecyclerView.Adapter<BundleSubAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	/**
	 * Mixed list of entry models, held by reference; null means no tiles.
	 */
	private List<Object> mBundleTypeList;
	private ImageLoader mImageLoader;
	private Context mContext;
	private OnItemFocusListener mOnItemFocusListener;

	public void setOnItemFocusListener(OnItemFocusListener mOnItemFoucsListener) {
		this.mOnItemFocusListener = mOnItemFoucsListener;
	}

	private Activity mActivity;

	/**
	 * The context is cast to Activity and must be one; it later starts the detail task and the
	 * store activities.
	 */
	public BundleSubAdapter(Context mContext) {
		this.mContext = mContext;
		this.mActivity = (Activity) mContext;
		this.mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
	}

	public void setData(List<Object> mList) {
		this.mBundleTypeList = mList;
		notifyDataSetChanged();
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		// Resets the icon so a reused tile does not keep the previous app's image while the new
		// one loads.
		holder.mIcon.setImageResource(R.drawable.app_item_default);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		return mBundleTypeList == null ? 0 : mBundleTypeList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if (mBundleTypeList != null) {
			final Object itemData = mBundleTypeList.get(position);
			// An entry of neither type sets no icon or name, so the tile keeps whatever the holder
			// last showed, and its click does nothing.
			if (itemData instanceof SubjectAppsModel) {
				mImageLoader.displayImage(((SubjectAppsModel) itemData).getIconAddr(), holder.mIcon);
				holder.mTitle.setText(((SubjectAppsModel) itemData).getName());
			} else if (itemData instanceof AppsDataModel) {
				mImageLoader.displayImage(((AppsDataModel) itemData).getIconAddr(), holder.mIcon);
				holder.mTitle.setText(((AppsDataModel) itemData).getName());
			}

			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@SuppressLint("NewApi")
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The listener is called directly, so setOnItemFocusListener must run before
					// any tile can gain focus.
					mOnItemFocusListener.onItemFoucs(v, hasFocus);
					if (hasFocus) {
						holder.mLayoutTitle.setVisibility(View.VISIBLE);
						ViewZoomIn.startAnimation(v);
						holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_focus));
						v.findViewById(R.id.ll_item_home_mormal).setBackground(mActivity.getResources().getDrawable(R.drawable.item_focus_frame));
					} else {
						// INVISIBLE keeps the title bar's space, so the tile keeps its size.
						holder.mLayoutTitle.setVisibility(View.INVISIBLE);
						v.clearAnimation();
						holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_black));
						v.findViewById(R.id.ll_item_home_mormal).setBackground(null);
					}
				}
			});

			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// itemData is final, so the click reads the same entry this bind used. A
					// SubjectAppsModel passes getAppId and getAppVersionId, and an AppsDataModel
					// passes getId and getAppVersionId, each concatenated into a String.
					if (itemData instanceof SubjectAppsModel) {
						new LoadAppDetailTask(mActivity).gotoAppDetail("" + ((SubjectAppsModel) itemData).getAppId(), ""+((SubjectAppsModel) itemData).getAppVersionId());
					} else if (itemData instanceof AppsDataModel) {
						new LoadAppDetailTask(mActivity).gotoAppDetail("" + ((AppsDataModel) itemData).getId(), ""+((AppsDataModel) itemData).getAppVersionId());
					}

				}
			});

		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_bundle_sub, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Builds both a market URI and a web URL for the package, then starts the first one that some
	 * installed activity can handle, preferring the market app. If neither resolves, nothing
	 * happens, and any exception is printed instead of thrown.
	 */
	private void jump2GooglePlay(String packageName) {
		try {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW);
			goToMarket.setData(Uri.parse("market://details?id=" + packageName));
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			// SINGLE_TOP reuses the target activity when it is already at the top of the stack
			// instead of launching another copy.
			web.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (goToMarket.resolveActivity(mActivity.getPackageManager()) != null) {
				mActivity.startActivity(goToMarket);
			} else if (web.resolveActivity(mActivity.getPackageManager()) != null) {
				mActivity.startActivity(web);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTitle, mTvPrice;
		private LinearLayout mLayoutTitle;
		private ImageView mIcon, mIconBg;

		public ViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			mLayoutTitle = (LinearLayout) itemView.findViewById(R.id.title_layout);
			mIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			mIconBg = (ImageView) itemView.findViewById(R.id.img_icon_bg);
		}
	}

	public interface OnItemFocusListener {
		public void onItemFoucs(View view, boolean hasFocus);
	}

}
