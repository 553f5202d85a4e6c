package com.teltavik.gloryreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.fragment.GrCategoryListFragment;
import com.teltavik.gloryreader.widget.base.BaseTabActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

/**
 * Book list for one category shown through the tab base class, with a single fragment and its tab
 * strip hidden.
 */
public class GrCategoryActivity extends BaseTabActivity {

    @BindView(R.id.tab_tl_indicator)
    TabLayout mTlTag;

    private String gender;
    private String site;
    private String category;

    public static void launch(Context context, String gender, String site, String category) {
        Intent intent = new Intent(context, GrCategoryActivity.class);
        intent.putExtra("extra_gender", gender);
        intent.putExtra("extra_site", site);
        intent.putExtra("extra_cate", category);
        context.startActivity(intent);
    }

    private void hideTabLayout() {
        mTlTag.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_category_list;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Saved state is preferred over the intent. The keys match launch() and
        // onSaveInstanceState().
        if (savedInstanceState != null) {
            gender = savedInstanceState.getString("extra_gender");
            site = savedInstanceState.getString("extra_site");
            category = savedInstanceState.getString("extra_cate");
        } else {
            gender = getIntent().getStringExtra("extra_gender");
            site = getIntent().getStringExtra("extra_site");
            category = getIntent().getStringExtra("extra_cate");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView(). With only one fragment the tab strip is not needed.
        hideTabLayout();
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The title is the category name passed in launch().
        getSupportActionBar().setTitle(CommonUtils.INSTANCE.clean(category));
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The one fragment gets the same three values that are saved in onSaveInstanceState().
        fragments.add(GrCategoryListFragment.newInstance(gender, site, category));
        return fragments;
    }

    @Override
    protected List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        // A single title, matching the single fragment from createFragments().
        titles.add("最火");
        return titles;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the three extras across recreation, using the keys that onPreInit() reads.
        outState.putString("extra_gender", gender);
        outState.putString("extra_site", site);
        outState.putString("extra_cate", category);
    }

}
