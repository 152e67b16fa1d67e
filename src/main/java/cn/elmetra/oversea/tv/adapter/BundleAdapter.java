/*
 * Lists bundles, each row a titled BundleHorizontalGridView of apps taken from either a
 * SubjectAppModel or a MenuAppsModel. A row holds two copies of the title, one on top and one at
 * the left, and shows the grid's item count followed by the tab_apps string. The grid is refilled
 * only when the holder was not last bound to that position, as tracked in map. Focus inside the
 * grid raises the row's alpha and moves the title from the top to the left.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.widget.BundleHorizontalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.MenuAppsModel;
import com.elmetra.asp_api.model.SubjectAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BundleAdapter extends RecyclerView.Adapter<BundleAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private List<Object> mList;
	private Context mContext;
	/**
	 * Positions already bound, each with the holder whose grid holds its apps; a bind of that same
	 * holder does not refill the grid. setData clears the map.
	 */
	HashMap<Integer, ViewHolder> map = new HashMap<Integer, ViewHolder>();

	public BundleAdapter(Context mContext) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	/**
	 * Clearing map makes every grid refill from the new list on its next bind.
	 */
	public void setData(List<Object> mList) {
		this.mList = mList;
		map.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		if (mList != null) {

			Object itemData = mList.get(position);
			if (itemData != null) {
				if (itemData instanceof SubjectAppModel) {
					SubjectAppModel subject = (SubjectAppModel) itemData;
					holder.mTvTopTitle.setText(subject.getSubjectName());
					holder.mTvLeftTitle.setText(subject.getSubjectName());
					// Before the new mapping, the holder's old entry is dropped, so a holder maps
					// to at most one position. A holder bound at 0 and then reused at 5 loses the
					// 0 entry, so a later bind of 0 refills with whatever holder gets it.
					if (map.get(position) != holder) {
						// The apps are copied into a fresh List<Object> because that is the type
						// the grid's setData takes.
						List<Object> data = new ArrayList<Object>();
						data.addAll(subject.getSubjectApps());
						holder.mBundleHorizontalGridView.setData(data);
						map.values().remove(holder);
						map.put(position, holder);
					}
				} else if (itemData instanceof MenuAppsModel) {
					MenuAppsModel menu = (MenuAppsModel) itemData;
					holder.mTvTopTitle.setText(menu.getCname());
					holder.mTvLeftTitle.setText(menu.getCname());
					if (map.get(position) != holder) {
						List<Object> data = new ArrayList<Object>();
						data.addAll(menu.getData());
						holder.mBundleHorizontalGridView.setData(data);
						map.values().remove(holder);
						map.put(position, holder);
					}
				}
				// The count is read from the grid after any refill, so a grid whose getItemCount
				// is 12 shows 12 directly followed by the tab_apps text.
				holder.mTvAppNumber.setText(holder.mBundleHorizontalGridView.getItemCount() + mContext.getString(R.string.tab_apps));
				holder.mBundleLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_mLayout_alppha)));

				// Focus in the grid hides the top title and shows the left one; focus leaving does
				// the opposite and restores the normal alpha.
				holder.mBundleHorizontalGridView.setOnChildFocusListener(new BundleHorizontalGridView.OnChildFocusListener() {

					@Override
					public void onRequestChildFocus(View child, Boolean hasFocus) {
						if (hasFocus) {
							holder.mBundleLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_focus)));
							holder.mTvTopTitle.setVisibility(View.GONE);
							holder.mLlLeftTitle.setVisibility(View.VISIBLE);
						} else {
							holder.mTvTopTitle.setVisibility(View.VISIBLE);
							holder.mBundleLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_normal)));
							holder.mLlLeftTitle.setVisibility(View.GONE);
						}

					}
				});
			}
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_bundle, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTvLeftTitle, mTvTopTitle;
		private BundleHorizontalGridView mBundleHorizontalGridView;
		private LinearLayout mBundleLayout;
		private LinearLayout mLlLeftTitle;
		private TextView mTvAppNumber;

		public ViewHolder(View itemView) {
			super(itemView);
			mTvTopTitle = (TextView) itemView.findViewById(R.id.tv_top_tittle);
			mTvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_tittle);
			mTvAppNumber = (TextView) itemView.findViewById(R.id.tv_app_number);
			mLlLeftTitle = (LinearLayout) itemView.findViewById(R.id.ll_left_title);
			mBundleLayout = (LinearLayout) itemView.findViewById(R.id.ll_bundle_view);
			mBundleHorizontalGridView = (BundleHorizontalGridView) itemView.findViewById(R.id.horizontal_view);
		}
	}

}
