/*
 * Checks the category page of the main screen against the stub book server. It covers the category
 * grid for each gender, a category's book list and its second page, the gender toggle with its
 * saved preference, and a gender chosen on the discover page. Each test starts with fresh(false),
 * opens the main screen on a chosen page and waits for the grid to load. Where a test needs the
 * next screen, it builds that screen from the started intent.
 */
package com.teltavik.gloryreader.fragment;

import static com.teltavik.gloryreader.fragment.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrCategoryActivity;
import com.teltavik.gloryreader.activity.GrMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.CategoryAdapter;
import app.util.PrefsUtils;

/** The category page: categories per gender, the paged list of a category, search. */
@RunWith(RobolectricTestRunner.class)
public class GrCategoryFragmentTest {

    @Test
    public void aCategoryOpensItsBookListAndTheEndOfTheListLoadsPageTwo() throws Exception {
        fresh(false);
        GrMainActivity main = Pages.main(1);
        // Page 1 of the main screen is the category page, and its grid holds three categories.
        RecyclerView grid = page(main, GrCategoryFragment.class).getView().findViewById(R.id.rv_category);
        await(() -> count(grid) == 3);
        row(grid, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The category's list activity is built from the intent the tap started, so its title and
        // list come from the real extras.
        GrCategoryActivity books = Robolectric.buildActivity(GrCategoryActivity.class, intent).setup().get();
        assertEquals("玄幻", books.getSupportActionBar().getTitle());
        RecyclerView list = books.findViewById(R.id.rv_content);
        // The first load gives 21 rows. Asking for row 20, the end of the list, loads page two,
        // after which there are 23 rows: row 22 holds the "No more books" text and row 21 the last
        // book.
        await(() -> count(list) == 21);
        row(list, 20);
        await(() -> count(list) == 23);
        await(() -> "No more books".equals(((TextView) row(list, 22)).getText().toString()));
        row(list, 21).performClick();
        // Row 21 is lieying_1022, which opens its detail screen.
        assertEquals("GrBookDetailActivity lieying_1022", started(books, "extra_bid"));
    }

    @Test
    public void theGenderIconTogglesTheCategoriesAndThePreference() throws Exception {
        fresh(false);
        GrMainActivity main = Pages.main(1);
        View page = page(main, GrCategoryFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.rv_category);
        CategoryAdapter adapter = (CategoryAdapter) grid.getAdapter();
        await(() -> count(grid) == 3);
        assertEquals("玄幻", adapter.getItem(0).getTitle());
        // The icon switches the grid to the female categories in place, led by 言情, and saves
        // gender as false; the default of true makes a missing write fail.
        page.findViewById(R.id.iv_gender).performClick();
        assertEquals("言情", adapter.getItem(0).getTitle());
        assertFalse(PrefsUtils.Companion.getInstance().getBoolean("gender", true));
        row(grid, 1).performClick();
        // Row 1 of the female grid is 古言, sent as extra_cate.
        assertEquals("古言", shadowOf(main).getNextStartedActivity().getStringExtra("extra_cate"));
        page.findViewById(R.id.iv_gender).performClick();
        // A second tap switches back to the male categories.
        assertEquals("玄幻", adapter.getItem(0).getTitle());
        page.findViewById(R.id.iv_search).performClick();
        // The search icon opens GrSearchActivity, checked here with no extra key.
        assertEquals("GrSearchActivity", started(main, null));
    }

    @Test
    public void aGenderChosenOnDiscoverShowsWhenTheCategoryPageIsShown() throws Exception {
        fresh(false);
        // The main screen opens on page 2, discover, while the category page's view already exists
        // and its grid loads.
        GrMainActivity main = Pages.main(2);
        View page = page(main, GrCategoryFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.rv_category);
        await(() -> count(grid) == 3);
        // The gender toggle on discover must reach the category page. Once tab 1 is shown, the
        // page has the female icon and grid, and a tapped category carries female and 言情 in its
        // extras.
        page(main, GrDiscoverFragment.class).getView().findViewById(R.id.iv_gender).performClick();
        main.selectTab(1);
        ImageView icon = page.findViewById(R.id.iv_gender);
        assertEquals(R.drawable.gr_gender_female, shadowOf(icon.getDrawable()).getCreatedFromResId());
        View cell = row(grid, 0);
        assertEquals("言情", ((TextView) cell.findViewById(R.id.tv_category_title)).getText().toString());
        cell.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("female 言情", intent.getStringExtra("extra_gender") + " " + intent.getStringExtra("extra_cate"));
    }
}
