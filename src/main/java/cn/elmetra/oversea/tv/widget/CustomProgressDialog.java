/*
 * Two static helpers show the loading_dialog layout and return it for the caller to dismiss: a
 * cancelable Dialog in the Transparent style that fills its window, and a wrap-content PopupWindow
 * centred over a given view.
 */
package cn.elmetra.oversea.tv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.elmetra.tecon.vstoresubclient.R;

public class CustomProgressDialog {

    public static Dialog showDialog(Activity aty) {
        // Stays null, and is returned as null, when the activity is null or finishing, so callers
        // must check before dismissing.
        Dialog loadingDialog = null;
        if (aty != null && !aty.isFinishing()) {
            View v = LayoutInflater.from(aty).inflate(R.layout.loading_dialog, null);
            loadingDialog = new Dialog(aty,
                    R.style.Transparent);
            // Back can still cancel the dialog, even though outside touches cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
            loadingDialog.setCanceledOnTouchOutside(false);// 不可以点击外面的内容关闭
			loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Shows the loading layout centred in parent's window. The caller must dismiss the returned
     * popup.
     */
    public static PopupWindow showLoading(Activity activity, View parent) {

        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        PopupWindow mPopWindowss = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // The parent only anchors the popup to its window; zero offsets keep it exactly centred.
        mPopWindowss.showAtLocation(parent, Gravity.CENTER, 0, 0);

        return mPopWindowss;
    }
}
