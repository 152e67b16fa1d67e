/*
 * The left-hand navigation menu with five tabs: top, apps, bundle, user and setting. Focusing or
 * clicking a tab maps its label to an index from 0 to 4 and reports it through IFragmentSelected,
 * but only when it differs from the index last recorded. The fragment registers itself as
 * MainPageActivity's BackInterface so the activity can send focus back into the menu.
 * cleanMenuState and reSetMenuState clear and restore the selected look of the tab views held by
 * MenuAdapter.
 */
package cn.elmetra.oversea.tv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.MenuAdapter;
import cn.elmetra.oversea.tv.pub.IFragmentSelected;
import cn.elmetra.oversea.tv.ui.MainPageActivity;
import cn.elmetra.oversea.tv.widget.CustomVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements MainPageActivity.BackInterface {
    private MenuAdapter mMenuAdapter;
    private List<String> mMenuType;
    private CustomVerticalGridView mCustomVerticalGridView;
    protected View mBufferedView;
    private IFragmentSelected iFragmentSelected;
    /**
     * The index of the tab last reported. It starts at 0, so focusing the top tab first reports
     * nothing.
     */
    private int currentFragment = 0;

    /**
     * Must be called before any tab gets focus or a click, because selectFragment calls the
     * listener without a null check.
     */
    public void SetIFragmentSelected(IFragmentSelected fragmentSelected) {
        iFragmentSelected = fragmentSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mBufferedView == null) {
            mBufferedView = inflater.inflate(R.layout.fragment_menu, container, false);
        }
        // The label list is rebuilt on every view creation and handed to a new adapter, so its
        // order fixes the grid positions.
        setMenuData();
        initView();
        ((MainPageActivity) getActivity()).SetBackInterface(this);

        return mBufferedView;


    }

    private void setMenuData() {
        mMenuType = new ArrayList<>();
        mMenuType.add(getString(R.string.tab_top));
        mMenuType.add(getString(R.string.tab_apps));
        mMenuType.add(getString(R.string.tab_bundle));
        mMenuType.add(getString(R.string.tab_user));
        mMenuType.add(getString(R.string.tab_setting));

    }

    private void initView() {
        mCustomVerticalGridView = (CustomVerticalGridView) mBufferedView.findViewById(R.id.vertical_view_menu);
        mMenuAdapter = new MenuAdapter(getActivity(), mMenuType);
        mCustomVerticalGridView.setAdapter(mMenuAdapter);
        mMenuAdapter.setItemOnFocusListener(new MenuAdapter.IItemOnFocusListener() {
            @Override
            public void itemOnFocus(int position) {
                selectFragment(position);

            }
        });
        mMenuAdapter.SetOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                selectFragment(position);

            }
        });


        // Clicking the outer menu container makes the tab grid visible and moves focus into it.
        mBufferedView.findViewById(R.id.ll_menu_total).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomVerticalGridView.setVisibility(View.VISIBLE);
                mCustomVerticalGridView.requestFocus();
            }
        });
    }


    /**
     * Matches by label text rather than by position; position 1 holds tab_apps and yields index 1.
     * Reports happen only on a change: moving focus from top to apps reports 1, and a following
     * click on apps reports nothing.
     */
    private void selectFragment(int position) {
        if (mMenuType.get(position).equals(getString(R.string.tab_top))) {
            if (currentFragment != 0) {
                currentFragment = 0;
                iFragmentSelected.fragmentSelected(0);
            }
        } else if (mMenuType.get(position).equals(getString(R.string.tab_apps))) {
            if (currentFragment != 1) {
                currentFragment = 1;
                iFragmentSelected.fragmentSelected(1);
            }

        } else if (mMenuType.get(position).equals(getString(R.string.tab_bundle))) {
            if (currentFragment != 2) {
                currentFragment = 2;
                iFragmentSelected.fragmentSelected(2);
            }
        } else if (mMenuType.get(position).equals(getString(R.string.tab_user))) {
            if (currentFragment != 3) {
                currentFragment = 3;
                iFragmentSelected.fragmentSelected(3);
            }
        } else if (mMenuType.get(position).equals(getString(R.string.tab_setting))) {
            if (currentFragment != 4) {
                currentFragment = 4;
                iFragmentSelected.fragmentSelected(4);
            }
        }
    }

    @Override
    public void showMenuIcon(boolean isShow) {
        if (isShow) {
            mCustomVerticalGridView.requestFocus();
        }
    }


    /**
     * Clears the selected state of each held item view, looking up holders by keys 0 to size−1 of
     * the adapter's map.
     */
    public void cleanMenuState() {
        if (mMenuAdapter != null && mMenuAdapter.getHodlerMap() != null) {
            for (int i = 0; i < mMenuAdapter.getHodlerMap().size(); i++) {
                if (mMenuAdapter.getHodlerMap().get(i) != null) {
                    mMenuAdapter.getHodlerMap().get(i).itemView.setSelected(false);
                }
            }
        }

    }

    /**
     * Marks as selected only the item at the adapter's focus position, and only if a holder is
     * stored for it.
     */
    public void reSetMenuState() {
        if (mMenuAdapter != null && mMenuAdapter.getHodlerMap() != null) {
            for (int i = 0; i < mMenuAdapter.getHodlerMap().size(); i++) {
                if (mMenuAdapter.getHodlerMap().get(mMenuAdapter.getFocusPosition()) != null) {
                    mMenuAdapter.getHodlerMap().get(mMenuAdapter.getFocusPosition()).itemView.setSelected(true);
                }
            }
        }
    }
}
