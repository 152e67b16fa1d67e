/*
 * Builds the two fixed rows of the settings screen, upgrade at position 0 and about at position 1,
 * from string and drawable resources instead of a data list. Each row swaps between a focus frame
 * and a resting frame as focus moves, zooming on focus. A click passes the row's position to the
 * click listener, which must be set first because it is called without a null check.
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

public class SettingFragmentAdapter extends
		RecyclerView.Adapter<SettingFragmentAdapter.ViewHolder> {

	private Context mContext;
	private OnItemClickLintener mOnItemClickLintener;
	private LayoutInflater mInflater;

	/**
	 * Positions double as row types, and getItemCount returns 2 to match these two constants.
	 */
	private static final int SETTING_TYPE_UPGRADE = 0;// 升级
	private static final int SETTING_TYPE_ABOUT = 1;// 关于

	public SettingFragmentAdapter(Context mContext) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	public void SetOnItemClickLintener(
			OnItemClickLintener onItemClickListener) {
		this.mOnItemClickLintener = onItemClickListener;
	}

	public interface OnItemClickLintener {
		void itemClick(View view, int position);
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

	@Override
	public int getItemCount() {
		// Fixed at the number of setting rows; adding a row needs a new constant, a branch in
		// onBindViewHolder and a larger count here.
		return 2;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		if (position == SETTING_TYPE_UPGRADE) {
			// The language_is_tw boolean resource picks the upgrade label: true uses
			// setting_item_upgrade, otherwise update_btn_confirm is used.
			if(mContext.getResources().getBoolean(R.bool.language_is_tw)){
				holder.mTvUserType.setText(mContext.getString(R.string.setting_item_upgrade));
			}else{
				holder.mTvUserType.setText(mContext.getString(R.string.update_btn_confirm));
			}
			
			holder.mImgIcon.setImageResource(R.drawable.setting_upgrade);
		} 
		else if (position == SETTING_TYPE_ABOUT) {
			holder.mTvUserType.setText(mContext
					.getString(R.string.setting_about));
			holder.mImgIcon.setImageResource(R.drawable.setting_about);
		} 

		holder.itemView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@SuppressLint("NewApi")
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The focus frame and the resting frame sit on two different containers,
						// so each branch sets one and clears the other to keep only one frame
						// showing.
						if (hasFocus) {
							ViewZoomIn.startAnimation(v);
							v.findViewById(R.id.ll_item_focus)
									.setBackground(
											mContext.getResources().getDrawable(
													R.drawable.item_user_focus_frame));
							v.findViewById(R.id.rl_item_normal).setBackground(null);
						} else {
							v.clearAnimation();
							v.findViewById(R.id.ll_item_focus).setBackground(
									null);
							v.findViewById(R.id.rl_item_normal)
									.setBackground(
											mContext.getResources()
													.getDrawable(
															R.drawable.item_user_normal_frame));
						}
					}
				});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickLintener.itemClick(v, position);
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View mView = mInflater.inflate(R.layout.item_user, viewGroup,
				false);
		return new ViewHolder(mView);
	}
}
