/*
 * Shows screenshots full size in a horizontal grid. The image URLs come from the "ScreenUrl"
 * extra, and the "Position" index, if given, is selected first; the default -1 leaves the
 * selection alone.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;

import cn.elmetra.oversea.tv.adapter.DetailImgZoomAdapter;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.List;

public class DetailImgZoomActivity extends BaseActivity {
    private HorizontalGridView mHorizontalGridView;
    private DetailImgZoomAdapter mDetailImgZoomAdapter;
    private List<String> mScreenUrlList;
    private int mPosition ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_img_zoom);
        // The list goes to the adapter as received; a missing extra gives null.
        mScreenUrlList = getIntent().getStringArrayListExtra("ScreenUrl");
        mPosition = getIntent().getIntExtra("Position", -1);

        initView();
    }

    private void initView() {
        mHorizontalGridView = findViewById(R.id.horizontal_view);
        mDetailImgZoomAdapter = new DetailImgZoomAdapter(this, mScreenUrlList);
        mHorizontalGridView.setAdapter(mDetailImgZoomAdapter);
        if (mPosition != -1) {
            mHorizontalGridView.setSelectedPosition(mPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are cleared on destroy so that the finished activity holds no views or data.
        mHorizontalGridView = null;
        mDetailImgZoomAdapter = null;
        mScreenUrlList = null;
    }
}
