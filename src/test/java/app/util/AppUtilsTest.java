/*
 * Exercises the app's utility singletons on a Robolectric application at xhdpi. Each test works on
 * files or preferences of its own. freshPrefs() rebuilds the preferences singleton so that it
 * binds to the current test's application instead of an earlier one.
 */
package app.util;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cache files, cache size and clear, HTML stripping, dp/sp, preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AppUtilsTest {

    @Test
    public void cacheFilesLiveUnderTheCachePath() throws Exception {
        File file = CacheFiles.FileHelper.getCacheFile("book", "7");
        assertEquals(new File(CachePaths.INSTANCE.getCachePath(), "book/7.gr"), file);
        // 1536 bytes is 1.5 × 1024, which formatSize reports as "1.5 kb".
        Files.write(file.toPath(), new byte[1536]);
        assertTrue(CacheFiles.FileHelper.cacheFileExists("book", "7"));
        assertEquals("1.5 kb", FileUtils.INSTANCE.formatSize(CacheFiles.FileHelper.getFolderSize("book")));
        FileUtils.INSTANCE.deleteRecursively(CachePaths.INSTANCE.getCachePath() + "book");
        assertFalse(CacheFiles.FileHelper.cacheFileExists("book", "7"));
    }

    @Test
    public void cacheSizeCountsGlideFilesAndClearEmptiesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 3 << 20 is 3,145,728 bytes (3 MiB), written into the photo cache directory. The pattern
        // allows 3.00 to 3.09 MB, so other small cache contents still match.
        Files.write(new File(Glide.getPhotoCacheDir(context), "photo").toPath(), new byte[3 << 20]);
        String size = CacheSizeUtils.INSTANCE.getCacheSize(context);
        assertTrue(size, size.matches("3\\.0\\dMB"));
        CacheSizeUtils.INSTANCE.clearCache(context);
        // The size is polled through await rather than read once, and the cache counts as cleared
        // once the size falls to a KB figure.
        await(() -> CacheSizeUtils.INSTANCE.getCacheSize(context).endsWith("KB"));
    }

    @Test
    public void stripHtmlDropsTagsScriptsAndStyles() {
        // Tags are removed along with the contents of script and style elements, in any letter
        // case, and the outer whitespace is trimmed. The space before <br/> is left as the only
        // separator.
        assertEquals("Hi there", HtmlUtils.INSTANCE.stripHtml(
                " <p>Hi<script>x()</script><STYLE>p{}</STYLE> <br/>there</p>\n"));
    }

    @Test
    public void dpAndSpFollowTheDensity() {
        // xhdpi has density 2, so 16 dp is 32 px, and 18 sp is 36 px at the default font scale.
        assertEquals(32, ScreenUtils.INSTANCE.dpToPx(16));
        assertEquals(36, ScreenUtils.INSTANCE.spToPx(18));
    }

    @Test
    public void preferencesPutAndGet() throws Exception {
        PrefsUtils prefs = freshPrefs();
        assertTrue(prefs.getBoolean("gender", true));
        prefs.putBoolean("gender", false);
        prefs.putString("NotShowAds", "1");
        assertFalse(prefs.getBoolean("gender", true));
        assertEquals("1", prefs.getString("NotShowAds", "0"));
    }

    /** PrefsUtils keeps the preferences of the first test's application: drop the singleton. */
    private static PrefsUtils freshPrefs() throws Exception {
        Field instance = PrefsUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance() build a new instance for this
        // application.
        instance.set(null, null);
        return PrefsUtils.Companion.getInstance();
    }
}
