/*
 * Runs an app search on a TV screen: the user types a keyword and sends it with the keyboard's
 * "next" action, or, on two specific package builds, with a search icon. Either trigger trims the
 * text into mKeyWord, checks that it is non-empty and that the network is up, and then calls
 * searchRequest. searchRequest builds an Rx chain that shows a loading popup and a "searching"
 * layout when subscribed, unwraps the response's datas list, drops blacklisted packages on the
 * main thread, and then shows either the result grid or a no-result text. dispatchKeyEvent shares
 * mSubscription, mPopupWindow and the view states with that chain, so D-pad up can cancel a
 * running search and bring the edit box back.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.SearchAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.utils.ViewZoomIn;
import cn.elmetra.oversea.tv.widget.CustomProgressDialog;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.net.ServerApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Screen state lives only in view visibilities plus the fields below; no state is saved across
 * recreation.
 */
public class SearchActivity extends BaseActivity {

    private SearchAdapter mSearchAdapter;
    /**
     * Holds the most recent search's subscription, replaced on each search; dispatchKeyEvent
     * unsubscribes it to cancel a search in progress.
     */
    private Subscription mSubscription;
    private TextView mTvNoResult;
    private EditText mEditSearch;
    private HorizontalGridView mHorizontalGridView;
    private InputMethodManager mInputMethodManager;
    private LinearLayout mLayoutSearch;
    private TextView mTvSearchWord;
    /**
     * Loading popup from CustomProgressDialog; it is null until the first search, which
     * hideDialog's null check covers.
     */
    private PopupWindow mPopupWindow;
    /**
     * Trimmed keyword, always written by a listener just before searchRequest, which sends it and
     * shows it in mTvSearchWord.
     */
    private String mKeyWord = "";
    private ImageView mIvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, because every findViewById there needs the inflated
        // layout.
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mTvNoResult = (TextView) findViewById(R.id.tv_no_resutl);
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.horizontal_view);
        mLayoutSearch = (LinearLayout) findViewById(R.id.ll_searching);
        mTvSearchWord = (TextView) findViewById(R.id.tv_search_words);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        // The search icon exists only for these two package names; other builds start a search
        // only through the keyboard action, and the same check is repeated wherever the icon is
        // shown again.
        if(getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.hikeen")
                || getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.haier.hikeen")){
            mIvSearch.setVisibility(View.VISIBLE);
            mIvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming makes an input of only spaces count as empty, so "  " shows the
                    // keyword_empty toast instead of searching.
                    mKeyWord = mEditSearch.getText().toString().trim();
                    if (!mKeyWord.isEmpty()) {    //不为空
                        if (mTvNoResult.getVisibility() == View.VISIBLE) {    //如果没有结果的文本框可见则隐藏
                            mTvNoResult.setVisibility(View.GONE);
                        }
                        if (!NetworkUtils.isNetworkOpen(SearchActivity.this)) {
                            ToastUtils.show(SearchActivity.this, R.string.network_error_str);
                        } else {
                            searchRequest();
                        }
                    } else {
                        ToastUtils.show(SearchActivity.this, R.string.keyword_empty);
                    }
                }
            });
            mIvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus zooms the icon and losing focus clears the animation, so only the
                        // focused icon stays enlarged.
                        ViewZoomIn.startAnimation(v);
                    } else {
                        v.clearAnimation();
                    }
                }
            });
        }else{
            mIvSearch.setVisibility(View.GONE);
        }
        mSearchAdapter = new SearchAdapter(this);
        mHorizontalGridView.setAdapter(mSearchAdapter);
        mInputMethodManager = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard right away so typing can start without first selecting the
        // box.
        mInputMethodManager.showSoftInput(mEditSearch, 0);
        // Both the no-result text and the grid start hidden; only a finished search makes one of
        // them visible.
        mTvNoResult.setVisibility(View.GONE);
        mHorizontalGridView.setVisibility(View.GONE);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_NEXT is handled; any other action falls through to return false
                // and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mKeyWord = mEditSearch.getText().toString().trim();

                    if (mKeyWord.isEmpty()) {    //为空时提醒输入
                        if (getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.hikeen")
                                || getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.haier.hikeen")){
                            ToastUtils.show(SearchActivity.this, R.string.keyword_empty);
                        }
                        // Returning true consumes the action on empty input, so focus stays in the
                        // box; the toast appears only on the icon builds.
                        return true;
                    } else {    //不为空
                        if (mTvNoResult.getVisibility() == View.VISIBLE) {    //如果没有结果的文本框可见则隐藏
                            mTvNoResult.setVisibility(View.GONE);
                        }
                        if (!NetworkUtils.isNetworkOpen(SearchActivity.this)) {
                            ToastUtils.show(SearchActivity.this, R.string.network_error_str);
                        } else {
                            searchRequest();
                        }
                    }

                }
                // A non-empty keyword also ends here, so after the search starts the IME still
                // performs its default "next" handling.
                return false;
            }
        });
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reopens the keyboard whenever the box regains focus, including when
                    // dispatchKeyEvent returns focus to it.
                    mInputMethodManager.showSoftInput(mEditSearch, 0);
                }
            }
        });
    }

    private void searchRequest() {
        // The request takes the value from SharedPreferencesUtil.fetchDataByType together with
        // mKeyWord.
        mSubscription = ServerApi.searchApps(SharedPreferencesUtil.fetchDataByType(this), mKeyWord)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs when the chain is subscribed, before any response: it
                        // shows the popup over ll_search_main, swaps the edit box for the
                        // searching layout labelled with the keyword, and hides the keyboard.
                        // INVISIBLE keeps the box's layout space, while GONE removes the icon.
                        mPopupWindow = CustomProgressDialog.showLoading(SearchActivity.this, findViewById(R.id.ll_search_main));
                        mLayoutSearch.setVisibility(View.VISIBLE);
                        mEditSearch.setVisibility(View.INVISIBLE);
                        mIvSearch.setVisibility(View.GONE);
                        mTvSearchWord.setText(mKeyWord);
                        mInputMethodManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                    }
                }).map(new Func1<BaseDatasResponse<List<AppsDataModel>>, List<AppsDataModel>>() {
                    @Override
                    public List<AppsDataModel> call(BaseDatasResponse<List<AppsDataModel>> response) {
                        // The response's datas list may be null; the subscriber checks for that,
                        // not this step.
                        return response.datas;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<List<AppsDataModel>>() {
                            @Override
                            public void call(List<AppsDataModel> serverModel) {
                                // The popup is dismissed first, so it closes whether the result is
                                // empty or not.
                                hideDialog();
                                // Builds a filtered copy: if the server returns 3 apps and 1 is
                                // blacklisted, 2 are shown; if all are blacklisted or datas is
                                // null, the list is empty and the no-result branch runs.
                                List<AppsDataModel> appsDataModelList = new ArrayList<AppsDataModel>();
                                if (serverModel != null){
                                    for (AppsDataModel appsDataModel : serverModel
                                         ) {
                                        if (!BlackListClear.isBlack(appsDataModel.getPackageName())){
                                            appsDataModelList.add(appsDataModel);
                                        }
                                    }
                                }
                                if (appsDataModelList.size() > 0) {
                                    mTvNoResult.setVisibility(View.GONE); //隐藏提醒没有结果的文本框
                                    mHorizontalGridView.setVisibility(View.VISIBLE);
                                    mSearchAdapter.setData(appsDataModelList);
                                    // After 500 ms the grid takes focus with item 0 selected, so
                                    // D-pad navigation starts at the first result.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHorizontalGridView.requestFocus();
                                            mHorizontalGridView.setSelectedPosition(0);
                                        }
                                    }, 500);
                                } else {  //没有结果
                                    // No result returns to the input state: the searching layout
                                    // is hidden and the edit box and, on icon builds, the icon
                                    // come back next to the no-result text.
                                    mTvNoResult.setVisibility(View.VISIBLE);
                                    mEditSearch.setVisibility(View.VISIBLE);
                                    if (getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.hikeen")
                                            || getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.haier.hikeen")){
                                        mIvSearch.setVisibility(View.VISIBLE);
                                    }
                                    mHorizontalGridView.setVisibility(View.GONE);
                                    mLayoutSearch.setVisibility(View.GONE);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Unlike the empty-result branch, this leaves the grid's
                                // visibility and the no-result text as they were and shows an
                                // access_server_failed toast instead.
                                throwable.printStackTrace();
                                hideDialog();
                                ToastUtils.show(SearchActivity.this, R.string.access_server_failed);
                                // Back to the search box, as after a search with no result.
                                mEditSearch.setVisibility(View.VISIBLE);
                                if (getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.hikeen")
                                        || getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.haier.hikeen")){
                                    mIvSearch.setVisibility(View.VISIBLE);
                                }
                                mLayoutSearch.setVisibility(View.GONE);
                            }
                        });
        // The subscription is also passed to BaseActivity's addSubscribe, while mSubscription
        // keeps its own reference for D-pad cancellation.
        addSubscribe(mSubscription);
    }

    private void hideDialog() {
        // Skips dismissing while the activity is finishing, before any popup exists, or when the
        // popup has already closed; results, errors and D-pad up all call this.
        if (!isFinishing() && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected; key-up events and other keys go straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // D-pad up closes the loading popup even when no search layout is showing.
                    hideDialog();
                    if (mLayoutSearch.getVisibility() == View.VISIBLE) {//搜索布局显示时才起作用，所以判断是否显示出来了
                        // Unsubscribing stops a pending response from reaching either callback,
                        // which would otherwise show the grid or toast after the user has backed
                        // out.
                        mSubscription.unsubscribe();//接着取消订阅
                        // After 500 ms the grid and searching layout are hidden and focus returns
                        // to the edit box, whose focus listener reopens the keyboard.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHorizontalGridView.setVisibility(View.GONE);
                                mLayoutSearch.setVisibility(View.GONE);//隐藏搜索布局
                                mEditSearch.setVisibility(View.VISIBLE);//可以编辑
                                if(getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.hikeen")
                                        || getPackageName().equals("cn.elmetra.overseas.tv.vstoresubclient.haier.hikeen")){
                                    mIvSearch.setVisibility(View.VISIBLE);
                                }
                                mEditSearch.requestFocus();//恢复焦点
                            }
                        }, 500);

                    }
                    break;
            }
        }
        // The event is always passed on, so D-pad up still moves focus normally after the reset is
        // scheduled.
        return super.dispatchKeyEvent(event);
    }
}
