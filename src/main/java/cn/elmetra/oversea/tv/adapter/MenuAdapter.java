/*
 * Drives a menu list whose rows are tab labels, each paired with an icon chosen by matching the
 * label against the localized tab strings. Every bound holder is stored in mHodlerMap under its
 * position. The focus handler uses that map to mark the focused row as selected and clear the
 * others. The last focused position is kept in mPosition for getFocusPosition, while focus and
 * click events go out through the two listener interfaces.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elmetra.oversea.tv.widget.MarqueeTextView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
	private LayoutInflater mLayoutInflater;
	private List<String> mList;
	private OnItemClickListener mOnItemClickListener;
	private Context mContext;
	private IItemOnFocusListener mOnFocusListener;
	/**
	 * Maps position to holder and is filled on each bind; a later bind for the same position
	 * replaces the entry. It is handed out as-is by getHodlerMap.
	 */
	Map<Integer, ViewHolder> mHodlerMap = new HashMap<Integer, ViewHolder>();
	/**
	 * Position that most recently gained focus; it is 0 before any focus event.
	 */
	int mPosition;

	public MenuAdapter(Context mContext, List<String> mList) {
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mList = mList;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private MarqueeTextView mTextView;
		private ImageView mImageView;

		public ViewHolder(View itemView) {
			super(itemView);
			mTextView = (MarqueeTextView) itemView
					.findViewById(R.id.tv_menu_style);
			mImageView = (ImageView) itemView.findViewById(R.id.img_menu_icon);

		}

	}

	public void setItemOnFocusListener(IItemOnFocusListener onFocusListener) {
		this.mOnFocusListener = onFocusListener;
	}

	public interface IItemOnFocusListener {
		void itemOnFocus(int position);
	}

	public interface OnItemClickListener {
		void itemClick(View view, int position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (mList != null) {
			mHodlerMap.put(position, holder);
			String menu = mList.get(position);
			holder.mTextView.setText(menu);
			// Labels are compared with the current locale's tab strings, so the list must hold
			// exactly those strings. A label matching none sets no icon, and the reused view keeps
			// whatever image it already had.
			if (menu.equals(mContext.getString(R.string.tab_top))) {
				holder.mImageView.setImageResource(R.drawable.menu_icon_home_selector);
			} else if (menu.equals(mContext.getString(R.string.tab_apps))) {
				holder.mImageView.setImageResource(R.drawable.menu_icon_apps_selector);
			} else if (menu.equals(mContext.getString(R.string.tab_bundle))) {
				holder.mImageView.setImageResource(R.drawable.menu_icon_bundle_selector);
			} else if (menu.equals(mContext.getString(R.string.tab_user))) {
				holder.mImageView.setImageResource(R.drawable.menu_icon_user_selector);
			} else if (menu.equals(mContext.getString(R.string.tab_setting))) {
				holder.mImageView.setImageResource(R.drawable.menu_icon_setting_selector);
			}
			holder.itemView
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// Recorded before the listener runs, so a listener that calls
								// getFocusPosition already sees the new position.
								mPosition = position;
								if (mOnFocusListener != null) {
									mOnFocusListener.itemOnFocus(position);
								}
								// On focus, setMarquee is given true and ellipsize becomes MARQUEE
								// so a long label can scroll. Losing focus sets END, which cuts
								// the label back to a trailing ellipsis.
								holder.mTextView.setMarquee(hasFocus);
								holder.mTextView
										.setEllipsize(TextUtils.TruncateAt.MARQUEE);
								holder.mTextView
										.setTextColor(mContext
												.getResources()
												.getColor(R.color.menu_text_color_focus));
								// Walks keys 0 to size-1 of the map, skipping missing ones, and
								// sets selected only on the focused position. For example, with
								// rows 0 to 4 bound and row 2 focused, row 2 becomes selected and
								// rows 0, 1, 3 and 4 are cleared.
								for (int i = 0; i < mHodlerMap.size(); i++) {
									if (mHodlerMap.get(i) != null) {
										mHodlerMap.get(i).itemView.setSelected((i == position));
									}

								}
							} else {
								holder.mTextView
										.setEllipsize(TextUtils.TruncateAt.END);
								holder.mTextView.setTextColor(mContext
										.getResources().getColor(
												R.color.menu_text_color_normal));
							}

						}
					});
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No null check here, so SetOnItemClickListener must be called before a row
					// can be clicked.
					mOnItemClickListener.itemClick(v, position);
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View itemView = mLayoutInflater.inflate(R.layout.item_menu, viewGroup,
				false);

		return new ViewHolder(itemView);
	}

	public void SetOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;

	}

	public Map<Integer, ViewHolder> getHodlerMap() {
		return mHodlerMap;
	}
	
	public int getFocusPosition(){
		return mPosition;
	}

}
