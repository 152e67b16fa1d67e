/*
 * Image view that loads a fixed animation drawable and starts it from every constructor;
 * stopAnimate stops it after a 200 ms delay.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elmetra.tecon.vstoresubclient.R;

public class LoadingAnimateRight extends ImageView {

    private AnimationDrawable mDraw;

    public LoadingAnimateRight(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingAnimateRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingAnimateRight(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setImageResource(R.drawable.load_data_right);
        // The cast needs the resource to be an animation-list drawable; mDraw is what startAnimate
        // and stopAnimate act on.
        mDraw = (AnimationDrawable) getDrawable();
        startAnimate();
    }

    public void startAnimate() {
        mDraw.start();
    }

    /**
     * A new Handler tied to the caller's looper runs the stop 200 ms later, and only if the
     * animation is still running.
     */
    public void stopAnimate() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                if(mDraw.isRunning())
                    mDraw.stop();
            }
        }, 200);
    }

}
