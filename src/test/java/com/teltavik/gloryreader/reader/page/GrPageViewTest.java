/*
 * Checks the reader page view at a fixed pixel size under native graphics, so rendered bitmaps can
 * be compared pixel for pixel. pageView sets text size and curl mode, builds and lays out the
 * view, then loads a chapter. drag feeds a touch sequence and runs the settle afterwards, so a
 * later render shows the end state. A turn is judged by comparing the dragged view's bitmap with
 * that of a fresh view skipped to the page expected.
 */
package com.teltavik.gloryreader.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teltavik.gloryreader.reader.ReadSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Page layout and touch turns of the page view (curl mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class GrPageViewTest {

    /** 400 x 632 px with 20 px text: 16 px margins leave 600 px, 20 lines of 30 px a page. */
    static GrPageView pageView(String title, String content) {
        // These go through the shared ReadSettings instance; the mdpi qualifier keeps one density
        // unit equal to one pixel, so the sizes above hold.
        ReadSettings.getInstance().setTextSize(20);
        ReadSettings.getInstance().setPageMode(ReadSettings.PAGE_MODE_CURL);
        GrPageView view = new GrPageView(RuntimeEnvironment.getApplication());
        // Measuring and laying out first gives the view its size before setChapter splits the text
        // into pages.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(632, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 632);
        view.setChapter(title, content, false);
        return view;
    }

    static String paragraphs(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // One short paragraph per line, so the count maps straight to lines: 2 gives 第1段 and
            // 第2段.
            text.append("第").append(i).append("段\n");
        }
        return text.toString();
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A drag through the given x positions at one height, then the settle scroll to its end. */
    public static void drag(GrPageView view, float y, float... xs) {
        // All events share one down time and step 10 ms apart; the first point is DOWN, the last
        // UP, the rest MOVE.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xs[i], y, 0));
        }
        // A second of looper time lets the settle animation run; computeScroll is then called by
        // hand to apply the scroller's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll();
    }

    @Test
    public void chapterIsLaidOutInPages() {
        // Title and a blank line take two lines of the first page: 18 + 20 paragraphs fill two.
        GrPageView view = pageView("第一章", paragraphs(38));
        assertEquals(2, view.getPageCount());
        view.setChapter("第一章", paragraphs(39), false);
        // One more paragraph spills onto a third page: 18 + 20 + 1.
        assertEquals(3, view.getPageCount());
    }

    @Test
    public void cancelledDragStaysOnThePage() {
        GrPageView view = pageView("第一章", paragraphs(38));
        Bitmap first = render(view);

        // The finger moves left from 350 to 250, then back to 300 before lifting, so the reversed
        // drag must leave the page unchanged.
        drag(view, 300, 350, 250, 300, 300);
        assertTrue(first.sameAs(render(view)));

        // This drag lifts at 250 while still moving left, which is expected to turn to the next
        // page.
        drag(view, 300, 350, 250, 250);
        GrPageView second = pageView("第一章", paragraphs(38));
        // A fresh view skipped to page 1 is the reference for what a completed turn must show.
        second.skipToPage(1);
        assertTrue(render(second).sameAs(render(view)));
    }
}
