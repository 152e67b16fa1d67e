/*
 * Exercises the custom widgets on a bare Activity: the three-column date picker, the margin-aware
 * progress bar and the two marquee text views. Views are built in code or from attribute sets
 * instead of layouts, attached with setContentView, and the main looper is idled so layout and
 * posted work run before each check. The marquee test drives the views' own Handler and reads its
 * queued message codes.
 */
package cn.elmetra.oversea.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.elmetra.tecon.vstoresubclient.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerFollowsTheMonthLengthWhenTheYearMoves() {
        DatePicker picker = new DatePicker(activity);
        // The picker finds its columns by these three ids, so they are added before initView; each
        // gets an equal weight and 240 px height.
        for (int id : new int[]{R.id.vgv_year, R.id.vgv_month, R.id.vgv_day}) {
            VerticalGridView column = new VerticalGridView(activity);
            column.setId(id);
            picker.addView(column, new LinearLayout.LayoutParams(0, 240, 1));
        }
        activity.setContentView(picker);
        picker.initView();
        picker.setCurrentYear(2024);
        picker.setCurrentMonth(2);
        picker.setCurrentDay(29);
        idle();
        VerticalGridView days = activity.findViewById(R.id.vgv_day);
        // February 2024 is a leap month, giving 29 days.
        assertEquals(29, days.getAdapter().getItemCount());
        assertEquals("2024-2-29", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDay());

        // Moving to 2023 rebuilds the day column at once; February now has 28 days, so day 29 can
        // no longer be kept.
        picker.setCurrentYear(2023);
        // the day column is rebuilt at once; until it is laid out no day is picked
        assertEquals(-1, picker.getDay());
        idle();
        assertEquals(28, days.getAdapter().getItemCount());
        assertEquals("2023-2-28", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDay());
    }

    @Test
    public void selfProgressBarFillsItsShareInsideTheMargins() {
        // Foreground, background and corner drawables plus a 10 px margin on each side.
        SelfProgressBar bar = new SelfProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressFg, "@drawable/progress_fg")
                .addAttribute(R.attr.progressBg, "@drawable/progress_bg")
                .addAttribute(R.attr.progressCorner, "@drawable/progress_corner")
                .addAttribute(R.attr.progressMargin, "10px")
                .build());
        // With 220 px width and 10 px margins the usable track is 200 px.
        activity.setContentView(bar, new ViewGroup.LayoutParams(220, 16));
        bar.setProgress(50); // before the first layout: applied when measured
        idle();
        View filled = bar.getChildAt(1);
        assertEquals(View.VISIBLE, filled.getVisibility());
        // At 50 the filled part spans half of 200 = 100 px, starting at the left margin: 10 to
        // 110.
        assertEquals(10, filled.getLeft());
        assertEquals(110, filled.getRight());
        // Child 2 starts where the fill ends, and child 0 spans the full 200 px between the
        // margins.
        assertEquals(110, bar.getChildAt(2).getLeft());
        assertEquals(200, bar.getChildAt(0).getWidth());

        bar.setProgress(0);
        idle();
        // At 0 the fill hides and child 2 moves back to 0 instead of following an empty fill.
        assertEquals(View.INVISIBLE, filled.getVisibility());
        assertEquals(0, bar.getChildAt(2).getLeft());
    }

    @Test
    public void marqueesTickOnlyWhileAttached() {
        // Both marquee classes are checked through their shared mMarquee handler.
        AutoScrollTextNoFocused plain = new AutoScrollTextNoFocused(activity, Robolectric.buildAttributeSet().build());
        assertTicksOnlyWhileAttached(plain, plain.mMarquee);
        AutoScrollTextView focused = new AutoScrollTextView(activity, Robolectric.buildAttributeSet().build());
        assertTicksOnlyWhileAttached(focused, focused.mMarquee);
    }

    /** Text taller than the view scrolls once drawn; detached it stops, and attached again it starts anew. */
    private void assertTicksOnlyWhileAttached(TextView text, Handler marquee) {
        // Eight lines cannot fit in 40 px, so the text has room to scroll.
        text.setText("one\ntwo\nthree\nfour\nfive\nsix\nseven\neight");
        // The second round proves that reattaching starts the scrolling again after a detach
        // stopped it.
        for (int round = 0; round < 2; round++) {
            activity.setContentView(text, new ViewGroup.LayoutParams(200, 40));
            idle();
            // Drawing once is what starts the scroll, so a canvas of the view's size is enough.
            text.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(marquee.hasMessages(2));
            ((ViewGroup) text.getParent()).removeView(text);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Detached, none of message codes 1, 2 or 3 may remain queued.
            assertFalse(marquee.hasMessages(1) || marquee.hasMessages(2) || marquee.hasMessages(3));
        }
    }

    @Test
    public void selfProgressBarWithoutBackgroundAndCorner() {
        SelfProgressBar bar = new SelfProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressFg, "@drawable/progress_fg")
                .build());
        activity.setContentView(bar, new ViewGroup.LayoutParams(220, 16));
        bar.setProgress(50);
        idle();
        assertEquals(110, bar.getChildAt(1).getRight());
    }
}
