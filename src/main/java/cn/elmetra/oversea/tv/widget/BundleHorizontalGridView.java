/*
 * Shows a horizontal Leanback row of bundle and app entries through its own BundleSubAdapter,
 * keeps a filtered copy of the data in mList, and passes item focus to one outside listener. Each
 * constructor creates and attaches the adapter and registers the focus relay. setData rebuilds
 * mList from the input and hands that same list object to the adapter, and getItemCount reports
 * its size.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.View;

import cn.elmetra.oversea.tv.adapter.BundleSubAdapter;
import cn.elmetra.oversea.tv.utils.BlackListClear;

import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.SubjectAppsModel;

import java.util.ArrayList;
import java.util.List;

public class BundleHorizontalGridView extends HorizontalGridView {

    private BundleSubAdapter mBundleSubAdapter;
    private OnChildFocusListener mOnChildFocusListener;
    /**
     * Reused across calls: every non-empty setData clears and refills it, and it is never
     * replaced.
     */
    private List<Object> mList = new ArrayList<>() ;

    public void setOnChildFocusListener(OnChildFocusListener onChildFocusListener) {
        mOnChildFocusListener = onChildFocusListener;
    }

    public interface OnChildFocusListener {
        void onRequestChildFocus(final View view, Boolean hasFocus);
    }

    public BundleHorizontalGridView(Context context) {
        super(context);
        mBundleSubAdapter = new BundleSubAdapter(getContext());
        setAdapter(mBundleSubAdapter);
        focusListener();
    }

    public BundleHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBundleSubAdapter = new BundleSubAdapter(getContext());
        setAdapter(mBundleSubAdapter);
        focusListener();
    }

    public BundleHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBundleSubAdapter = new BundleSubAdapter(getContext());
        setAdapter(mBundleSubAdapter);
        focusListener();
    }

    /**
     * Null or empty input is ignored, leaving mList and the adapter as they were. Only
     * SubjectAppsModel and AppsDataModel entries whose package is not blacklisted are kept, and
     * any other type is dropped. Example: a subject entry, a String and a blacklisted app leave
     * one item.
     */
    public void setData(List<Object> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            //去除黑名单
            for (int i = 0; i < list.size(); i++){
                Object object = list.get(i);
                if (object instanceof SubjectAppsModel){
                    SubjectAppsModel appsBundleModel = (SubjectAppsModel) object;
                    if (! BlackListClear.isBlack(appsBundleModel.getPackageName())){
                        mList.add(object);
                    }
                }else if (object instanceof AppsDataModel){
                    AppsDataModel appsDataModel = (AppsDataModel) object;
                    if (! BlackListClear.isBlack(appsDataModel.getPackageName())){
                        mList.add(object);
                    }
                }
            }
            mBundleSubAdapter.setData(mList);
        }
    }

    /**
     * Counts the filtered entries, not the length of the list last passed in.
     */
    public int getItemCount() {
        return mList.size();
    }

    private void focusListener() {
        mBundleSubAdapter.setOnItemFocusListener(new BundleSubAdapter.OnItemFocusListener() {
            @Override
            public void onItemFoucs(View view, boolean hasFocus) {
                // setOnChildFocusListener must be called before any item takes focus, because the
                // field is used without a null check.
                mOnChildFocusListener.onRequestChildFocus(view,hasFocus);
            }
        });
    }
}
