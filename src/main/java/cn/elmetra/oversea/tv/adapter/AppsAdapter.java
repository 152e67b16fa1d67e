/*
 * Builds the home list of app categories: each row shows the category's name above an
 * AppsHorizontalGridView that receives that category's app data. On bind the row's container gets
 * its resting alpha. A listener on the grid switches the container to the focus alpha while focus
 * is inside the grid, and back to the normal alpha when focus leaves.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.widget.AppsHorizontalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.MenuAppsModel;

import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	List<MenuAppsModel> mList;
	private Context mContext;

	public AppsAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list by reference and redraws every row; null leaves no rows.
	 */
	public void setSubAdapterData(List<MenuAppsModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if (mList != null) {
			holder.mTittle.setText(mList.get(position).getCname());
			holder.mAppsHorizontalGridView.setHomeNormalData(mList.get(position).getData());
			// Alpha values come from string resources parsed with Float.parseFloat, so each must
			// hold a plain number or binding throws NumberFormatException.
			holder.mLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_mLayout_alppha)));
			// A new listener is set on each bind so it always refers to the holder that now shows
			// this position.
			holder.mAppsHorizontalGridView.setOnFocusViewListener(new AppsHorizontalGridView.onFocusViewListener() {

				@Override
				public void lineLayoutFocus(boolean isFocus) {
					if (isFocus) {
						holder.mLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_focus)));

					} else {
						holder.mLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_normal)));
					}

				}
			});

		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_apps, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTittle;
		private LinearLayout mLayout;
		private AppsHorizontalGridView mAppsHorizontalGridView;

		public ViewHolder(View itemView) {
			super(itemView);
			mTittle = (TextView) itemView.findViewById(R.id.tv_tittle);
			mLayout = (LinearLayout) itemView.findViewById(R.id.ll_app_view);
			mAppsHorizontalGridView = (AppsHorizontalGridView) itemView.findViewById(R.id.horizontal_view);
		}
	}
}
