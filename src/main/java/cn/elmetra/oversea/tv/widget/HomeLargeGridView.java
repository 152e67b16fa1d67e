/*
 * A horizontal leanback grid that shows banner entries through a HomeLargeAdapter sharing this
 * view's list. Only entries accepted by getBannerList are kept. Each constructor attaches the
 * adapter and routes its item focus events to the OnItemFocusListener.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;

import cn.elmetra.oversea.tv.adapter.HomeLargeAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;

import com.elmetra.asp_api.model.BannerAppsModel;

import java.util.ArrayList;
import java.util.List;

public class HomeLargeGridView extends HorizontalGridView {
    private List<BannerAppsModel> mList = new ArrayList<>();
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * passed context. The adapter gets mList itself, which lets setHomeLargeData update the rows
     * by refilling that list and notifying the adapter.
     */
    private HomeLargeAdapter mHomeLargeAdapter = new HomeLargeAdapter(getContext(), mList);
    private OnItemFocusListener onItemFocusListener;

    public HomeLargeGridView(Context context) {
        super(context);
        setAdapter(mHomeLargeAdapter);
        onItemFocus();
    }

    public HomeLargeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mHomeLargeAdapter);
        onItemFocus();
    }

    public HomeLargeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdapter(mHomeLargeAdapter);
        onItemFocus();
    }

    public void setOnItemFocusListener(OnItemFocusListener onItemFocusListener) {
        this.onItemFocusListener = onItemFocusListener;
    }

    public void setHomeLargeData(List<BannerAppsModel> list) {
        // Null or empty input is ignored, and the previous rows stay.
        if (list != null && list.size() > 0 && mList != null) {
            mList.clear();
            mList.addAll(getBannerList(list));
            mHomeLargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * banner类型的广告位
     */
    private List<BannerAppsModel> getBannerList(List<BannerAppsModel> bannerAppsModels) {
        // Type 1 entries are kept only at position 0, with a non-null app whose package
        // BlackListClear does not report as black. Type 3 entries are always kept, and every other
        // type is dropped. Input order is preserved.
        List<BannerAppsModel> list = new ArrayList<>();
        for (BannerAppsModel bannerAppsModel : bannerAppsModels) {
            if (bannerAppsModel.getBannerType() == 1 && bannerAppsModel.getPosition() == 0 && bannerAppsModel.getBannerApp() != null && !BlackListClear.isBlack(bannerAppsModel.getBannerApp().getPackageName())) {
                list.add(bannerAppsModel);
            } else if (bannerAppsModel.getBannerType() == 3) {
                list.add(bannerAppsModel);
            }
        }
        return list;
    }

    private void onItemFocus() {
        mHomeLargeAdapter.setOnLargeItemFocusListener(new HomeLargeAdapter.OnLargeItemFocusListener() {
            @Override
            public void itemFocus(boolean isFocus) {
                // Forwarded without a null check, so setOnItemFocusListener must be called before
                // any item can gain or lose focus.
                onItemFocusListener.itemFocus(isFocus);
            }
        });
    }

    public interface OnItemFocusListener {
        void itemFocus(boolean isFocus);
    }
}
