/*
 * Shows the category grid for the gender held in the shared "gender" preference, with buttons for
 * search and for switching gender. The presenter loads categories for every gender in one package;
 * showCategories keeps that package, and refreshCategories picks the list that matches the
 * preference. Switching gender flips the preference, the icon and the grid without making a new
 * request. A category tap opens the category screen with that gender and the category's site and
 * title. Because other pages also write the preference, the page reads it again each time it
 * becomes visible.
 */
package com.teltavik.gloryreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrCategoryActivity;
import com.teltavik.gloryreader.activity.GrSearchActivity;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterFragment;

import adapter.CategoryAdapter;

import java.util.List;
import java.util.Objects;

import app.util.PrefsUtils;


import novel.mvp.CategoryPresenter;
import novel.mvp.CategoryView;

public class GrCategoryFragment extends BasePresenterFragment<CategoryPresenter>
        implements CategoryView {
    @BindView(R.id.rv_category)
    RecyclerView mCategoryRv;
    @BindView(R.id.iv_search)
    ImageView mSearchIv;
    @BindView(R.id.iv_gender)
    ImageView mGenderIv;
    @BindView(R.id.rl_refresh)
    RefreshLayout mRefreshRl;

    /**
     * Last non-empty package from the presenter, holding the lists for every gender; null until
     * the first successful load.
     */
    private GrCategoryPackage categoryData;
    private CategoryAdapter categoryAdapter;

    /**
     * Returns the list of the first group whose gender equals the given one, or null when gender
     * is empty, the package is null or no group matches.
     */
    private List<GrCategoryPackage.Data.CategoryInfo> findCategories(String gender, GrCategoryPackage categoryPackage) {
        List<GrCategoryPackage.Data.CategoryInfo> categories = null;
        if (!TextUtils.isEmpty(gender) && categoryPackage != null) {
            for (GrCategoryPackage.Data data : categoryPackage.getData()) {
                if (gender.equals(data.getGender())) {
                    categories = data.getList();
                    break;
                }
            }
        }
        return categories;
    }

    private void onSearchClick(View view) {
        startActivity(new Intent(getContext(), GrSearchActivity.class));
    }

    /**
     * Recomputes the list from the preference so that position indexes the same list
     * refreshCategories showed; requireNonNull throws when no list matches.
     */
    private void onCategoryClick(View view, int position) {
        String gender;
        // The default true means male, both here and in every other read of this preference.
        if (PrefsUtils.Companion.getInstance().getBoolean("gender", true)) {
            gender = "male";
        } else {
            gender = "female";
        }
        List<GrCategoryPackage.Data.CategoryInfo> categories = findCategories(gender, categoryData);
        GrCategoryPackage.Data.CategoryInfo category = Objects.requireNonNull(categories).get(position);
        GrCategoryActivity.launch(getActivity(), gender, category.getSite(), category.getTitle());
    }

    /**
     * Flips the shared preference and then redraws the icon and grid from it, using the cached
     * package without a network request.
     */
    private void onGenderClick(View view) {
        boolean curGender = PrefsUtils.Companion.getInstance().getBoolean("gender", true);
        PrefsUtils.Companion.getInstance().putBoolean("gender", !curGender);

        updateGenderIcon();
        refreshCategories();
    }

    private void refreshCategories() {
        if (PrefsUtils.Companion.getInstance().getBoolean("gender", true)) {
            // Before the first load categoryData is null, so findCategories returns null and the
            // adapter is given that null.
            categoryAdapter.setData(findCategories("male", categoryData));
        } else {
            categoryAdapter.setData(findCategories("female", categoryData));
        }
    }

    private void setupRecyclerView() {
        updateGenderIcon();
        categoryAdapter = new CategoryAdapter();
        mCategoryRv.setLayoutManager(new CustomGridLayoutManager(getActivity(), 2));
        mCategoryRv.setAdapter(categoryAdapter);
        mCategoryRv.setNestedScrollingEnabled(false);
    }

    private void updateGenderIcon() {
        if (PrefsUtils.Companion.getInstance().getBoolean("gender", true)) {
            mGenderIv.setImageResource(R.drawable.gr_gender_male);
        } else {
            mGenderIv.setImageResource(R.drawable.gr_gender_female);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setupRecyclerView();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mRefreshRl.startRefreshing();
        presenter.loadCategories();
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new presenter.CategoryPresenter();
    }

    @Override
    public void complete() {
        mRefreshRl.stopRefreshing();
    }

    @Override
    public void showCategories(GrCategoryPackage data) {
        // A null or empty package shows the empty state and keeps the previous categoryData.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            mRefreshRl.showEmpty();
        } else {
            categoryData = data;

            refreshCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The main pager keeps its pages resumed and marks the page it shows visible: the category
     * page then follows a gender chosen on the discover page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this from touching views when the visibility hint arrives while the page
        // is not resumed.
        if (isVisibleToUser && isResumed()) {
            updateGenderIcon();
            refreshCategories();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void showLoading() {
        mRefreshRl.showError();
    }

    @Override
    protected void initData() {
        super.initData();
        mSearchIv.setOnClickListener(this::onSearchClick);
        // The adapter is created in initView, so its listener can only be attached here.
        categoryAdapter.setOnItemClickListener((view, position) -> onCategoryClick(view, position));
        mGenderIv.setOnClickListener(this::onGenderClick);
    }
}
