/*
 * Lists the user's purchased apps, each row showing name, purchase date, dollar price and an icon
 * loaded through the shared ImageLoader. The list arrives through setData, which swaps the
 * reference and redraws everything; until then the count is zero. The purchase date is read as
 * yyyy-MM-dd, turned into epoch milliseconds and written back out as dd-MM-yyyy. Focus only zooms
 * a row in and out.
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

import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.MyBuyAppsModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<MyBuyAppsModel> mList;

	public OrdersAdapter(Context context) {
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.mActivity = (Activity) context;
		this.mInflater = LayoutInflater.from(context);

		mImageLoader = ImageLoader.getInstance();
	}

	public void setData(List<MyBuyAppsModel> list) {
		this.mList = list;
		// notifyDataSetChanged rebinds every visible row, since no finer change information is
		// given; passing null leaves the adapter empty.
		notifyDataSetChanged();
	}

	public void onViewRecycled(ViewHolder holder) {
		// Puts the placeholder back so a reused row shows it, rather than the previous app's icon,
		// until the next bind's load displays.
		holder.mImagIcon.setImageResource(R.drawable.app_item_default);// 停止加载图片
		super.onViewRecycled(holder);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView mImagIcon;
		private TextView mTvTitle, mTvOrderDate, mTvOrderPrice;
		private LinearLayout mLayoutBg;
		private ImageView mImagIconBg;

		public ViewHolder(View itemView) {
			super(itemView);
			mImagIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvOrderDate = (TextView) itemView.findViewById(R.id.tv_order_date);
			mTvOrderPrice = (TextView) itemView
					.findViewById(R.id.tv_order_price);
			mLayoutBg = (LinearLayout) itemView.findViewById(R.id.title_layout);
			mImagIconBg = (ImageView) itemView.findViewById(R.id.img_icon_bg);
		}

	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		MyBuyAppsModel item = mList.get(position);
		holder.mTvTitle.setText(item.getName());
		// The round trip through milliseconds reorders the fields, so a yyyy-MM-dd value comes
		// back as dd-MM-yyyy. The day stays the same because both formatters use the default time
		// zone.
		holder.mTvOrderDate.setText(getDateToString(getStringToDateKonka(item.getBuyTime())));
		holder.mTvOrderPrice.setText("$" + item.getPrice());
		mImageLoader.displayImage(item.getIconAddr(), holder.mImagIcon);

		holder.itemView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View mView = mInflater
				.inflate(R.layout.item_orders, viewGroup, false);
		return new ViewHolder(mView);
	}

	/**
	 * SimpleDateFormat.parse(String) reads only as much of the start of the text as the pattern
	 * needs, so trailing time text is ignored. If parsing fails, date keeps its starting value of
	 * the current moment and the row shows today's date.
	 */
	private long getStringToDateKonka(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static String getDateToString(long time) {
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		return sf.format(date);
	}
}
