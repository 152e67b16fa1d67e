package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.widget.TextView;

import cn.elmetra.oversea.tv.adapter.OrdersAdapter;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

/**
 * Shows orders in a horizontal grid backed by OrdersAdapter.
 */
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
        // Only the no-network case is acted on here, with a toast.
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, getString(R.string.network_not_good));
        }
    }


}
