/*
 * Shows the discover page for one gender: a banner carousel and a list of recommended books, with
 * buttons for search and for switching gender. initPresenter takes the gender label from the
 * shared "gender" preference and sends it to loadDiscover; the presenter answers through
 * showBanners and showRecommendBooks and finishes with complete. Tapping the gender button flips
 * the label, the icon and the preference and then reloads, so pages that read the preference
 * follow the choice.
 */
package com.teltavik.gloryreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrSearchActivity;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterFragment;
import com.zhouwei.mzbanner.MZBannerView;

import adapter.DiscoverBookAdapter;

import app.ui.holder.BannerHolder;

import java.util.List;

import app.util.PrefsUtils;


import novel.mvp.DiscoverPresenter;
import novel.mvp.DiscoverView;

public class GrDiscoverFragment extends BasePresenterFragment<DiscoverPresenter>
        implements DiscoverView {
    @BindView(R.id.bv_discover_poster)
    MZBannerView mBannerBv;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.rl_refresh)
    RefreshLayout mRlRefresh;
    @BindView(R.id.iv_search)
    ImageView mSearchIv;
    @BindView(R.id.iv_gender)
    ImageView mGenderIv;

    /**
     * These labels are sent to the presenter as the gender; the preference stores true for
     * MALE_LABEL and false for FEMALE_LABEL.
     */
    private static String MALE_LABEL = "男频";
    private static String FEMALE_LABEL = "女频";

    private DiscoverBookAdapter bookAdapter;

    /**
     * Replaced from the preference in initPresenter before the first request is made.
     */
    private String gender = MALE_LABEL;

    /**
     * Supplies a new holder for each banner page; it is passed to setPages.
     */
    private BannerHolder createBannerPage() {
        return new BannerHolder(getContext());
    }

    /**
     * Sets the icon to the newly selected gender and writes the preference before the reload, so
     * the category page reads the new choice.
     */
    private void onGenderClick(View view) {
        mRlRefresh.startRefreshing();
        if (MALE_LABEL.equals(gender)) {
            mGenderIv.setImageResource(R.drawable.gr_gender_female);
            gender = FEMALE_LABEL;
            PrefsUtils.Companion.getInstance().putBoolean("gender", false);
        } else {
            mGenderIv.setImageResource(R.drawable.gr_gender_male);
            gender = MALE_LABEL;
            PrefsUtils.Companion.getInstance().putBoolean("gender", true);
        }
        presenter.loadDiscover(gender);
    }

    private void onSearchClick(View view) {
        startActivity(new Intent(getContext(), GrSearchActivity.class));
    }

    private void setupViews() {
        // The icon follows the saved preference, where the default true means male.
        if (PrefsUtils.Companion.getInstance().getBoolean("gender", true)) {
            mGenderIv.setImageResource(R.drawable.gr_gender_male);
        } else {
            mGenderIv.setImageResource(R.drawable.gr_gender_female);
        }
        bookAdapter = new DiscoverBookAdapter();
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        mRvContent.setAdapter(bookAdapter);
        mRvContent.setNestedScrollingEnabled(false);

        mBannerBv.setIndicatorVisible(false);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        gender = PrefsUtils.Companion.getInstance().getBoolean("gender", true)
                ? MALE_LABEL : FEMALE_LABEL;
        mRlRefresh.startRefreshing();
        presenter.loadDiscover(gender);
    }

    @Override
    protected DiscoverPresenter createPresenter() {
        return new presenter.DiscoverPresenter();
    }

    @Override
    public void complete() {
        mRlRefresh.stopRefreshing();
    }

    @Override
    public void showBanners(List<GrDiscoverPackage.Data.BannerInfo> banners) {
        // With no banners the carousel is hidden; otherwise it is made visible again in case an
        // earlier load hid it.
        if (banners.isEmpty()) {
            mBannerBv.setVisibility(View.GONE);
        } else {
            mBannerBv.setVisibility(View.VISIBLE);
            mBannerBv.setPages(banners, this::createBannerPage);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void showLoading() {
        mRlRefresh.showError();
    }

    @Override
    public void showRecommendBooks(List<GrDiscoverPackage.Data.Books> books) {
        // A null or empty list shows the empty state and leaves the previous books in the adapter.
        if (books == null || books.size() == 0) {
            mRlRefresh.showEmpty();
        } else {
            bookAdapter.setData(books);
        }
    }

    @Override
    protected void initData() {
        mGenderIv.setOnClickListener(this::onGenderClick);
        mSearchIv.setOnClickListener(this::onSearchClick);
    }
}
