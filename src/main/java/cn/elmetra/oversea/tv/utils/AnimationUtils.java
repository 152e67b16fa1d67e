package cn.elmetra.oversea.tv.utils;

import android.view.View;

public class AnimationUtils {

    /**
     * Slides the view horizontally: by dx from its place when moveOut is true, back to its place
     * when false (300 ms).
     */
    public static void startAnimateByHorizontall(View v, int dx, boolean moveOut) {
        v.animate().translationX(moveOut ? dx : 0).setDuration(300).start();
    }
}
