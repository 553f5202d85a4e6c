/*
 * The search screen. On start the presenter loads hot words, which are shown as tags. A search
 * from the button, the keyboard's search action or a tag starts the refresh spinner, passes the
 * keyword to saveHistory and then asks the presenter to search. Results come back through
 * showResults or showNoResult, complete stops the spinner, and tapping a result opens that book's
 * detail page.
 */
package com.teltavik.gloryreader.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterActivity;

import adapter.SearchResultAdapter;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;
import novel.mvp.SearchPresenter;
import novel.mvp.SearchView;

/**
 * 搜索: hot words as tags, a keyword input and the books found. The views are bound by
 * GrSearchActivity_ViewBinding.
 */
public class GrSearchActivity extends BasePresenterActivity<SearchPresenter> implements SearchView {
    ImageView mIvBack;
    EditText mEtInput;
    ImageView mIvDelete;
    ImageView mIvSearch;
    TextView mTvRefreshHot;
    TagGroup mTgHot;
    RefreshLayout mRlRefresh;
    RecyclerView mRvSearch;

    private SearchResultAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new presenter.SearchPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new SearchResultAdapter();
        // A span count of 1 makes the grid a single-column list.
        mRvSearch.setLayoutManager(new CustomGridLayoutManager(this, 1));
        mRvSearch.addItemDecoration(new ItemDividerDecoration(this));
        mRvSearch.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(view -> finish());
        mIvDelete.setOnClickListener(view -> mEtInput.setText(""));
        mIvSearch.setOnClickListener(view -> search(mEtInput.getText().toString()));
        mEtInput.setOnEditorActionListener(this::onEditorAction);
        mTvRefreshHot.setOnClickListener(view -> presenter.loadHotWords());
        mTgHot.setOnTagClickListener(this::onTagClick);
        mAdapter.setOnItemClickListener(this::openBookDetail);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter.loadHotWords();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(view.getText().toString());
            return true;
        }
        // Returning false leaves other editor actions, such as done or next, to the default
        // handling.
        return false;
    }

    private void onTagClick(String tag) {
        // The tag is also put into the input, so the box shows what was searched.
        mEtInput.setText(tag);
        search(tag);
    }

    private void search(String keyword) {
        // The spinner runs until the presenter calls complete.
        mRlRefresh.startRefreshing();
        // The keyword goes to saveHistory as typed before the search runs, so a search that finds
        // nothing is still passed to history.
        presenter.saveHistory(keyword);
        presenter.search(keyword);
    }

    private void openBookDetail(View view, int position) {
        // The tapped book is looked up by position in the adapter's current data.
        GrBookDetailActivity.launch(this, mAdapter.getItem(position).getBid());
    }

    @Override
    public void showHotWords(List<String> hotWords) {
        mTgHot.setTags(hotWords);
    }

    @Override
    public void showResults(List<GrSearchResultPackage.BookInfo> searchResults) {
        mAdapter.setData(searchResults);
        // An empty list still replaces the old results, and then the empty state is shown instead
        // of the list.
        if (searchResults.isEmpty()) {
            mRlRefresh.showEmpty();
        } else {
            mRlRefresh.showContent();
        }
    }

    @Override
    public void showNoResult() {
        // Null clears the adapter, unlike showResults, which needs a non-null list for isEmpty.
        mAdapter.setData(null);
        mRlRefresh.showEmpty();
    }

    @Override
    public void showLoading() {
        mRlRefresh.showError();
    }

    @Override
    public void complete() {
        mRlRefresh.stopRefreshing();
    }
}
