/*
 * Shows a row of app tiles from a list of AppsDataModel entries, with icons loaded through the
 * shared ImageLoader singleton. Binding fills in the title, an optional price and the icon. It
 * then attaches a focus handler that first reports to the outside OnItemFocusListener and then
 * switches the tile between its focused look (zoom, frame, highlighted title) and its resting
 * look. A click opens the app's detail screen through LoadAppDetailTask, using the row's id and
 * version id.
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

public class HorizontalNormalAdapter extends
		RecyclerView.Adapter<HorizontalNormalAdapter.ViewHolder> {
	private Context mContext;
	private Activity mActivity;
	private List<AppsDataModel> mList;
	private LayoutInflater mInflater;

	private OnItemFocusListener mOnItemFocusListener;
	private ImageLoader mImageLoader;

	public HorizontalNormalAdapter(Context mContext, List<AppsDataModel> typeList) {
		this.mContext = mContext;
		// The cast means the Context passed in must be an Activity, or construction fails with
		// ClassCastException; the Activity is later used for drawables and handed to
		// LoadAppDetailTask.
		this.mActivity = (Activity) mContext;
		this.mInflater = LayoutInflater.from(mContext);
		mList = typeList;

		mImageLoader = ImageLoader.getInstance();

	}

	public void setOnItemFocusListener(
			OnItemFocusListener mOnItemFoucsListener) {
		this.mOnItemFocusListener = mOnItemFoucsListener;
	}

	/**
	 * 回收的时候停止加载图片
	 */
	public void onViewRecycled(ViewHolder holder) {
		// Cancels a pending load and puts the placeholder back so a reused tile doesn't show the
		// previous app's icon. Binding skips the load when the icon address is null, so such tiles
		// keep this placeholder.
		mImageLoader.cancelDisplayTask(holder.mIcon);
		holder.mIcon.setImageResource(R.drawable.app_item_default);// 停止加载图片
		super.onViewRecycled(holder);
	}

	public interface OnItemFocusListener {
		void onItemFoucs(View v, boolean hasFoucs);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTitle,mTvPrice;
		private LinearLayout mLayoutTitle;
		private ImageView mIcon;

		public ViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			mLayoutTitle = (LinearLayout) itemView
					.findViewById(R.id.title_layout);
			mIcon = (ImageView) itemView.findViewById(R.id.img_icon);
		}

	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so RecyclerView never calls onBindViewHolder in that case.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (mList != null) {
			holder.mTitle.setText(mList.get(position).getName());
			// Without a price, the title may wrap to two lines and the price view is taken out of
			// the layout (GONE). With a price, the title is held to one line and the price shows
			// behind a dollar sign, so a price of 4.99 is shown as $4.99.
			if(mList.get(position).getPrice()==null){
				holder.mTitle.setMaxLines(2);
				holder.mTvPrice.setVisibility(View.GONE);
			}else {
				holder.mTitle.setMaxLines(1);
				holder.mTvPrice.setVisibility(View.VISIBLE);
				holder.mTvPrice.setText("$"+mList.get(position).getPrice());
			}
			if (mList.get(position).getIconAddr() != null) {
				mImageLoader.displayImage(mList.get(position)
						.getIconAddr(), holder.mIcon);
			}
			holder.itemView
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@SuppressLint("NewApi")
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Called with no null check, so setOnItemFocusListener must run before
							// any tile can take focus; the listener hears of both gaining and
							// losing focus before the tile's own visuals change.
							mOnItemFocusListener.onItemFoucs(v, hasFocus);
							if (hasFocus) {
								// On focus, the title strip appears and the frame goes onto the
								// inner ll_item_home_mormal container. The icon's own background
								// is dropped, so only the frame shows.
								holder.mLayoutTitle.setVisibility(View.VISIBLE);
								holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_focus));
							ViewZoomIn.startAnimation(v);
							v.findViewById(R.id.ll_item_home_mormal).setBackground(mActivity.getResources().getDrawable(R.drawable.item_focus_frame));
							v.findViewById(R.id.img_icon).setBackground(null);
							} else {
								// Leaving focus undoes those steps. INVISIBLE rather than GONE
								// keeps the title strip's space, so the tile does not resize. The
								// icon gets its small resting background back, clearAnimation
								// stops the zoom, and the fl_app_view background is cleared as
								// well.
								holder.mLayoutTitle.setVisibility(View.INVISIBLE);
								holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.columu_common_item_title_black));
								v.findViewById(R.id.img_icon).setBackground(mActivity.getResources().getDrawable(R.drawable.app_store_small));
								v.clearAnimation();
								v.findViewById(R.id.ll_item_home_mormal).setBackground(null);
								v.findViewById(R.id.fl_app_view).setBackground(null);
							}
						}
					});

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new LoadAppDetailTask(mActivity).gotoAppDetail(mList.get(position).getId()
							+ "", mList.get(position).getAppVersionId() + "");
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView attaches the view itself; passing the parent
		// still gives the item layout params suited to viewGroup.
		View mView = mInflater.inflate(R.layout.item_normal_sub, viewGroup,
				false);
		return new ViewHolder(mView);
	}

}
