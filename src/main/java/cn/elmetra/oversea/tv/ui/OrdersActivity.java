/*
 * Shows the purchase records of the most recently logged-in account in a horizontal grid. One
 * request is made from onCreate, and a no-records label is shown when the adapter ends up empty.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.view.View;
import androidx.leanback.widget.HorizontalGridView;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.OrdersAdapter;
import cn.elmetra.oversea.tv.db.LoginHistorySqliteHelper;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.MyBuyAppsModel;
import com.elmetra.asp_api.net.ServerApi;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrdersActivity extends BaseActivity {

    private TextView mTvNoRecords;
    private HorizontalGridView mHorizontalGridView;
    private OrdersAdapter mOrdersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initView();
        requestBuyRecordData();

    }

    private void initView() {

        mTvNoRecords = (TextView) findViewById(R.id.tv_no_records);
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.horizontal_view_order);
        mOrdersAdapter = new OrdersAdapter(this);
        mHorizontalGridView.setAdapter(mOrdersAdapter);
    }

    private void requestBuyRecordData() {
        // With no network, a toast is shown and no request is made, so the grid stays empty.
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, getString(R.string.network_not_good));
            return;
        }
        // The first entry of the most recent login history is used as the account.
        String account = new LoginHistorySqliteHelper(this).getNearestLoginHistory()[0];
        // The other two query arguments are passed as null.
        addSubscribe(ServerApi.getMyBuyApps(null, Const.PRODUCT_ID, null, account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseDatasResponse<List<MyBuyAppsModel>>>() {
                    @Override
                    public void call(BaseDatasResponse<List<MyBuyAppsModel>> response) {
                        mOrdersAdapter.setData(response.datas);
                        // Visibility follows the adapter's count after setData, not the response
                        // list itself.
                        mTvNoRecords.setVisibility(mOrdersAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast is shown; the grid and label keep their current
                        // state.
                        ToastUtils.show(OrdersActivity.this, R.string.access_server_failed);
                    }
                }));
    }


}
