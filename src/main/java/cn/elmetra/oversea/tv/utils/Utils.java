package cn.elmetra.oversea.tv.utils;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;

public class Utils {

    /** External storage when mounted, else the app's files folder. */
    public static String getSdCardPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Where the store saves its own update: download/&lt;package&gt;_&lt;versionNum&gt;.apk under
     * getSdCardPath, the folder made when missing.
     */
    public static String creteFilePath(Context context, String versionNum) {
        File dir = new File(getSdCardPath(context), "download");
        dir.mkdirs();
        return new File(dir, context.getPackageName() + "_" + versionNum + ".apk").getAbsolutePath();
    }
}
