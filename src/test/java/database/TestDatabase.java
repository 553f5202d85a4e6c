/*
 * Resets BookDatabase's private static field instance by reflection, closing the old database
 * first so its file is released before the field is set to null.
 */
package database;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric gives each test a new application and data folder, while
 * BookDatabase.getInstance() keeps the instance of the first test. reset() closes and drops it, so
 * the next getInstance() opens the current test's database.
 */
public final class TestDatabase {
    private TestDatabase() {
    }

    public static void reset() {
        try {
            Field field = BookDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            BookDatabase old = (BookDatabase) field.get(null);
            if (old != null) {
                old.close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once, instead of leaving a stale
            // instance behind.
            throw new AssertionError(e);
        }
    }
}
