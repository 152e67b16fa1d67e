/*
 * Shows the top-level app menu entries from the shared home model in a vertical grid. onCreateView
 * inflates the layout once and reuses it, then binds a new AppsAdapter. It either fills the
 * adapter right away from DataProVider.homeModel or shows the loading animation. setData can be
 * called later, once the model has arrived, to fill the grid and hide the animation.
 */
package cn.elmetra.oversea.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.AppsAdapter;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.widget.CustomVerticalGridView;
import cn.elmetra.oversea.tv.widget.LoadAnimateImageView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.MenuAppsModel;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends BaseFragment {
    private AppsAdapter mAppsAdapter;
    private CustomVerticalGridView mVerticalGridView;
    protected View mBufferedView;
    private LoadAnimateImageView mLoadAnimateImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the same hierarchy is returned
        // again, while the adapter and view lookups are redone each time.
        if (mBufferedView == null) {
            mBufferedView = inflater.inflate(R.layout.fragment_public, container, false);
        }
        mLoadAnimateImageView = (LoadAnimateImageView) mBufferedView.findViewById(R.id.animate_loading);
        mAppsAdapter = new AppsAdapter(getActivity());
        mVerticalGridView = (CustomVerticalGridView) mBufferedView.findViewById(R.id.vertical_view);
        mVerticalGridView.setAdapter(mAppsAdapter);
        if (DataProVider.homeModel != null) {
            setData();
        } else {
            showLoading();
        }

        return mBufferedView;
    }

    public void setData() {
        // Requires DataProVider.homeModel to be non-null, so callers must wait until it is loaded.
        mAppsAdapter.setSubAdapterData(getAppList(DataProVider.homeModel.getMenuApps()));
        hideLoading();
    }

    public void showLoading() {
        mLoadAnimateImageView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadAnimateImageView.setVisibility(View.GONE);
    }

    /**
     * Picks top-level entries. As soon as an entry with an empty parentId is met, the whole input
     * list is returned unchanged; otherwise only entries whose parentId is "0" are kept. Parent
     * ids "0","7","0" give the first and third entries, "0","" give all of them, and a null input
     * gives an empty list.
     */
    private List<MenuAppsModel> getAppList(List<MenuAppsModel> list) {
        List<MenuAppsModel> modelList = new ArrayList<>();
        if (list != null) {
            for (MenuAppsModel menuAppsModel : list) {
                if (TextUtils.isEmpty(menuAppsModel.getParentId())) {
                    modelList = list;
                    return modelList;
                } else {
                    if ("0".equals(menuAppsModel.getParentId())) {
                        modelList.add(menuAppsModel);
                    }
                }
            }
        }

        return modelList;
    }

}
