/*
 * Shows a strip of screenshot images, one per URL in the list, decoded through the shared
 * ImageLoader with cached, reduced-size settings. A focused item zooms in and is reported to the
 * focus listener with its view. A click reports the item's position to the click listener. Both
 * listeners are called without a null check, so both setters must run before items can take focus
 * or be clicked.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ScreenshotsAdapter extends
		RecyclerView.Adapter<ScreenshotsAdapter.ViewHodler> {
	private LayoutInflater mInflater;
	private List<String> mImagUrl;
	private IItemFocusListener mItemFocusListener;
	private IItemClickListener mItemClickListener;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	public ScreenshotsAdapter(Context mContext, List<String> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mImagUrl = mList;
		mImageLoader=ImageLoader.getInstance();
	}

	public void setItemFocusListener(IItemFocusListener mItemFocusListenter) {
		this.mItemFocusListener = mItemFocusListenter;
	}

	public void setItemClickListener(IItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public interface IItemFocusListener {
		void itemFocus(View view);
	}

	public interface IItemClickListener {
		void itemClick(View view, int position);
	}

	public static class ViewHodler extends RecyclerView.ViewHolder {
		ImageView mImgScreens;

		public ViewHodler(View itemView) {
			super(itemView);
			mImgScreens = (ImageView) itemView.findViewById(R.id.img_screen_bg);

		}

	}

	@Override
	public int getItemCount() {
		// A null URL list counts as empty.
		return mImagUrl != null ? mImagUrl.size() : 0;
	}

	@Override
	public void onBindViewHolder(ViewHodler hodler, final int position) {
		// The options are rebuilt on each bind and replace the previous value of options; every
		// bind produces the same settings.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder
				.cacheInMemory(true).cacheOnDisc(true);
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, which halves bitmap
		// memory but drops alpha. IN_SAMPLE_INT decodes at a whole-number reduction factor: a
		// 1920-pixel-wide image shown in a 480-pixel-wide view can be decoded at a quarter of its
		// width.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		options = optionsBuilder.build();
		mImageLoader.displayImage(mImagUrl.get(position),
				hodler.mImgScreens, options);

		hodler.itemView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// The zoom starts before the listener hears of focus; losing focus
							// only clears the animation and sends no notice.
							ViewZoomIn.startAnimation(v);
							mItemFocusListener.itemFocus(v);
						} else {
							v.clearAnimation();
						}
					}
				});

		hodler.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemClickListener.itemClick(v, position);
			}
		});

	}

	@Override
	public ViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View mView = mInflater.inflate(R.layout.item_screenshots, viewGroup,
				false);
		return new ViewHodler(mView);
	}

}
