/*
 * Image view that shows a frame-by-frame loading animation and starts it from every constructor.
 * initView picks one of three animation drawables by testing the app's package name for fixed
 * substrings, then keeps that drawable for start and stop.
 */
package cn.elmetra.oversea.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elmetra.tecon.vstoresubclient.R;

@SuppressLint("AppCompatCustomView")
public class LoadAnimateImageView extends ImageView {

	private AnimationDrawable mDraw;

	public LoadAnimateImageView(Context context, AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public LoadAnimateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoadAnimateImageView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		if(getContext().getPackageName().contains("cultraview")){
			setImageResource(R.drawable.load_data_animation_cultraview);
		}else if(getContext().getPackageName().contains("benq")||getContext().getPackageName().contains("foxconn")){
			setImageResource(R.drawable.load_data_animation_benq);
		}else{
			setImageResource(R.drawable.load_data_animation);
		}
		// The cast needs each chosen resource to be an animation-list drawable; startAnimate and
		// stopAnimate both act on mDraw.
		mDraw = (AnimationDrawable) getDrawable();
		startAnimate();
	}

	public void startAnimate() {
		mDraw.start();
	}

	/**
	 * The stop runs 100 ms later on a new Handler tied to the calling thread's looper, and only if
	 * the animation is still running.
	 */
	public void stopAnimate() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			public void run() {
				if(mDraw.isRunning())
					mDraw.stop();
			}
		 }, 100);
	}
}
