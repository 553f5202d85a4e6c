/*
 * Builds two custom widgets from attribute sets made in code and reads back what they draw or
 * hold. Native graphics makes the pixels of a drawn bitmap real. draw measures and lays out a view
 * at an exact size before drawing it into a fresh bitmap, so the pixels checked depend only on
 * size and attributes. The last test builds the main screen after resetting server, database and
 * preferences. It sends the same right-to-left swipe to its pager twice, first as built and then
 * with paging turned on.
 */
package com.teltavik.gloryreader.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrMainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.net.api.LocalServer;
import app.util.PrefsUtils;
import database.TestDatabase;

/** ArcView and ShapeTextView from their XML attributes; the main pager ignores swipes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * The new ARGB bitmap starts fully transparent, so any pixel the view leaves unpainted reads
     * 0.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void arcViewFillsItsColourDownToTheArc() {
        int green = 0xff00ff00;
        // Height 200, arc 20: the cut-in curve's middle sits at 180, a "down" bulge's middle at 190.
        AttributeSet cut = Robolectric.buildAttributeSet().addAttribute(R.attr.arcHeight, "20px")
                .addAttribute(R.attr.arcColor, "#ff00ff00").build();
        Bitmap bitmap = draw(new ArcView(RuntimeEnvironment.getApplication(), cut), 100, 200);
        // x 50 is the middle of the 100 px width: y 170 lies above the curve at 180 and is filled,
        // y 190 below it is clear.
        assertEquals(green, bitmap.getPixel(50, 170));
        assertEquals(0, bitmap.getPixel(50, 190));
        // Near the edge the cut reaches the bottom, so (2, 195) is still green.
        assertEquals(green, bitmap.getPixel(2, 195));

        AttributeSet down = Robolectric.buildAttributeSet().addAttribute(R.attr.arcHeight, "20px")
                .addAttribute(R.attr.arcColor, "#ff00ff00").addAttribute(R.attr.direction, "down").build();
        bitmap = draw(new ArcView(RuntimeEnvironment.getApplication(), down), 100, 200);
        // For the down bulge the middle is filled to 190, so 185 is green and 195 clear, and its
        // ends lie higher, leaving (2, 195) clear.
        assertEquals(green, bitmap.getPixel(50, 185));
        assertEquals(0, bitmap.getPixel(50, 195));
        assertEquals(0, bitmap.getPixel(2, 195));
    }

    @Test
    public void shapeTextViewBackgroundFollowsPressedSelectedAndDefault() {
        // The corner radius is given in px so that it reads back as exactly 6 with no density
        // scaling.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "6px")
                .addAttribute(R.attr.pressedFillColor, "#ffff0000")
                .addAttribute(R.attr.selectedFillColor, "#ff00ff00")
                .addAttribute(R.attr.defaultFillColor, "#ff0000ff").build();
        StateListDrawable background = (StateListDrawable)
                new ShapeTextView(RuntimeEnvironment.getApplication(), attrs).getBackground();
        // The three state sets are expected to pick the pressed, selected and default shapes in
        // turn; the empty set matches no state, so it falls to the default.
        int[][] states = {{android.R.attr.state_pressed, android.R.attr.state_window_focused},
                {android.R.attr.state_selected}, {}};
        int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff};
        for (int i = 0; i < states.length; i++) {
            background.setState(states[i]);
            GradientDrawable shape = (GradientDrawable) background.getCurrent();
            // getColor returns a ColorStateList, whose default colour is the fill being checked.
            assertEquals(colours[i], shape.getColor().getDefaultColor());
            assertEquals(6f, shape.getCornerRadius(), 0f);
        }
    }

    @Test
    public void mainPagerIgnoresSwipes() throws Exception {
        LocalServer.start();
        TestDatabase.reset();
        // Same reset as Pages.fresh(true), so first_start is left unset here.
        Field prefs = PrefsUtils.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        NoPagingViewPager pager = Robolectric.buildActivity(GrMainActivity.class).setup().get().findViewById(R.id.tab_vp);
        swipe(pager);
        // The blocked swipe leaves the pager at item 2; with paging enabled, the same gesture
        // moves it one page on to 3.
        assertEquals(2, pager.getCurrentItem());

        pager.setPagingEnabled(true); // the same swipe turns a plain pager's page
        swipe(pager);
        assertEquals(3, pager.getCurrentItem());
    }

    private static void swipe(ViewPager pager) {
        long time = SystemClock.uptimeMillis();
        // Points as fractions of the width, from 90% to 10% at half height: a leftward swipe
        // toward the next page.
        float[] xs = {0.9f, 0.7f, 0.4f, 0.1f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 100 ms apart, starting from one down time.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, action,
                    xs[i] * pager.getWidth(), pager.getHeight() / 2f, 0));
        }
        // Idling runs whatever the pager posted, such as its settle to the chosen page.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
