/*
 * Hosts a TV main page with a menu fragment in header_container and one of five content fragments
 * in rows_container. Tabs are created lazily and then only hidden or shown. On create it restores
 * saved globals, builds the fragments and wires the search orb. It then sends the launchable apps
 * to the server for an update check, queues downloads for updates that need them, and only after
 * that loads home data into the home and apps fragments. Focus changes reported by
 * CustomFrameLayout set mainFocusTag and slide the content by animating its margins.
 * dispatchKeyEvent reads the same tag to route Back and D-pad keys.
 */
package cn.elmetra.oversea.tv.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import cn.elmetra.oversea.tv.fragment.AppsFragment;
import cn.elmetra.oversea.tv.fragment.BaseFragment;
import cn.elmetra.oversea.tv.fragment.BundleFragment;
import cn.elmetra.oversea.tv.fragment.HomeFragment;
import cn.elmetra.oversea.tv.fragment.MenuFragment;
import cn.elmetra.oversea.tv.fragment.SettingFragment;
import cn.elmetra.oversea.tv.fragment.UserFragment;
import cn.elmetra.oversea.tv.mgr.AppDataManager;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.pub.IFragmentSelected;
import cn.elmetra.oversea.tv.utils.AnimationUtils;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.Utils;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.oversea.tv.widget.CustomFrameLayout;
import cn.elmetra.tecon.vstoresubclient.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.receiver.StaticInstallReceiver;
import com.elmetra.asp_api.model.AvailableUpdatesAppModel;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.HomeModel;
import com.elmetra.asp_api.model.InstalledPkgsModel;
import com.elmetra.asp_api.model.PkgsListModel;
import com.elmetra.asp_api.net.ServerApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainPageActivity extends BaseActivity implements IFragmentSelected{
    /**
     * Created once, by the first fragmentSelected call in onCreate; onStart, the focus listener
     * and key handling dereference it without a null check, so that call must come first.
     */
    private MenuFragment menuFragment;
    /**
     * Always the same instance as one of the five tab fields below: the one fragmentSelected last
     * chose and showed.
     */
    private Fragment mainFragment;
    private CustomFrameLayout customFrameLayout;
    private ImageView orbView;
    /**
     * Stays -1 until a container first takes focus, then holds MenuFragmentTag or MainFragmentTag;
     * comparing against it makes the slide animations run only when focus crosses between
     * containers.
     */
    private int mainFocusTag = -1;
    public static final int MenuFragmentTag = 1;
    public static final int MainFragmentTag = 2;
    /**
     * Set when a toggle animation starts, not when toggleHeadersFragment is called, and read by
     * the menu click listener from onStart.
     */
    private boolean navigationDrawerOpen;
    private DownloadManager downloadManager;
    private StaticInstallReceiver mStaticInstallReceiver;
    /**
     * Fraction of the drawer width the content moves by; for a 300 px drawer, delta is 234 px.
     */
    private static float NAVIGATION_DRAWER_SCALE_FACTOR = 0.78f;

    /**
     * One instance per tab, created on first selection and kept afterwards, so a tab keeps its
     * state while hidden.
     */
    private HomeFragment mHomeFragment = null;
    private AppsFragment  mAppsFragment = null;
    private BundleFragment mBundleFragment = null;
    private UserFragment mUserFragment = null;
    private SettingFragment mSettingFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);
        // Runs first so the static globals are back before the token is read for the server
        // requests below.
        getSavedData(savedInstanceState);
        // Must be set before getAvailableUpdatesApp, whose success callback uses it for every
        // update.
        downloadManager = DownloadService.getDownloadManager();
        // Must precede getAvailableUpdatesApp so mHomeFragment exists when the posted showLoading
        // runs.
        initFragment();
        initSearch();
        getAvailableUpdatesApp();
        registerCustomReceiver();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached only if the menu view already exists at this start; otherwise
        // this start adds none.
        if (menuFragment.getView() != null){
            menuFragment.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click moves focus to the menu only while the drawer is closed.
                    if (!navigationDrawerOpen)
                        menuFragment.getView().requestFocus();
                }
            });
        }
    }

    /**
     * 注冊自定義廣播監聽
     *
     */
    private void registerCustomReceiver(){
        // Registered once from onCreate and unregistered in onDestroy.
        mStaticInstallReceiver = new StaticInstallReceiver();
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of the three actions.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        registerReceiver(mStaticInstallReceiver,filter);
    }

    /**
     * 存在更新列表
     *
     */
    private void getAvailableUpdatesApp() {
        // Posted because the commit() in fragmentSelected runs asynchronously, and the home
        // fragment may not be attached yet; it runs before any answer can hide it again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHomeFragment != null){
                    mHomeFragment.showLoading();
                }

            }
        });
        // The installed launchable apps are the list the server checks for newer versions.
        List<InstalledPkgsModel> installedPkgsModelList = AppDataManager.getLaunchAppList(this);
        PkgsListModel pkgsListModel = new PkgsListModel();
        pkgsListModel.setPkgs(installedPkgsModelList);

        // The same value that onSaveInstanceState stores under the key Token.
        Subscription subscription = ServerApi.getUpdateApps(SharedPreferencesUtil.fetchDataByType(this), pkgsListModel)
                .map(new Func1<BaseDatasResponse<List<AvailableUpdatesAppModel>>, List<AvailableUpdatesAppModel>>() {
                    @Override
                    public List<AvailableUpdatesAppModel> call(BaseDatasResponse<List<AvailableUpdatesAppModel>> response) {
                        // A reply without an update list means no updates.
                        return response.datas != null ? response.datas : new ArrayList<AvailableUpdatesAppModel>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AvailableUpdatesAppModel>>() {
                    @Override
                    public void call(List<AvailableUpdatesAppModel> serverModel) {

                        Log.d("MainPageActivity", "AvailableUpdatesApp info:" + serverModel.toString());

                        // Published as shared static data before the download loop runs.
                        DataProVider.availableUpdatesAppModel = serverModel;


                        for (AvailableUpdatesAppModel availableUpdatesAppModel : serverModel) {
                            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(availableUpdatesAppModel.getPkg());
                            // A package is skipped when it already has a download record in any
                            // state other than 7; a package with no record, or one in state 7,
                            // gets a new update task.
                            if (downloadInfo != null && downloadInfo.getState() != 7) {
                                continue;
                            }else {

                                GetRequest request = OkGo.get(availableUpdatesAppModel.getFileAddress());

                                // The task is keyed by package name and carries the model and the
                                // GET request for its file address.
                                downloadManager.setUpdateTask(availableUpdatesAppModel.getPkg(), availableUpdatesAppModel, request);
                            }
                        }

                        // Home data is requested only from this success path; when the update
                        // check fails, the handler below hides the loading state and shows a
                        // toast, and no home request is made.
                        getData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //网络访问失败提示
                        if (mHomeFragment != null){
                            mHomeFragment.hideLoading();
                        }
                        ToastUtils.show(MainPageActivity.this, R.string.access_server_failed);
                    }
                });

        addSubscribe(subscription);

    }

    /**
     * 获取首页数据接口
     */
    private void getData() {

        Subscription subscription = ServerApi.getHome(SharedPreferencesUtil.fetchDataByType(this))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .map(new Func1<BaseDatasResponse<HomeModel>, HomeModel>() {
                    @Override
                    public HomeModel call(BaseDatasResponse<HomeModel> response) {
                        // The datas field is passed on as it is, with no empty fallback as in the
                        // update request.
                        return response.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeModel>() {
                    @Override
                    public void call(HomeModel serverModel) {

                        // Stored before the setData calls below, which take no arguments.
                        DataProVider.homeModel = serverModel;

                        // Only fragments already created are refreshed; a tab created later gets
                        // no call from here.
                        if (mHomeFragment != null) {
                            mHomeFragment.hideLoading();
                            mHomeFragment.setData();
                        }

                        // Only the home and apps tabs are refreshed here; the other three get
                        // nothing from this request.
                        if (mAppsFragment != null){
                            mAppsFragment.setData();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        //网络访问失败提示
                        if (mHomeFragment != null) {
                            mHomeFragment.hideLoading();
                        }


                        ToastUtils.show(MainPageActivity.this, R.string.access_server_failed);
                    }
                });

        addSubscribe(subscription);
    }

    //恢复保存的全局数据
    private void getSavedData(Bundle savedInstanceState){
        // Null on a fresh start, so nothing is restored; called from both onCreate and
        // onRestoreInstanceState.
        if (savedInstanceState != null){
            DataProVider.homeModel = (HomeModel) savedInstanceState.getSerializable("homeModel");
            // Written with putString and read back with getSerializable; String is Serializable,
            // so the cast holds.
            SharedPreferencesUtil.TOKEN = (String)savedInstanceState.getSerializable("Token");
            Const.CATEGORY_ID =(String)savedInstanceState.getSerializable("CATEGORY_ID");
            Const.PRODUCT_ID =(String)savedInstanceState.getSerializable("PRODUCT_ID");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static globals so a recreated activity can put them back through getSavedData.
        outState.putSerializable("homeModel", DataProVider.homeModel);
        outState.putString("Token",SharedPreferencesUtil.fetchDataByType(this));
        outState.putString("CATEGORY_ID",Const.CATEGORY_ID);
        outState.putString("PRODUCT_ID",Const.PRODUCT_ID);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getSavedData(savedInstanceState);
        //直接显示首页
        fragmentSelected(0);
        if (mHomeFragment != null) {
            // Redraws home from the homeModel just restored, without a new request.
            mHomeFragment.setData();
        }
    }
    //初始化搜搜圖标
    public void initSearch(){
        orbView = (ImageView) findViewById(R.id.custom_search_orb);
        // Raises the orb in its parent's drawing order so the fragment containers don't cover it.
        orbView.bringToFront();
        orbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPageActivity.this,SearchActivity.class));
            }
        });
        orbView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Entering the orb from the menu clears the menu's state; from the content it
                    // is left alone.
                    if (mainFocusTag == MenuFragmentTag){
                        menuFragment.cleanMenuState();
                    }
                    ViewZoomIn.startAnimation(v);
                }else {
                    v.clearAnimation();
                }
            }
        });
    }

    private int getDimenPx(int dimenId){
       // getDimensionPixelOffset truncates the dimension to whole pixels.
       return getResources().getDimensionPixelOffset(dimenId);
    }

    public void initFragment(){
        //默认显示主页
        fragmentSelected(0);

        // Takes the root view of activity_mainpage, so it must run after setContentView and the
        // root must be a CustomFrameLayout.
        customFrameLayout = (CustomFrameLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setupCustomFrameLayout();
    }
    private void setupCustomFrameLayout(){
        customFrameLayout.setOnChildFocusListener(new CustomFrameLayout.OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                // Offers focus to the menu first and falls back to the content view only if the
                // menu view is missing or refuses it.
                return (menuFragment.getView() != null && menuFragment.getView().requestFocus(direction, previouslyFocusedRect))
                        || (mainFragment.getView() != null) && mainFragment.getView().requestFocus(direction, previouslyFocusedRect);

            }

            @Override
            public void onRequestChildFocus(View child, View focused) {
                int childId = child.getId();
                int searchTranslteX;
                // The orb's horizontal shift flips sign in the right-aligned layout, so it moves
                // the mirrored way.
                if (isSpecialLanguage){
                    searchTranslteX = -getDimenPx(R.dimen.uninstall_txt_marginleft);

                }else {
                    searchTranslteX = getDimenPx(R.dimen.uninstall_txt_marginleft);

                }

                if (childId == R.id.rows_container){//主要内容
                    // The tag check keeps focus moves inside the content from restarting the close
                    // animation; the tag is set first so repeat calls are ignored.
                    if (mainFocusTag != MainFragmentTag) {
                        mainFocusTag = MainFragmentTag;
                        toggleHeadersFragment(false);
                        AnimationUtils.startAnimateByHorizontall(orbView, searchTranslteX, true);
                        menuFragment.reSetMenuState();
                    }

                } else if (childId == R.id.header_container) {//菜单
                    // Entering the menu opens the drawer and slides the orb the other way; menu
                    // state is only reset when leaving it.
                    if (mainFocusTag != MenuFragmentTag){
                        mainFocusTag = MenuFragmentTag;
                        toggleHeadersFragment(true);
                        AnimationUtils.startAnimateByHorizontall(orbView,searchTranslteX,false);
                    }

                }
            }
        });
    }
    /**
     * Moves the content container toward a margin target over 300 ms. Opening aims at
     * destination_distance converted to px (D), closing at D minus delta. For example, with D =
     * 40, a 300 px drawer (delta 234) and a current margin of 40, closing gives a target of -194
     * and rowsDelta of -234, so the margin is -77 halfway through. The opposite margin is set to
     * the negative value, so the container shifts instead of stretching.
     */
    public synchronized void toggleHeadersFragment(final boolean doOpen) {
        View navDrawer = null;
        View mainFrag = null;
        if (menuFragment != null) {
            // getView() is assumed non-null here; only the parent is checked.
            if (menuFragment.getView().getParent() != null) {
                navDrawer = (View) menuFragment.getView().getParent();
            }
        }
        if (mainFragment != null) {
            if (mainFragment.getView().getParent() != null) {
                mainFrag = (View) mainFragment.getView().getParent();
            }
        }
        final View rowsContainer = mainFrag;
        // With no drawer parent, delta is 0 and open and close share the same target.
        float delta = (navDrawer == null) ? 0 : (navDrawer.getWidth() * NAVIGATION_DRAWER_SCALE_FACTOR);
        if (isSpecialLanguage){//右边对齐
            int rowsContainerMarginDest = 0;
            int rowsContainerMarginCurrent = 0;
            if (rowsContainer != null) {
                // In the right-aligned layout the right margin is the moving edge.
                rowsContainerMarginCurrent = ((ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams()).rightMargin;
            }
            if (doOpen) {
                rowsContainerMarginDest = Utils.dpToPx(getResources().getInteger(R.integer.destination_distance), this);
            } else {
                rowsContainerMarginDest = (int) (Utils.dpToPx(getResources().getInteger(R.integer.destination_distance), this) - delta);
            }
            final int rowsDelta = rowsContainerMarginDest - rowsContainerMarginCurrent;
            final int startMargin = rowsContainerMarginCurrent;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    // The container's layout params are rewritten on every frame, so the layout is
                    // updated with each step.
                    ViewGroup.MarginLayoutParams rowsParams = (ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams();
                    rowsParams.rightMargin = (int) (startMargin + (rowsDelta * interpolatedTime));
                    //添加mianframelayout左右动画
                    rowsParams.leftMargin = -(int) (startMargin + (rowsDelta * interpolatedTime));
                    rowsContainer.setLayoutParams(rowsParams);
                }

            };
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    navigationDrawerOpen = doOpen;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //调动主内容刷新数据
                    ((BaseFragment) mainFragment).refreshLeft();
                    // mBackInterface is used with no null check, so SetBackInterface must have
                    // been called before any toggle.
                    mBackInterface.showMenuIcon(doOpen);
                }

            });

            //动画时间
            animation.setDuration(300);
            if (rowsContainer != null) {

                ((View) rowsContainer.getParent()).startAnimation(animation);
                // In this branch the menu icon is updated at once and again when the animation
                // ends.
                mBackInterface.showMenuIcon(doOpen);
            }
        }else {//左边对齐
            int rowsContainerMarginDest = 0;
            int rowsContainerMarginCurrent = 0;
            if (rowsContainer != null) {
                // In the left-aligned layout the left margin is the moving edge.
                rowsContainerMarginCurrent = ((ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams()).leftMargin;
            }
            if (doOpen) {
                rowsContainerMarginDest = Utils.dpToPx(getResources().getInteger(R.integer.destination_distance), this);
            } else {
                rowsContainerMarginDest = (int) (Utils.dpToPx(getResources().getInteger(R.integer.destination_distance), this) - delta);
            }
            final int rowsDelta = rowsContainerMarginDest - rowsContainerMarginCurrent;
            final int startMargin = rowsContainerMarginCurrent;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    ViewGroup.MarginLayoutParams rowsParams = (ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams();
                    rowsParams.leftMargin = (int) (startMargin + (rowsDelta * interpolatedTime));
                    //添加mianframelayout左右动画
                    rowsParams.rightMargin = -(int) (startMargin + (rowsDelta * interpolatedTime));
                    rowsContainer.setLayoutParams(rowsParams);
                }

            };
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    navigationDrawerOpen = doOpen;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //调动主内容刷新数据
                    ((BaseFragment) mainFragment).refreshRight();
                    mBackInterface.showMenuIcon(doOpen);
                }
            });

            //动画时间
            animation.setDuration(300);
            // With no container nothing animates, so navigationDrawerOpen keeps its old value and
            // the menu icon is not updated.
            if (rowsContainer != null) {

                ((View) rowsContainer.getParent()).startAnimation(animation);
            }
        }
    }

    /**
     * Receives menu-icon visibility on each drawer toggle.
     */
    private BackInterface mBackInterface;
    public void SetBackInterface(BackInterface backInterface){
        mBackInterface = backInterface;
    }
    public interface BackInterface{
        void showMenuIcon(boolean isShow);
    }
    @Override
    @SuppressLint("CommitTransaction")
    public void fragmentSelected(int currentFragment) {
        // Builds one transaction: hide every existing tab, add the menu on the first call, add or
        // reuse the chosen tab, then show it. For example, the first selection of 1 hides home,
        // adds a new AppsFragment to rows_container and shows it.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        if (menuFragment == null){
            menuFragment = new MenuFragment();
            menuFragment.SetIFragmentSelected(this);
            transaction.add(R.id.header_container, menuFragment, "CustomHeadersFragment");
        }
        switch (currentFragment){
            case 0: //首页
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mainFragment = mHomeFragment;
                    transaction.add(R.id.rows_container, mainFragment);
                }else {
                    mainFragment = mHomeFragment;
                }

                break;
            case 1://应用
                if (mAppsFragment == null) {
                    mAppsFragment = new AppsFragment();
                    mainFragment = mAppsFragment;
                    transaction.add(R.id.rows_container, mainFragment);
                }else {
                    mainFragment = mAppsFragment;
                }

                break;
            case 2://捆绑包
                if (mBundleFragment == null) {
                    mBundleFragment = new BundleFragment();
                    mainFragment = mBundleFragment;
                    transaction.add(R.id.rows_container, mainFragment);
                }else {
                    mainFragment = mBundleFragment;
                }

                break;
            case 3://用户
                if (mUserFragment == null) {
                    mUserFragment = new UserFragment();
                    mainFragment = mUserFragment;
                    transaction.add(R.id.rows_container, mainFragment);
                }else {
                    mainFragment = mUserFragment;
                }

                break;
            case 4://设置
                if (mSettingFragment == null) {
                    mSettingFragment = new SettingFragment();
                    mainFragment = mSettingFragment;
                    transaction.add(R.id.rows_container, mainFragment);
                }else {
                    mainFragment = mSettingFragment;
                }

                break;
            // Any other index keeps the current mainFragment, which was hidden above and is shown
            // again.
            default:

                break;
        }
        transaction.show(mainFragment);
        // commit() only queues the transaction, so the new views exist once the fragment manager
        // runs it, not on return.
        transaction.commit();
    }

    /**
     * Hides every created tab, including the one about to be shown; the later show in the same
     * transaction brings it back.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (mHomeFragment != null){
            transaction.hide(mHomeFragment);
        }
        if (mAppsFragment != null){
            transaction.hide(mAppsFragment);
        }
        if (mBundleFragment != null){
            transaction.hide(mBundleFragment);
        }
        if (mUserFragment != null){
            transaction.hide(mUserFragment);
        }
        if (mSettingFragment != null){
            transaction.hide(mSettingFragment);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning without calling super stops the key from reaching any view.
        boolean result = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back while in the menu returns focus to the content instead of opening the exit
                // screen.
                if (mainFocusTag == MenuFragmentTag){
                    mainFragment.getView().requestFocus();
                    return result;
                }

                // Anywhere else, Back opens ExitActivity and goes no further, so the main page
                // stays behind it.
                startActivity(new Intent(this, ExitActivity.class));
                return result;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left from the orb jumps to the menu only in the left-aligned layout; in the
                    // other layout the key falls through to super.
                    if (mainFocusTag == MainFragmentTag && orbView.isFocused()){
                        if (isSpecialLanguage){
                        }else {
                            menuFragment.getView().requestFocus();
                            return result;
                        }
                    }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The mirror case: Right from the orb reaches the menu only in the right-aligned
                // layout.
                if (mainFocusTag == MainFragmentTag && orbView.isFocused()){
                    if (isSpecialLanguage){
                        menuFragment.getView().requestFocus();

                        return result;
                    }
                }

            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                // Down from the orb sends focus into the content view and consumes the key.
                if (mainFocusTag == MainFragmentTag && orbView.isFocused()){
                    mainFragment.getView().requestFocusFromTouch();
                    return true;
                }
            }



        }
        // Key-up events and keys not handled above go through normal dispatch.
        result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check only guards the case where onCreate never registered the receiver.
        if (mStaticInstallReceiver != null)unregisterReceiver(mStaticInstallReceiver);
    }

}
