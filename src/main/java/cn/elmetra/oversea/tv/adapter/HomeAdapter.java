/*
 * Builds the home screen as vertical rows, each with a title and a horizontal grid of apps.
 * setSubAdapterNewData supplies the titles, whose count sets the number of rows, and the HomeModel
 * that feeds the grids. Row 0 uses a large banner layout filled with banner apps, row 1 gets top
 * apps and row 2 new apps. The inner grids report focus back through listeners, and the adapter
 * answers by changing the alpha of the row's title or layout, reading each alpha from a string
 * resource.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.widget.HomeLargeGridView;
import cn.elmetra.oversea.tv.widget.NormalHorizontalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.HomeModel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private static final int VIEW_TYPE_POPULAR = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private List<String> mHomeList;
    private HomeModel mHomeModel;

    private Context mContext;
    private LayoutInflater mInflater;

    public HomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Both values are kept by reference and every row is redrawn; rows are filled only when both
     * are non-null, otherwise a bound row keeps its previous content.
     */
    public void setSubAdapterNewData(HomeModel homeModel, List<String> typeList) {
        mHomeList = typeList;
        mHomeModel = homeModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHomeList == null ? 0 : mHomeList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mHomeList != null && mHomeModel != null) {
            holder.mTittle.setText(mHomeList.get(position));
            //设置大图数据源，处理大图界面焦点变化时子标题的背景色
            if (position == VIEW_TYPE_POPULAR) {
                // The alpha values are string resources parsed on each use, so they must hold text
                // that Float.parseFloat accepts, or binding throws NumberFormatException.
                holder.mTittle.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_mLayout_alppha)));
                holder.mHomeLargeGridView.setHomeLargeData(mHomeModel.getBannerApps());
                // Selection starts on the first banner each time row 0 is bound.
                holder.mHomeLargeGridView.setSelectedPosition(0);
                holder.mHomeLargeGridView.setOnItemFocusListener(new HomeLargeGridView.OnItemFocusListener() {
                    @Override
                    public void itemFocus(boolean isFocus) {
                        if (isFocus) {
                            holder.mTittle.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_focus)));
                        } else {
                            holder.mTittle.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_item_alpha_normal)));
                        }
                    }
                });
            } else if (position == 1) {
                // Rows after index 2 get a title and focus handling, but no grid data from this
                // method.
                holder.mHomeNormalGridView.setHomeNormalData(mHomeModel.getTopApps());
            } else if (position == 2) {
                holder.mHomeNormalGridView.setHomeNormalData(mHomeModel.getNewApps());
            }
            //处理普通子界面焦点变化时子标题的背景色
            if (position != VIEW_TYPE_POPULAR) {
                // Every row except the banner row starts at the base alpha and switches between
                // the focus and normal alpha as its grid gains or loses focus.
                holder.mLayout.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.home_mLayout_alppha)));
                holder.mHomeNormalGridView.setOnFocusViewListener(new NormalHorizontalGridView.onFocusViewListener() {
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
    }

    /**
     * Only position 0 gets the popular type, which ties the large layout to the row that binding
     * fills with banner data.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_POPULAR;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_POPULAR:
                view = mInflater.inflate(R.layout.item_home_large, viewGroup, false);
                break;
            case VIEW_TYPE_NORMAL:
            default:
                view = mInflater.inflate(R.layout.item_home_normal, viewGroup, false);
                break;
        }

        return new ViewHolder(view, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTittle;
        private LinearLayout mLayout;
        private HomeLargeGridView mHomeLargeGridView;
        private NormalHorizontalGridView mHomeNormalGridView;

        /**
         * The large grid is looked up only for the popular type, so it stays null in normal rows;
         * binding touches it only at position 0.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            mTittle = (TextView) itemView.findViewById(R.id.tv_tittle);
            mLayout = (LinearLayout) itemView.findViewById(R.id.ll_normal_view);
            mHomeNormalGridView = (NormalHorizontalGridView) itemView.findViewById(R.id.horizontal_view);
            if (viewType == VIEW_TYPE_POPULAR) {
                mHomeLargeGridView = (HomeLargeGridView) itemView.findViewById(R.id.horizontal_large_view);
            }
        }
    }
}
