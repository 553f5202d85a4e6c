/*
 * Shows a ranking page for one reader gender: a horizontal strip of rank tags above a list of the
 * books in the selected rank. onPreInit reads the gender from saved state or arguments,
 * initPresenter asks the presenter for all ranks, and showRankInfo splits them into male and
 * female lists, fills the tag strip for the chosen gender and requests books for its first rank. A
 * tag tap requests another rank's books, which come back through showRankBooks, and complete stops
 * the refresh spinner. currentRankId holds the rank on screen so that a repeated tap on it does
 * nothing.
 */
package com.teltavik.gloryreader.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterFragment;

import adapter.RankBookAdapter;
import adapter.RankTagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import app.util.CommonUtils;

import novel.mvp.RankPresenter;
import novel.mvp.RankView;

public class GrBillboardFragment extends BasePresenterFragment<RankPresenter>
        implements RankView {
    @BindView(R.id.rv_male_tag)
    RecyclerView mMaleTagRv;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.rl_refresh)
    RefreshLayout mRefreshLayout;

    private RankBookAdapter bookAdapter;
    private RankTagAdapter tagAdapter;

    /**
     * Rank tags per gender, in the order the response lists them; a tag's adapter position is used
     * directly as an index into the list for the current gender.
     */
    private List<RankItem> maleRanks = new ArrayList<>();
    private List<RankItem> femaleRanks = new ArrayList<>();

    /**
     * Gender label read in onPreInit; only a value equal to the escaped label used in this class
     * selects the male lists, and any other value, null included, selects the female ones.
     */
    private String gender;
    /**
     * Rank whose books are shown or loading; stays empty until showRankInfo selects the first
     * rank, so no real id matches it before then.
     */
    private String currentRankId = "";

    /**
     * Maps the tapped tag to a rank in the current gender's list and returns early when that rank
     * is already shown, so no reload or spinner starts for it.
     */
    private void onTagClick(View view, int position) {
        RankItem item = femaleRanks.get(position);
        if ("\u7537\u751f".equals(gender)) {
            item = maleRanks.get(position);
        }
        if (currentRankId.equals(item.rankId)) {
            return;
        }
        mRefreshLayout.startRefreshing();
        presenter.loadRankBooks(item.rankId);
        currentRankId = item.rankId;
        // Jumps back to the top so the newly requested rank starts at its first book.
        mRvContent.scrollToPosition(0);
    }

    /**
     * Opens the detail screen for the tapped row, using the book id held by the adapter at that
     * position.
     */
    private void onBookClick(View view, int position) {
        String bookId = bookAdapter.getItem(position).getBid();
        GrBookDetailActivity.launch(getContext(), bookId);
    }

    /**
     * Stores the gender under the key that onPreInit and onSaveInstanceState also use.
     */
    public static Fragment newInstance(String gender) {
        Bundle args = new Bundle();
        args.putString("extra_gender", gender);

        Fragment fragment = new GrBillboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerViews() {
        // A one-column grid, which gives a vertical list of books separated by dividers.
        mRvContent.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        mRvContent.addItemDecoration(new ItemDividerDecoration(Objects.requireNonNull(getContext())));
        bookAdapter = new RankBookAdapter();
        mRvContent.setAdapter(bookAdapter);

        tagAdapter = new RankTagAdapter();

        // The tag strip reuses the one-column grid manager turned horizontal, so the tags scroll
        // sideways.
        LinearLayoutManager llm = new CustomGridLayoutManager(getContext(), 1);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaleTagRv.setLayoutManager(llm);
        mMaleTagRv.setAdapter(tagAdapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupRecyclerViews();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The spinner starts before the first request; complete stops it.
        mRefreshLayout.startRefreshing();
        presenter.loadRanks();
    }

    @Override
    protected RankPresenter createPresenter() {
        return new presenter.RankPresenter();
    }

    @Override
    public void complete() {
        mRefreshLayout.stopRefreshing();
    }

    @Override
    public void showRankInfo(GrRankPackage rankPackage) {
        // Only a response with code 1 is used; any other response leaves the tags and books
        // unchanged.
        if (rankPackage != null && rankPackage.getCode() == 1) {
            for (GrRankPackage.Ranks rank : rankPackage.getData()) {
                // Groups are sorted by their gender value, and a group with any other value is
                // skipped.
                if ("cread_male".equals(rank.getGender())) {
                    for (GrRankPackage.Ranks.RankInfo info : rank.getList()) {
                        maleRanks.add(new RankItem(CommonUtils.INSTANCE.formatTitle(info.getTitle()),
                                info.getId()));
                    }
                } else if ("cread_female".equals(rank.getGender())) {
                    for (GrRankPackage.Ranks.RankInfo info : rank.getList()) {
                        femaleRanks.add(new RankItem(CommonUtils.INSTANCE.formatTitle(info.getTitle()),
                                info.getId()));
                    }
                }
            }

            // Only the current gender's titles go into the strip, in list order, so tag position i
            // matches list index i in onTagClick.
            for (RankItem info : "\u7537\u751f".equals(gender) ? maleRanks : femaleRanks) {
                tagAdapter.addTag(info.title);
            }

            List<RankItem> genderRanks = maleRanks;
            if (!"\u7537\u751f".equals(gender)) {
                genderRanks = femaleRanks;
            }
            // The first rank is selected by default; get(0) needs at least one rank for this
            // gender.
            this.currentRankId = genderRanks.get(0).rankId;

            presenter.loadRankBooks(currentRankId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the gender so that onPreInit can read it back from saved state when the fragment
        // is recreated.
        outState.putString("extra_gender", gender);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_billboard;
    }

    @Override
    public void showLoading() {
        mRefreshLayout.showError();
    }

    @Override
    public void showRankBooks(List<GrRankListPackage.BookInfo> data) {
        // Replaces the list with the books of the rank that was just loaded.
        bookAdapter.setData(data);
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners are attached here because the adapters exist only after initView has run.
        tagAdapter.setOnItemClickListener((view, position) -> onTagClick(view, position));
        bookAdapter.setOnItemClickListener((view, position) -> onBookClick(view, position));
    }

    @Override
    protected void onPreInit(@Nullable Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Saved state takes priority over the arguments; if there is neither, requireNonNull
        // throws.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : Objects.requireNonNull(getArguments());
        gender = bundle.getString("extra_gender");
    }

    /**
     * Pairs a title, already passed through formatTitle, with the rank id that is sent to
     * loadRankBooks.
     */
    static class RankItem {
        public String title;
        public String rankId;

        RankItem(String title, String rankId) {
            this.title = title;
            this.rankId = rankId;
        }
    }
}
