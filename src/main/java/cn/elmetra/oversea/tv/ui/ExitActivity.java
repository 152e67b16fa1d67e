/*
 * Asks whether to leave: the first item closes this screen, and the second calls exitActivity and
 * then ends the whole process.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.view.View;

import cn.elmetra.oversea.tv.widget.FocusCenterVerticalGridView;
import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出
 */

public class ExitActivity extends BaseActivity {
    private FocusCenterVerticalGridView mCenterVerticalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        initView();
    }

    private void initView() {
        mCenterVerticalGridView= findViewById(R.id.center_vertical_view);

        List<String> mList = new ArrayList<>();
        // The item order matters: the click handler maps position 0 to back and position 1 to
        // quit.
        mList.add(getString(R.string.check_upgrade_back));
        mList.add(getString(R.string.check_upgrade_quit));
        mCenterVerticalGridView.setWord(mList);

        mCenterVerticalGridView.SetOnItemClickLintener(new FocusCenterVerticalGridView.OnItemClickLintener() {
            @Override
            public void itemClick(View view, int position) {
                if (position == 0){
                    finish();
                }else if (position == 1){
                    //退出系统
                    exitActivity();
                    // Ends the process after exitActivity, so nothing else of the app keeps
                    // running.
                    System.exit(0);
                }
            }
        });
    }
}
