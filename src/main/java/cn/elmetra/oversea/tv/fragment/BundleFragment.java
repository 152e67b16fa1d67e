/*
 * Loads the bundle (subject) list from the server and shows it in a vertical grid. onCreate
 * records whether the network is up; if it was, onCreateView starts the request, and otherwise it
 * shows a toast. The request is an RxJava chain: it shows the loading animation on subscription,
 * unwraps the response to its datas, delivers the result on the main thread into BundleAdapter,
 * and on error hides the animation and shows a failure toast. The subscription is handed to
 * MainPageActivity, so this fragment must be hosted by that activity.
 */
package cn.elmetra.oversea.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmetra.oversea.tv.adapter.BundleAdapter;
import cn.elmetra.oversea.tv.ui.MainPageActivity;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.oversea.tv.widget.CustomVerticalGridView;
import cn.elmetra.oversea.tv.widget.LoadAnimateImageView;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.MenuAppsModel;
import com.elmetra.asp_api.model.SubjectResposeModel;
import com.elmetra.asp_api.net.ServerApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class BundleFragment extends BaseFragment {
    protected View mBufferedView;
    private LoadAnimateImageView mLoading;
    private CustomVerticalGridView mCustomVerticalGridView;
    private BundleAdapter mBundleAdapter;

    private boolean isNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once per fragment instance, so a network change after creation is not seen when
        // the view is recreated.
        isNetwork = NetworkUtils.isNetworkOpen(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view recreation, but each recreation starts a new
        // request.
        if (mBufferedView == null) {
            mBufferedView = inflater.inflate(R.layout.fragment_public, container, false);
        }

        mLoading = (LoadAnimateImageView) mBufferedView.findViewById(R.id.animate_loading);
        mCustomVerticalGridView = (CustomVerticalGridView) mBufferedView.findViewById(R.id.vertical_view);
        mBundleAdapter = new BundleAdapter(getActivity());
        mCustomVerticalGridView.setAdapter(mBundleAdapter);
        if (isNetwork) {
            getBundleData();
        } else {
            ToastUtils.show(getActivity(), R.string.network_not_good);
        }

        return mBufferedView;
    }

    private List<MenuAppsModel> getBundleList(List<MenuAppsModel> list) {
        List<MenuAppsModel> modelList = new ArrayList<>();
        for (MenuAppsModel menuAppsModel : list) {
            if (TextUtils.isEmpty(menuAppsModel.getParentId())) {
                modelList = list;
                break;
            } else {
                if (!"0".equals(menuAppsModel.getParentId())) {
                    modelList.add(menuAppsModel);
                }
            }
        }

        return modelList;
    }

    private void getBundleData() {
        // The request parameter comes from SharedPreferencesUtil.fetchDataByType. doOnSubscribe
        // runs when subscribe is called below, on the calling thread, so the animation appears
        // before the request starts.
        Subscription subscription = ServerApi.getSubject(SharedPreferencesUtil.fetchDataByType(getActivity())).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mLoading.setVisibility(View.VISIBLE);
            }
        }).map(new Func1<BaseDatasResponse<SubjectResposeModel>, SubjectResposeModel>() {
            @Override
            public SubjectResposeModel call(BaseDatasResponse<SubjectResposeModel> response) {
                // A null datas passes through as null and is handled in onNext.
                return response.datas;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SubjectResposeModel>() {
            @Override
            public void call(SubjectResposeModel serverModel) {
                mLoading.setVisibility(View.GONE);
                // The grid is left untouched when the body or its subject list is null. The
                // adapter takes a List<Object>, so the apps are copied into one.
                if (serverModel != null && serverModel.getSubjectApp() != null) {
                    List<Object> objects = new ArrayList<Object>();
                    objects.addAll(serverModel.getSubjectApp());
                    mBundleAdapter.setData(objects);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mLoading.setVisibility(View.GONE);
                throwable.printStackTrace();
                // getActivity and getString need the fragment to still be attached when the error
                // arrives.
                ToastUtils.show(getActivity(), getString(R.string.access_server_failed));
            }
        });
        ((MainPageActivity) getActivity()).addSubscribe(subscription);
    }
}
