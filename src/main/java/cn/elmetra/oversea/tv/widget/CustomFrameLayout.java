/*
 * A FrameLayout that passes two focus events to one optional listener. When focus enters from
 * outside, the listener may claim it by returning true; otherwise the normal descendant search
 * runs. After any descendant gains focus, the listener learns which direct child holds it and
 * which view is focused.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the main page: lets its listener choose where focus goes when it enters the layout, and
 * tells it which direct child took focus.
 */
public class CustomFrameLayout extends FrameLayout {

    public interface OnChildFocusListener {
        /**
         * Return true only once the listener has placed focus itself; false lets FrameLayout's
         * normal search pick a descendant.
         */
        boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

        void onRequestChildFocus(View child, View focused);
    }

    private OnChildFocusListener mListener;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChildFocusListener(OnChildFocusListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (mListener != null && mListener.onRequestFocusInDescendants(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The super call runs first, so the parent chain records the new focus before the listener
        // reacts to it.
        super.requestChildFocus(child, focused);
        if (mListener != null) {
            mListener.onRequestChildFocus(child, focused);
        }
    }
}
