/*
 * A vertical Leanback grid that throttles key presses. Enter and D-pad centre always pass, and any
 * other key-down within 200 ms of the last accepted one is consumed, which slows focus movement
 * while a direction key is held.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomVerticalGridView extends VerticalGridView {

    public CustomVerticalGridView(Context context) {
        super(context);
    }

    public CustomVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts at construction time, so keys in the first 200 ms after creation are dropped too.
     */
    private long mScrollTime = System.currentTimeMillis();
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: after a key is accepted at 1000 ms, a press at 1150 is swallowed without
            // updating the time, and one at 1210 passes and becomes the new mark. Key-ups always
            // pass.
            if ((System.currentTimeMillis() - mScrollTime) < 200) {
                return true;
            } else {
                mScrollTime = System.currentTimeMillis();
                return super.dispatchKeyEvent(event);
            }
        }else {
            return super.dispatchKeyEvent(event);
        }
    }
}
