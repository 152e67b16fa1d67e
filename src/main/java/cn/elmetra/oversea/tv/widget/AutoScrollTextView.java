/*
 * Paints its text layout moved up by an offset from a Handler-driven marquee, so text taller than
 * the view scrolls vertically, but the offset advances only while the view is focused or selected.
 * The first draw after each attach runs Marquee.start, which measures the overflow, makes the view
 * focusable and posts a delayed start. Ticks lower the shared mScroll until the end of the text
 * shows, pause two seconds and begin again from the top. Detaching cancels all messages and puts
 * the offset back to zero.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.ReflectionUtils;

import java.lang.ref.WeakReference;

public class AutoScrollTextView extends TextView {

    AutoScrollTextView.Marquee mMarquee = new Marquee(this);
    boolean mStartOnNextDraw = true;
    /**
     * start() scrolls only when the layout exceeds the view height by more than these 10 px.
     */
    private final static int mOffset = 10 ;


    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Starts the marquee only on the first draw after each attach, when the layout and height
        // can be measured.
        // If start() returns early, mStartOnNextDraw is already false and it is not tried again
        // until the view is attached anew.
        startMarqueeOnce();

        canvas.save();
        // The offset is zero or negative, so this slides the visible window down the text.
        canvas.translate(0, mMarquee.mScroll);

        Layout textLayout = getLayout();
        Paint textPaint = getPaint();
        int textColor = getTextColors().getColorForState(getDrawableState(), 0);
        textPaint.setColor(textColor);
        // The layout is drawn directly instead of through super.onDraw. It uses the state colour
        // (0 when none matches) and the highlight path from getPath.
        textLayout.draw(canvas, getPath(), textPaint, 0);
        canvas.restore();
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the ticks; the first draw after a re-attach starts the marquee again.
        mMarquee.stop();
        mStartOnNextDraw = true;
    }

    private void startMarqueeOnce(){

        if(mStartOnNextDraw){
            mStartOnNextDraw = false;
            mMarquee.start();
        }

    }

    /**
     * Checks for any overflow at all, without the mOffset slack that start() applies, so 1 to 10
     * px of overflow reports true but never scrolls.
     */
    public Boolean ifMaybeScroll() {

        return mMarquee.ifMaybeScroll();

    }

    /**
     * Holds the view weakly and runs on the looper of the thread that builds the view. mStatus
     * becomes STARTING in start(), RUNNING on MESSAGE_START, and STOPPED in stop().
     */
    private static final class Marquee extends Handler {

        private static final int MESSAGE_START = 1;
        private static final int MESSAGE_TICK = 2;
        private static final int MESSAGE_RESTART = 3;

        private static final byte MARQUEE_STOPPED = 0x0;
        private static final byte MARQUEE_STARTING = 0x1;
        private static final byte MARQUEE_RUNNING = 0x2;

        private static final int MARQUEE_RESOLUTION = 1000 / 15;
        private static final int MARQUEE_PIXELS_PER_SECOND = 30;
        private static final int MARQUEE_RESTART_DELAY = 2000;
        private static final int MARQUEE_DELAY = 500;

        private static final float MARQUEE_DELTA_MAX = 0.07f;

        private final WeakReference<TextView> mView;

        private byte mStatus = MARQUEE_STOPPED;
        private int mRepeatLimit = 3;

        private float mScrollUnit;
        private float mMaxScroll;
        float mScroll;

        Marquee(TextView v) {
            final float density = v.getContext().getResources().getDisplayMetrics().density;
            // Example: density 1.5 gives 45 / 66, about 0.68 px per 66 ms tick.
            mScrollUnit = (MARQUEE_PIXELS_PER_SECOND * density) / MARQUEE_RESOLUTION;
            mView = new WeakReference<TextView>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START:
                    mStatus = MARQUEE_RUNNING;
                    tick();
                    break;
                case MESSAGE_TICK:
                    tick();
                    break;
                case MESSAGE_RESTART:
                    if (mStatus == MARQUEE_RUNNING) {
                        start();
                    }
                    break;
            }
        }

        void tick() {
            if (mStatus != MARQUEE_RUNNING) {
                return;
            }

            removeMessages(MESSAGE_TICK);

            TextView textView = mView.get();

            // When the view is gone, or is neither focused nor selected, the tick re-queues itself
            // every 66 ms and leaves mScroll alone. Scrolling pauses where it is and resumes from
            // there.
            if (textView != null && (textView.isFocused() || textView.isSelected())  ) {
                mScroll -= mScrollUnit;
                // Example: mMaxScroll -40 and mScroll -39.8 give about -40.48, so the offset is
                // clamped to -40. Instead of another tick, a restart is queued two seconds later,
                // and start() then resets the offset to 0.
                if (mScroll < mMaxScroll) {
                    mScroll = mMaxScroll;
                    sendEmptyMessageDelayed(MESSAGE_RESTART, MARQUEE_RESTART_DELAY);
                } else {
                    sendEmptyMessageDelayed(MESSAGE_TICK, MARQUEE_RESOLUTION);
                }
                textView.invalidate();
            } else {
                sendEmptyMessageDelayed(MESSAGE_TICK, MARQUEE_RESOLUTION);
            }
        }

        void stop() {
            mStatus = MARQUEE_STOPPED;
            removeMessages(MESSAGE_START);
            removeMessages(MESSAGE_RESTART);
            removeMessages(MESSAGE_TICK);
            resetScroll();
        }

        private void resetScroll() {
            mScroll = 0.0f;
            TextView textView = mView.get();
            if (textView != null) textView.invalidate();
        }

        public Boolean ifMaybeScroll(){

            TextView textView = mView.get();
            if (textView != null && textView.getLayout() != null ) {
                return textView.getLayout().getHeight() > textView.getHeight() ;
            }
            return false ;

        }

        /**
         * Returns without scheduling when the view is gone, has no layout yet, or overflows by at
         * most mOffset. Example: height 120, compound padding 8 at top and bottom, layout 200.
         * Since 200 > 130, textHeight is 104 and mMaxScroll is -96.
         */
        void start() {
            if (mRepeatLimit == 0) {
                stop();
                return;
            }

            TextView textView = mView.get();
            if (textView != null && textView.getLayout() != null ) {

                if(textView.getLayout().getHeight() <= textView.getHeight()+mOffset){
                    return ;
                }


                mStatus = MARQUEE_STARTING;
                mScroll = 0.0f;
                final int textHeight = textView.getHeight()
                        - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();

                final float lineHeight = textView.getLayout().getHeight() ;
                final float maxScroll = lineHeight - textHeight;
                mMaxScroll = -maxScroll;

                textView.invalidate();
                sendEmptyMessageDelayed(MESSAGE_START, MARQUEE_DELAY);
                // Made focusable once overflow is found, so the view can receive the focus that
                // tick() waits for.
                textView.setFocusable(true);
            }
        }

    }

    /**
     * Fetches TextView's private mHighlightPath through ReflectionUtils on every draw.
     */
    Path getPath() {
        return (Path) ReflectionUtils.getFieldValue(this, "mHighlightPath");
    }

}
