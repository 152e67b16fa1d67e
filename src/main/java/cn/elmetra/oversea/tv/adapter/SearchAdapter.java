package cn.elmetra.oversea.tv.adapter;

import android.app.Activity;
import android.view.View;

/**
 * The search results grid: the app tiles of AppsSubAdapter, each opening the app's details. The
 * search screen has no row to tell about focus, so the focus listener does nothing.
 */
public class SearchAdapter extends AppsSubAdapter {

    public SearchAdapter(Activity activity) {
        super(activity);
        setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFoucs(View view, boolean hasFocus) {
            }
        });
    }
}
