/*
 * Scroll view that tells an OnScrollListener when the content reaches the bottom, returns to the
 * top, or is still moving. getView() must be called once the first child exists: it caches that
 * child and, through init, installs the touch listener and creates the handler that both input
 * paths post to. Lifting a finger posts message 1, which classifies the scroll position 200 ms
 * later. Pressing D-pad down at the bottom pulls the edge glow and posts message 5, which reports
 * the bottom directly.
 */
package cn.elmetra.oversea.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import cn.elmetra.oversea.tv.utils.ReflectionUtils;
import cn.elmetra.tecon.vstoresubclient.R;

/**
 * 自定义的ScrollView，主要实现scroll的响应
 */
public class LazyScrollView extends ScrollView {

	/**
	 * Set after the first bottom report and never cleared in this class, so onTop fires only once
	 * the bottom has been reached.
	 */
	private boolean isCanScroll=false;
	private Handler handler;
	private View view;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		setOnTouchListener(onTouchListener);//触摸监听
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Example: child height 1000, view height 400 and scrollY 600 give 1000 <= 1000,
				// so bottom. With scrollY 0 the first test fails and the top branch runs, so a
				// child no taller than the view reports top, not bottom.
				case 1:
                    // 说明滑到了底部
					if(view.getMeasuredHeight()<= getScrollY() + getHeight()&&getScrollY()!=0) {
                        if (onScrollListener != null) {
                            onScrollListener.onBottom();
							isCanScroll=true;
                        }
                    }
                    //说明滑到了顶部
                    else if (getScrollY() == 0) {
                        if (onScrollListener != null&&isCanScroll) {
                            onScrollListener.onTop();
                        }
                    }
                    //正在滚动
                    else {
                        if (onScrollListener != null) {
                            onScrollListener.onScroll();
                        }
                    }
					break;
				// Sent only from dispatchKeyEvent after it has found the bottom, so the position
				// is not checked again here.
				case 5:
					onScrollListener.onBottom();
					isCanScroll=true;
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 获取scrollview的第一个子View并初始化
	 */
	public void getView() {
		// With no first child, init is skipped, so no touch listener or handler is installed.
		view = getChildAt(0);
		if (view != null) {
			init();//初始化
		}
	}

	/**
	 * Returns false so the scroll view still scrolls on the touch; only ACTION_UP with a cached
	 * child and a listener schedules the check.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
                if (view != null && onScrollListener != null) {
                    //发出延时200毫秒的消息
                    handler.sendMessageDelayed(handler.obtainMessage(1), 200);
                    break;
                }
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Swaps the scrollbar thumb by reflection on the framework's private mScrollCache, scrollBar
	 * and setVerticalThumbDrawable members.
	 */
	@SuppressWarnings("unchecked")
	private void setVerticalThumbDrawable(Drawable drawable){
		Object scrollCacheObj =  ReflectionUtils.getFieldValue(this, "mScrollCache");
		Object objScrollBar =  ReflectionUtils.getFieldValue(scrollCacheObj, "scrollBar");
		ReflectionUtils.invokeMethod(objScrollBar, "setVerticalThumbDrawable", new Class[]{Drawable.class}, new Object[]{drawable});
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// The thumb is swapped before super runs, so the focused and unfocused states use
		// different thumb drawables.
		int resId = gainFocus?R.drawable.auto_eula_focus:R.drawable.auto_eula;
		setVerticalThumbDrawable(getResources().getDrawable(resId));
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * 监听按键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checked before super scrolls: if the view is already at the bottom, the press pulls the
		// bottom glow by 50 and redraws. The test is repeated after super, so a press that lands
		// on the bottom also reports it.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && arriveBottom()) {
			getEdgeGlowBottom().onPull(50);
			invalidate();
		}
		boolean result = super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && arriveBottom()) {
            //延时通知已到达底部
			if (view != null && onScrollListener != null)
				handler.sendMessageDelayed(handler.obtainMessage(5), 200);

		}
		return result;
	}
	
	private EdgeEffect getEdgeGlowBottom(){
		return (EdgeEffect)ReflectionUtils.getFieldValue(this, "mEdgeGlowBottom");
	}
	
	/**
	 * Needs an exact match, so 1000 == 600 + 400 counts as bottom. Unlike message 1, scrollY 0 is
	 * not excluded here.
	 */
	private boolean arriveBottom(){
		boolean result = false;
		View child = getChildAt(0);
		if(child!=null&&child.getHeight()==getScrollY()+getHeight()){
			result = true;
		}
		return result;
	}

	private OnScrollListener onScrollListener;

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		void onTop();//滑动到顶部

		void onBottom();//滑动到底部

		void onScroll();//正在滚动
	}
}
