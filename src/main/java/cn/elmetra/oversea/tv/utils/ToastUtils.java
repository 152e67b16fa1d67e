/*
 * Shows short toasts from a resource id, a string or an exception; for an exception, ToastError
 * turns a missing message into the generic server-failure text.
 */
package cn.elmetra.oversea.tv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.elmetra.tecon.vstoresubclient.R;

public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, Exception e) {
        // A null or empty exception message falls back to access_server_failed, so this toast is
        // never blank.
        show(context, ToastError(e.getMessage(), context).toString());
    }

    /**
     * The text shown for a server error: its message, or access_server_failed when it has none.
     */
    public static CharSequence ToastError(String msg, Context context) {
        return TextUtils.isEmpty(msg) ? context.getString(R.string.access_server_failed) : msg;
    }
}
