/*
 * Leanback horizontal grid that owns its adapter and the list behind it. Each constructor builds a
 * HorizontalNormalAdapter over mList, attaches it, and forwards the adapter's item focus changes
 * to the listener set with setOnFocusViewListener. setHomeNormalData refills that same list in
 * place and then notifies the adapter.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.View;

import cn.elmetra.oversea.tv.adapter.HorizontalNormalAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;

import com.elmetra.asp_api.model.AppsDataModel;

import java.util.ArrayList;
import java.util.List;

public class NormalHorizontalGridView extends HorizontalGridView{
    private HorizontalNormalAdapter mHomeNormalAdapter;
    private onFocusViewListener mOnFocusViewListener;
    /**
     * The adapter is built over this instance, and setHomeNormalData mutates it in place rather
     * than assigning a new list.
     */
    private List<AppsDataModel> mList = new ArrayList<>();
    public NormalHorizontalGridView(Context context) {
        super(context);
        mHomeNormalAdapter = new HorizontalNormalAdapter(getContext(),mList);
        setAdapter(mHomeNormalAdapter);
        itemFocusOnLintener();
    }

    public NormalHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHomeNormalAdapter = new HorizontalNormalAdapter(getContext(),mList);
        setAdapter(mHomeNormalAdapter);
        itemFocusOnLintener();
    }

    public NormalHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHomeNormalAdapter = new HorizontalNormalAdapter(getContext(),mList);
        setAdapter(mHomeNormalAdapter);
        itemFocusOnLintener();
    }

    public void setOnFocusViewListener(onFocusViewListener focusViewListener){
        mOnFocusViewListener = focusViewListener;
    }
    /**
     * 设置首页数据源
     */
    public void setHomeNormalData(List<AppsDataModel> list){
        // A null or empty list is ignored and the current items stay. Otherwise the list is
        // rebuilt without entries whose package name BlackListClear.isBlack flags, so three inputs
        // with one flagged leave two.
        if(list!=null&&list.size()>0) {
            mList.clear();
            for (AppsDataModel appsDataModel : list) {
                if (!BlackListClear.isBlack(appsDataModel.getPackageName())) {
                    mList.add(appsDataModel);
                }
            }
            mHomeNormalAdapter.notifyDataSetChanged();
        }
    }

    private void itemFocusOnLintener() {
        mHomeNormalAdapter.setOnItemFocusListener(new HorizontalNormalAdapter.OnItemFocusListener() {
            @Override
            public void onItemFoucs(View view, boolean hasFocus) {
                // The listener field is read when focus changes, so setting it after construction
                // still takes effect. Only hasFocus is passed on; the item view is dropped.
                mOnFocusViewListener.lineLayoutFocus(hasFocus);
            }
        });
    }

    public interface onFocusViewListener{
        void lineLayoutFocus(boolean hasFocus);
    }
}
