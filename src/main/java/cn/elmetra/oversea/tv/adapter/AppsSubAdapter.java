/*
 * Shows one category's apps as focusable tiles with an icon, a name and an optional price. A
 * tile's focus change goes first to the OnItemFocusListener given through setOnItemFocusListener.
 * The tile then shows its title bar, zooms, recolours the name and draws a focus frame; losing
 * focus undoes each of these. A click opens the app's detail page through LoadAppDetailTask, and
 * onViewRecycled restores the default icon.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetra.asp_api.model.AppsDataModel;

import java.util.List;

public class AppsSubAdapter extends RecyclerView.Adapter<AppsSubAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private List<AppsDataModel> mList;
	private OnItemFocusListener mOnItemFocusListener;
	private ImageLoader mImageLoader;
	private Context mContext;
	private Activity mActivity;

	public void setOnItemFocusListener(OnItemFocusListener mOnItemFoucsListener) {
		this.mOnItemFocusListener = mOnItemFoucsListener;
	}

	/**
	 * The context must be an Activity, since it is cast here and later used to start the detail
	 * task.
	 */
	public AppsSubAdapter(Context mContext) {
		this.mContext = mContext;
		this.mActivity = (Activity) mContext;
		this.mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();

	}

	public void setData(List<AppsDataModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		holder.mIcon.setImageResource(R.drawable.app_item_default);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (mList != null) {
			final AppsDataModel item = mList.get(position);
			holder.mTitle.setText(item.getName());
			// With no price the name may wrap to two lines and the price view leaves the layout.
			// With a price the name is held to one line and the price follows a dollar sign, so a
			// price of 1.99 shows as $1.99.
			if (item.getPrice() == null) {
				holder.mTitle.setMaxLines(2);
				holder.mTvPrice.setVisibility(View.GONE);
			} else {
				holder.mTitle.setMaxLines(1);
				holder.mTvPrice.setVisibility(View.VISIBLE);
				holder.mTvPrice.setText("$" + item.getPrice());
			}
			// A null icon address skips loading and leaves the holder's current image, which for a
			// recycled holder is the default drawable set in onViewRecycled.
			if (item.getIconAddr() != null) {
				mImageLoader.displayImage(item.getIconAddr(), holder.mIcon);
			}
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@SuppressLint("NewApi")
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The outside listener hears of the change before this tile alters its own
					// look; it must be set before any tile can take focus.
					mOnItemFocusListener.onItemFoucs(v, hasFocus);
					if (hasFocus) {
						holder.mLayoutTitle.setVisibility(View.VISIBLE);
						ViewZoomIn.startAnimation(v);
						holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_focus));
						v.findViewById(R.id.ll_item_home_mormal).setBackground(mActivity.getResources().getDrawable(R.drawable.item_focus_frame));
					} else {
						// INVISIBLE rather than GONE keeps the title bar's space, so the tile
						// keeps its size when focus leaves.
						holder.mLayoutTitle.setVisibility(View.INVISIBLE);
						holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.column_common_item_title_normal));
						v.clearAnimation();
						v.findViewById(R.id.ll_item_home_mormal).setBackground(null);
					}
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both ids are turned into Strings by concatenating them with an empty string.
					new LoadAppDetailTask(mActivity).gotoAppDetail("" + item.getId(), "" + item.getAppVersionId());
				}
			});

		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_apps_sub, parent, false);
		return new ViewHolder(view);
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
