package cn.elmetra.oversea.tv.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Focus zoom: scales a view from 1.0 to 1.15 around its centre in 300 ms and keeps it there until
 * the caller clears the animation.
 */
public class ViewZoomIn {

    public static void startAnimation(View v) {
        if (v == null) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        v.startAnimation(scaleAnimation);
    }
}
