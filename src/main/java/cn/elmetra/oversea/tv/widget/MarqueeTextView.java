/*
 * Text view that reports itself focused whenever setMarquee(true) has been called, so marquee text
 * can scroll without real focus.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字跑马灯效果的TextView不需要选中该view也可以在上面跑马灯
 */

public class MarqueeTextView extends TextView {
	
	private boolean marquee;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Replaces real focus entirely: until setMarquee(true) is called this returns false, even
	 * while the view holds focus.
	 */
	@Override
	public boolean isFocused() {
		return marquee;
	}
	public void setMarquee(boolean m){
		marquee = m;
	}

	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

}
