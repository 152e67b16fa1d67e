/*
 * Shows a short menu of user-section entries whose labels come from the list passed to setData,
 * picking each icon by row position: 0, 1 and 2 get the download, update and uninstall icons. A
 * row that gains focus zooms and swaps from its normal frame to its focus frame, and losing focus
 * reverses this. A click is forwarded with the row position to the listener set through
 * SetOnItemClickLintener.
 */
package cn.elmetra.oversea.tv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.List;

public class UserFragmentAdapter extends
		RecyclerView.Adapter<UserFragmentAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private List<String> mList;
	private OnItemClickLintener mOnItemClickLintener;
	private Context mContext;
	
	/**
	 * These position constants, not the list contents, decide the icon, so the list must be
	 * ordered to match. A row at position 3 or beyond keeps whatever icon its layout or an earlier
	 * bind left on it.
	 */
	private static final int USER_TYPE_DOWNLOAD_MANAGER = 0;
	private static final int USER_TYPE_APP_UPDATE = 1;
	private static final int USER_TYPE_APP_UNINSTALL = 2;

	public UserFragmentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void SetOnItemClickLintener(OnItemClickLintener onItemClickLintener) {
		mOnItemClickLintener = onItemClickLintener;
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// There is no null check here, but getItemCount returns 0 for a null list, so no bind
		// happens then.
		holder.mTvUserType.setText(mList.get(position));
		if (position == USER_TYPE_DOWNLOAD_MANAGER) {
			holder.mImgIcon.setImageResource(R.drawable.user_download_icon);
		} else if (position == USER_TYPE_APP_UPDATE) {
			holder.mImgIcon.setImageResource(R.drawable.user_update_icon);
		} else if (position == USER_TYPE_APP_UNINSTALL) {
			holder.mImgIcon
					.setImageResource(R.drawable.user_uninstall_icon);
		}
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ViewZoomIn.startAnimation(v);
					// On focus the inner focus layout gets the highlighted frame and the normal
					// layout loses its frame, so only one frame is visible at a time.
					v.findViewById(R.id.ll_item_focus).setBackground(
							mContext.getResources().getDrawable(
									R.drawable.item_user_focus_frame));
					v.findViewById(R.id.rl_item_normal).setBackground(null);
				} else {
					v.clearAnimation();
					v.findViewById(R.id.ll_item_focus).setBackground(null);
					v.findViewById(R.id.rl_item_normal).setBackground(
							mContext.getResources().getDrawable(
									R.drawable.item_user_normal_frame));
				}
			}
		});
		// The click listener is replaced on each bind so that it reports the row's current
		// position; the item listener must be set before clicks happen.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnItemClickLintener.itemClick(v, position);
			}
		});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_user, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView mImgIcon;
		private TextView mTvUserType;

		public ViewHolder(View itemView) {
			super(itemView);
			mImgIcon = (ImageView) itemView.findViewById(R.id.img_user_icon);
			mTvUserType = (TextView) itemView.findViewById(R.id.tv_userType);
		}

	}

	public interface OnItemClickLintener {
		void itemClick(View v, int position);
	}
}
