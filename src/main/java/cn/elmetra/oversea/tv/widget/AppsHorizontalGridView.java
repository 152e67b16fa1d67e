/*
 * Shows a horizontal Leanback row of apps through its own AppsSubAdapter, removes blacklisted
 * packages from each list it is given, and passes item focus changes on to one outside listener.
 * Every constructor builds the adapter, attaches it and registers the focus relay, so data and
 * focus calls work on any instance. Focus goes from the adapter's item callback to lineLayoutFocus
 * on the listener set last.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.View;

import cn.elmetra.oversea.tv.adapter.AppsSubAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;

import com.elmetra.asp_api.model.AppsDataModel;

import java.util.ArrayList;
import java.util.List;

public class AppsHorizontalGridView extends HorizontalGridView {
    private AppsSubAdapter mAppsSubAdapter;
    private onFocusViewListener mOnFocusViewListener;

    public interface onFocusViewListener {
         void lineLayoutFocus(final boolean isFocus);
    }

    public void setOnFocusViewListener(onFocusViewListener onFocusViewListener) {
        mOnFocusViewListener = onFocusViewListener;
    }

    public AppsHorizontalGridView(Context context) {
        super(context);
        mAppsSubAdapter = new AppsSubAdapter(getContext());
        setAdapter(mAppsSubAdapter);
        itemFocusOnLintener();
    }

    public AppsHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAppsSubAdapter = new AppsSubAdapter(getContext());
        setAdapter(mAppsSubAdapter);
        itemFocusOnLintener();
    }

    public AppsHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAppsSubAdapter = new AppsSubAdapter(getContext());
        setAdapter(mAppsSubAdapter);
        itemFocusOnLintener();
    }

    /**
     * A null or empty list is ignored, and the adapter keeps its previous data. Otherwise a new
     * list keeps only the entries whose package is not blacklisted, in their original order.
     * Example: five apps with two blacklisted give the adapter three. If all are blacklisted, the
     * adapter gets an empty list.
     */
    public void setHomeNormalData(List<AppsDataModel> list){
        if (list != null && list.size() > 0) {
            //去除黑名单
            List<AppsDataModel> appsDataModelList = new ArrayList<>();
            for (AppsDataModel appsDataModel : list){
                if (!BlackListClear.isBlack(appsDataModel.getPackageName())){
                    appsDataModelList.add(appsDataModel);
                }
            }
            mAppsSubAdapter.setData(appsDataModelList);
        }
    }

    private void itemFocusOnLintener() {
        mAppsSubAdapter.setOnItemFocusListener(new AppsSubAdapter.OnItemFocusListener() {
            @Override
            public void onItemFoucs(View view, boolean hasFocus) {
                // setOnFocusViewListener must be called before any item can take focus, because
                // the field is used here without a null check.
                mOnFocusViewListener.lineLayoutFocus(hasFocus);
            }
        });
    }

}
