/*
 * Lists download, update and uninstall entries in a horizontal grid and starts the matching screen
 * on click. onCreate checks the network once, builds the label list and shows a toast when
 * offline; onCreateView then binds those labels to a fresh adapter. The order in which labels are
 * added fixes what each position means in setOnItemClick, so the two must change together.
 */
package cn.elmetra.oversea.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.UserFragmentAdapter;
import cn.elmetra.oversea.tv.ui.AppUpdateActivity;
import cn.elmetra.oversea.tv.ui.DownloadActivity;
import cn.elmetra.oversea.tv.ui.UninstallActivity;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {

    protected View mBufferedView;
    private HorizontalGridView mHorizontalGridView;
    private UserFragmentAdapter mUserFragmentAdapter;
    /**
     * Read once in onCreate and not refreshed afterwards.
     */
    private boolean isNetwork;

    /**
     * Filled in onCreate, so it is complete before onCreateView hands it to the adapter.
     */
    private List<String> mUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNetwork = NetworkUtils.isNetworkOpen(getActivity());
        mUserType = new ArrayList<>();
        // Runs in onCreate, where the fragment is attached, because it reads strings and
        // resources.
        initUnLogin();
        if (!isNetwork) {
            ToastUtils.show(getActivity(), R.string.network_not_good);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is inflated once, but the adapter and click listener are recreated on every
        // call.
        if (mBufferedView == null) {
            mBufferedView = inflater.inflate(R.layout.fragment_user, container, false);
        }
        mHorizontalGridView = (HorizontalGridView) mBufferedView.findViewById(R.id.user_gridview);
        mUserFragmentAdapter = new UserFragmentAdapter(getActivity());
        mHorizontalGridView.setAdapter(mUserFragmentAdapter);
        mUserFragmentAdapter.setData(mUserType);
        mUserFragmentAdapter.SetOnItemClickLintener(new UserFragmentAdapter.OnItemClickLintener() {
            @Override
            public void itemClick(View view, int position) {
                setOnItemClick(position);
            }
        });

        return mBufferedView;
    }

    private void initUnLogin() {
        mUserType.add(getString(R.string.tab_setting_item_Download));
        mUserType.add(getString(R.string.tab_setting_item_Update));
        // The third label depends on a boolean resource, so resource qualifiers choose between two
        // strings for the uninstall entry.
        if (getResources().getBoolean(R.bool.language_is_tw)) {
            mUserType.add(getString(R.string.tab_setting_item_uninstall));
        } else {
            mUserType.add(getString(R.string.uninstall));
        }
    }

    protected void setOnItemClick(int position) {
        // Positions follow the order used in initUnLogin: 0 download, 1 update, 2 uninstall; other
        // positions are ignored.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), AppUpdateActivity.class));
                break;
            case 2:
                // The uninstall screen receives the extra "appTag" with the value 1.
                startActivity(new Intent(getActivity(), UninstallActivity.class).putExtra("appTag", 1));
                break;
        }
    }


}
