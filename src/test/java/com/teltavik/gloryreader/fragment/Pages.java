/*
 * Brings the app to a known state and reads the main screen back for the page tests. A test calls
 * fresh before building the activity, because fresh clears the database and the PrefsUtils
 * singleton that the screen reads on start. Lookups of fragments, rows and started intents follow.
 * Every wait goes through await, which advances the main looper's clock and also gives background
 * threads real time.
 */
package com.teltavik.gloryreader.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.activity.GrMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.net.api.LocalServer;
import app.util.PrefsUtils;
import database.TestDatabase;

/** Test helper for the main screen's pages. */
final class Pages {
    /** Fresh database and preferences; firstStart false records the first start as done. */
    static void fresh(boolean firstStart) throws ReflectiveOperationException {
        LocalServer.start();
        TestDatabase.reset();
        // Setting the private static instance to null drops the object an earlier test filled with
        // values.
        Field instance = PrefsUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (!firstStart) {
            // Writing first_start before the activity exists is what the shelf tests rely on to
            // skip the first-start book list.
            PrefsUtils.Companion.getInstance().putString("first_start", "started");
        }
    }

    static GrMainActivity main(int tab) {
        return mainController(tab).get();
    }

    static ActivityController<GrMainActivity> mainController(int tab) {
        // setup takes the activity through create, start and resume, so its fragments exist when
        // selectTab runs.
        ActivityController<GrMainActivity> main = Robolectric.buildActivity(GrMainActivity.class).setup();
        main.get().selectTab(tab);
        return main;
    }

    /**
     * Returns the first attached fragment of the type; the AssertionError names the class when
     * none is attached.
     */
    static <T extends Fragment> T page(GrMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** The first RecyclerView in the tree. */
    static RecyclerView list(View view) {
        // Depth-first: the loop stops at the first match, and the result is null when the tree has
        // no RecyclerView.
        RecyclerView found = view instanceof RecyclerView ? (RecyclerView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling asks the list to bind the row, and idling lays it out; await covers binding
        // that needs more loop turns.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Views are recycled, so the returned view belongs to this position only until the list
        // scrolls again.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        // A missing adapter counts as 0, so await can poll before the page has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (ten seconds at most). */
    static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms looper time plus 20 ms real sleep; the sleep lets network and
        // database threads finish, the idle runs what they posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000);
        }
        // Fails through the assertion when the rounds run out, rather than by a timeout.
        assertTrue(condition.getAsBoolean());
    }

    /** The started screen's class name, then the string extra if one is named. */
    static String started(android.app.Activity from, String extra) {
        // getNextStartedActivity removes the intent from the queue; with nothing started it
        // returns null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        // For example, a launch of GrSearchActivity with no extra named gives just
        // "GrSearchActivity".
        return name.substring(name.lastIndexOf('.') + 1) + (extra == null ? "" : " " + next.getStringExtra(extra));
    }
}
