/*
 * Shows the home page rows (popular, top and new) built from DataProVider.homeModel in a vertical
 * grid. onCreate reads the row titles from string resources. onCreateView reuses a cached inflated
 * view, binds a fresh HomeAdapter, fills it at once if the model is already loaded, and schedules
 * one more fill ten seconds later.
 */
package cn.elmetra.oversea.tv.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.HomeAdapter;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.widget.CustomVerticalGridView;
import cn.elmetra.oversea.tv.widget.LoadAnimateImageView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private HomeAdapter mHomeAdapter;
    private CustomVerticalGridView mVerticalGridView;
    protected View mBufferedView;
    private LoadAnimateImageView mLoadAnimateImageView;
    /**
     * Three titles in fixed order, passed together with the model to the adapter.
     */
    private List<String> mHomeCategory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBufferedView == null) {
            mBufferedView = inflater.inflate(R.layout.fragment_public, container, false);
        }
        mLoadAnimateImageView = (LoadAnimateImageView) mBufferedView.findViewById(R.id.animate_loading);
        mVerticalGridView = (CustomVerticalGridView) mBufferedView.findViewById(R.id.vertical_view);
        mHomeAdapter = new HomeAdapter(getActivity());
        mVerticalGridView.setAdapter(mHomeAdapter);
        if (DataProVider.homeModel != null) {
            setData();
        }
        // Runs 10000 ms after view creation whether or not the first fill happened, so a model
        // loaded in the meantime is shown. homeModel is passed as is, even if it is still null.
        mVerticalGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 10000);

        return mBufferedView;
    }

    private void initData() {
        mHomeCategory = new ArrayList<>();
        mHomeCategory.add(getString(R.string.home_title_popular));
        mHomeCategory.add(getString(R.string.home_title_top));
        mHomeCategory.add(getString(R.string.home_title_new));
    }

    public void setData() {
        mHomeAdapter.setSubAdapterNewData(DataProVider.homeModel, mHomeCategory);
    }

    public void showLoading() {
        // The view is looked up again in mBufferedView, so onCreateView must have run first.
        mLoadAnimateImageView = (LoadAnimateImageView) mBufferedView.findViewById(R.id.animate_loading);
        mLoadAnimateImageView.setVisibility(View.VISIBLE);


    }

    public void hideLoading() {
        mLoadAnimateImageView.setVisibility(View.GONE);
    }
}
