/*
 * Shows a horizontal grid of settings entries and opens a screen for the chosen one. The inflated
 * root is kept in a field and reused on later onCreateView calls, while the grid lookup, adapter
 * and click listener are rebuilt on each call through initView.
 */
package cn.elmetra.oversea.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.SettingFragmentAdapter;
import cn.elmetra.oversea.tv.ui.AboutActivity;
import cn.elmetra.oversea.tv.ui.CheckUpgradeActivity;
import cn.elmetra.tecon.vstoresubclient.R;

public class SettingFragment extends BaseFragment {

    private HorizontalGridView mHorizontalGridView;
    private SettingFragmentAdapter mAdapter;

    /**
     * Inflated once and kept for the fragment's life, so coming back to the fragment reuses the
     * same view tree instead of inflating again.
     */
    protected View mBufferedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mBufferedView == null) {
            // Passing false for attach leaves adding the view to the container to the fragment
            // framework.
            mBufferedView = inflater.inflate(R.layout.fragment_setting, container, false);
        }
        // Must run after the root exists, since initView looks up the grid inside mBufferedView.
        initView();
        return mBufferedView;
    }

    private void initView() {
        mHorizontalGridView = (HorizontalGridView) mBufferedView.findViewById(R.id.setting_gridview);
        mAdapter = new SettingFragmentAdapter(getActivity());
        mHorizontalGridView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickLintener(new SettingFragmentAdapter.OnItemClickLintener() {
            @Override
            public void itemClick(View view, int position) {
                // Position 0 opens the upgrade check and 1 the about screen; any other position
                // does nothing.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), CheckUpgradeActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                }
            }
        });
    }
}
