/*
 * Shows a paged list of books for one gender, site and category, taken from arguments or saved
 * state. initPresenter loads the first page at offset 0; the adapter's load-more callback asks for
 * the page at offset, and appendBooks adds each page that arrives and moves offset on by pageSize.
 * A RefreshEvent from the event bus reloads from offset 0. Tapping a book opens its detail screen.
 */
package com.teltavik.gloryreader.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import config.AdapterConfig;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterFragment;

import adapter.BookListAdapter;

import java.util.List;
import java.util.Objects;

import event.RefreshEvent;

import app.util.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

import presenter.BookListPresenter;

import novel.mvp.CategoryListPresenter;
import novel.mvp.CategoryListView;

public class GrCategoryListFragment extends BasePresenterFragment<CategoryListPresenter>
        implements CategoryListView {
    @BindView(R.id.rv_content)
    RecyclerView mContentRv;
    @BindView(R.id.rl_refresh)
    RefreshLayout mRefreshRl;

    private String gender;
    private String category;
    private String site;
    /**
     * Offset of the next load-more request: 20 after the first page, then 40 after one appended
     * page.
     */
    private int offset = 0;
    /**
     * Amount added to offset per page; only the offset is sent to the presenter, never this size.
     */
    private int pageSize = 20;

    private BookListAdapter bookAdapter;

    private void onBookClick(View view, int position) {
        String bookId = bookAdapter.getItem(position).getBid();
        GrBookDetailActivity.launch(getContext(), bookId);
    }

    /**
     * Requests the page that starts at offset; offset moves on only in appendBooks, when that page
     * arrives.
     */
    private void loadMore() {
        presenter.loadMoreBooks(gender, site, category, offset);
    }

    /**
     * Reloads the first page and sets offset to pageSize right after the request, so the next
     * load-more asks for offset 20.
     */
    private void onRefreshEvent(@NonNull RefreshEvent event) {
        mRefreshRl.startRefreshing();
        offset = 0;
        presenter.loadCategoryBooks(gender, site, category, 0);
        offset = pageSize;
    }

    public static Fragment newInstance(String gender, String site, String category) {
        Bundle args = new Bundle();
        args.putString("extra_gender", gender);
        args.putString("extra_site", site);
        args.putString("extra_cate", category);

        Fragment fragment = new GrCategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is built with a default builder config; the list is a one-column grid with
     * dividers.
     */
    private void setupRecyclerView() {
        AdapterConfig.Builder builder = new AdapterConfig.Builder();
        bookAdapter = new BookListAdapter(getContext(), builder);
        mContentRv.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        mContentRv.addItemDecoration(new ItemDividerDecoration(Objects.requireNonNull(getContext())));
        mContentRv.setAdapter(bookAdapter);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mRefreshRl.startRefreshing();
        // offset is 0 here, and setting it to pageSize right after means the next load-more
        // fetches the second page.
        presenter.loadCategoryBooks(gender, site, category, offset);
        offset = pageSize;
    }

    @Override
    protected CategoryListPresenter createPresenter() {
        return new BookListPresenter();
    }

    @Override
    public void showBooks(List<GrCategoryListPackage.BookInfo> books) {
        // An empty first page shows the layout's empty state and leaves the adapter's data
        // unchanged.
        if (books.isEmpty()) {
            mRefreshRl.showEmpty();
        } else {
            bookAdapter.setData(books);
        }
    }

    @Override
    public void complete() {
        mRefreshRl.stopRefreshing();
    }

    @Override
    public void appendBooks(List<GrCategoryListPackage.BookInfo> books) {
        bookAdapter.addData(books);
        // Moves offset on by a full page whatever the number of books received; even a short last
        // page takes it from 20 to 40.
        offset += pageSize;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_gender", gender);
        outState.putString("extra_cate", category);
        outState.putString("extra_site", site);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    /**
     * Empty state shown inside the adapter, unlike the refresh layout's empty state used in
     * showBooks.
     */
    @Override
    public void showCategoryEmpty() {
        bookAdapter.showEmpty();
    }

    @Override
    public void showLoading() {
        mRefreshRl.showError();
    }

    @Override
    protected void initData() {
        super.initData();
        bookAdapter.setOnItemClickListener((view, position) -> onBookClick(view, position));
        bookAdapter.setOnLoadMoreListener(this::loadMore);

        // The subscription is registered through addSubscription, and events are delivered on the
        // main thread because onRefreshEvent touches views.
        this.addSubscription(Objects.requireNonNull(EventBus.Companion.getInstance()).observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshEvent));
    }

    @Override
    protected void onPreInit(@Nullable Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Saved state takes priority over the arguments; category is read from the chosen bundle,
        // so all three values come from the same source.
        Bundle bundle = null;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
            gender = savedInstanceState.getString("extra_gender");
            site = savedInstanceState.getString("extra_site");
        } else {
            // requireNonNull throws if the fragment has no arguments, for example when it was not
            // created through newInstance.
            gender = Objects.requireNonNull(getArguments()).getString("extra_gender");
            site = getArguments().getString("extra_site");
            bundle = getArguments();
        }
        category = bundle.getString("extra_cate");
    }
}
