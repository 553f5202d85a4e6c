package com.teltavik.gloryreader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.teltavik.gloryreader.App;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BasePresenterActivity;

import adapter.BookDetailAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsUtils;
import app.util.CommonUtils;
import util.ToastUtils;

import novel.mvp.BookInfoView;
import novel.mvp.ShelfBookPresenter;

import presenter.DownloadPresenter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import database.BookDatabase;

import com.bumptech.glide.request.RequestOptions;

import analytics.Analytics;

/**
 * 书籍详情页
 */
public class GrBookDetailActivity extends BasePresenterActivity<ShelfBookPresenter> implements BookInfoView {

    @BindView(R.id.rl_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.iv_detail_cover)
    ImageView mCoverIv;
    @BindView(R.id.tv_detail_title)
    TextView mTitleTv;
    @BindView(R.id.tv_detail_author)
    TextView mAuthorTv;
    @BindView(R.id.tv_detail_category)
    TextView mCategoryTv;
    @BindView(R.id.tv_detail_words)
    TextView mWordsTv;
    @BindView(R.id.tv_detail_update)
    TextView mUpdateTv;
    @BindView(R.id.tv_detail_add)
    TextView mAddShelfTv;
    @BindView(R.id.tv_detail_read)
    TextView mReadTv;
    @BindView(R.id.tv_detail_download)
    TextView mDownloadTv;
    @BindView(R.id.tv_detail_brief)
    TextView mBriefTv;
    @BindView(R.id.tv_detail_recommend_title)
    TextView mRecommendTitleTv;
    @BindView(R.id.rv_detail_recommend_books)
    RecyclerView mRecommendBooksRv;
    @BindView(R.id.ll_bottom_operate)
    LinearLayout mBottomBarLl;
    @BindView(R.id.ll_popular_books)
    LinearLayout mPopularBooksLl;
    @BindView(R.id.ll_book_category)
    LinearLayout mCategoryLl;
    @BindView(R.id.tv_category_tips)
    TextView mCategoryTipsTv;
    @BindView(R.id.iv_share)
    ImageView mShareIv;

    private ProgressDialog progressDialog;
    private GrShelfBook shelfBook;
    private String bookId;
    private boolean inShelf = false;

    /**
     * A non-null context must be an Activity, because the cast throws for any other Context. A
     * null or finishing context is ignored silently.
     */
    public static void launch(Context context, String bookId) {
        if (context == null || ((Activity) context).isFinishing()) return;
        Intent intent = new Intent(context, GrBookDetailActivity.class);
        intent.putExtra("extra_bid", bookId);
        context.startActivity(intent);
    }

    private void onRecommendBookClick(BookDetailAdapter adapter, View view, int position) {
        // Opens another detail page on top of this one for the tapped recommendation.
        launch(this, adapter.getData().get(position).getBid());
    }

    private void onShareClick(View view) {
        shareBook();
    }

    /**
     * Works only once: later taps are ignored after inShelf turns true. shelfBook stays null until
     * showBookInfo() has run.
     */
    private void onAddShelfClick(View view) {
        if (!inShelf) {
            if (shelfBook == null) return;
            Map<String, String> params = new HashMap<>();
            params.put("rs_title", shelfBook.getTitle());
            params.put("rs_id", shelfBook.get_id());
            Analytics.logEvent("rs_add_shelf" , params);
            shelfBook.setLastRead(CommonUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            presenter.addShelfBook(shelfBook);
            // The label and flag change at once, without waiting for showAddError() or
            // showAddSuccess().
            mAddShelfTv.setText(getResources().getString(R.string.gr_added));
            inShelf = true;
        }
    }

    private void onReadClick(View view) {
        if (shelfBook == null) return;
        // Request code 10001 is matched in onActivityResult(), which reads result_is_collected
        // back. Reading starts at chapter 0.
        startActivityForResult(new Intent(this, GrReadActivity.class)
                        .putExtra("extra_is_collected", inShelf)
                        .putExtra("extra_book", shelfBook)
                        .putExtra("extra_jump_chapter", 0),
                10001);
        ((App) App.getAppContext()).onActionCounted();
    }

    private void onCategoryClick(View view) {
        if (shelfBook == null) return;
        GrCategoryBooksActivity.start(this, shelfBook, inShelf);
    }

    private void onDownloadClick(View view) {
        if (shelfBook == null) {
            return;
        }
        // A book not yet on the shelf logs the same add-shelf event as the add button and passes
        // false. A shelved book passes true.
        if (!inShelf) {
            Map<String, String> params = new HashMap<>();
            params.put("rs_title", shelfBook.getTitle());
            params.put("rs_id", shelfBook.get_id());
            Analytics.logEvent("rs_add_shelf" , params);
            mAddShelfTv.setText(getResources().getString(R.string.gr_added));
            presenter.downloadBook(shelfBook, false);
            inShelf = true;
        } else {
            presenter.downloadBook(shelfBook, true);
        }
    }

    private void shareBook() {
        if (shelfBook == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("rs_title", shelfBook.getTitle());
        params.put("rs_id", shelfBook.get_id());
        Analytics.logEvent("rs_share_book" , params);
        // The analytics event above is already logged. A failure building or starting the chooser
        // is only printed.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            //组装分享内容
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.INSTANCE.clean("这本书很不错哦"));
            String text = CommonUtils.INSTANCE.clean(shelfBook.getAuthor() + "的《" + shelfBook.getTitle() + "》非常精彩\n\n")
                    + CommonUtils.INSTANCE.clean("快来免费阅读吧\n");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text + "https://play.google.com/store/apps/details?id=" + getPackageName());
            //打开分享面板
            startActivity(Intent.createChooser(shareIntent, CommonUtils.INSTANCE.clean("挑选应用")));
            // Going to the share target and back fires ON_START. This skips the interstitial on
            // that return.
            PrefsUtils.Companion.getInstance().putString("NotShowAds", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        mShareIv.setOnClickListener(this::onShareClick);
        mAddShelfTv.setOnClickListener(this::onAddShelfClick);
        mReadTv.setOnClickListener(this::onReadClick);
        mCategoryLl.setOnClickListener(this::onCategoryClick);
        mDownloadTv.setOnClickListener(this::onDownloadClick);
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Saved state wins over the intent. onSaveInstanceState() writes the same key.
        bookId = savedInstanceState != null ? savedInstanceState.getString("extra_bid")
                : getIntent().getStringExtra("extra_bid");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mRefreshLayout.startRefreshing();
        presenter.loadBookDetail(bookId);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Relies on BaseActivity's setupToolbar() having installed the action bar before this call.
        getSupportActionBar().setTitle(getString(R.string.gr_book_brief));
    }

    @Override
    protected ShelfBookPresenter createPresenter() {
        return new DownloadPresenter();
    }

    @Override
    public void complete() {
        // 刷新完毕
        mRefreshLayout.stopRefreshing();
    }

    @Override
    public void showAddError() {
        // progressDialog exists only after showAddingProgress() has run, hence the null check.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        ToastUtils.INSTANCE.show(getString(R.string.gr_add_error));
    }

    @Override
    public void showAddSuccess() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        ToastUtils.INSTANCE.show(getString(R.string.gr_add_success));
    }

    @Override
    public void showLoading() {
        mRefreshLayout.showError();
        mBottomBarLl.setVisibility(View.GONE);
    }

    @Override
    public void showAddingProgress() {
        // Created once and reused on later calls.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(GrBookDetailActivity.this);
            progressDialog.setTitle(getString(R.string.gr_adding_shelf));
        }
        progressDialog.show();
    }

    @Override
    public void showBookInfo(GrBookInfoPackage.BookInfo bookInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("rs_title", bookInfo.getTitle());
        params.put("rs_id", bookInfo.getBid());
        Analytics.logEvent("rs_view_book" , params);
        Glide.with(this)
                .load(bookInfo.getCover())
                .apply(new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mCoverIv);

        mTitleTv.setText(CommonUtils.INSTANCE.clean(bookInfo.getTitle()));
        mAuthorTv.setText(CommonUtils.INSTANCE.clean(bookInfo.getAuthor()));
        mCategoryTv.setText(CommonUtils.INSTANCE.clean(bookInfo.getCategory()));
        String updateDate = CommonUtils.INSTANCE.formatDate(bookInfo.getUpdate(), "yyyy-MM-dd HH:mm:ss");
        mUpdateTv.setText(CommonUtils.INSTANCE.clean("最后更新 " + updateDate));
        mBriefTv.setText(CommonUtils.INSTANCE.clean(bookInfo.getIntro()));
        mCategoryTipsTv.setText(CommonUtils.INSTANCE.clean("共" + bookInfo.getChapter_num() + "章"));
        //判断数据库中是否存在该书籍
        shelfBook = BookDatabase.getInstance().findBook("" + bookInfo.getBid());
        if (shelfBook != null) {
            inShelf = true;
            mAddShelfTv.setText(getResources().getString(R.string.gr_added));
            mReadTv.setText(getString(R.string.gr_continue_read));
        } else {
            //如果不存在则将bookInfo转化为shelfBook
            shelfBook = bookInfo.convert();
        }

    }

    @Override
    public void showRankList(List<GrRankListPackage.BookInfo> books) {
        // A null or empty list hides the section and ends here.
        if (books == null || books.isEmpty()) {
            mRecommendTitleTv.setVisibility(View.GONE);
            mRecommendBooksRv.setVisibility(View.GONE);
            return;
        }

        final BookDetailAdapter adapter = new BookDetailAdapter();
        // Four columns, so 8 or 4 books fill whole rows.
        mRecommendBooksRv.setLayoutManager(new CustomGridLayoutManager(this, 4));
        mRecommendBooksRv.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> onRecommendBookClick(adapter, view, position));

        // 下面是解析排行榜
        int length = books.size();
        // Shuffles and removes in the caller's list itself. The subList results below are views of
        // it.
        Collections.shuffle(books);

        // 移除本书
        if (shelfBook != null) {
            for (int i = 0; i < books.size(); i++) {
                if (books.get(i).getBid().equals(shelfBook.get_id())) {
                    // Only the first matching entry is removed.
                    books.remove(i);
                    break;
                }
            }
        }

        // 取前 8 本或前 4 本
        if (length > 7) {
            books = books.subList(0, Math.min(8, books.size()));
        } else if (length >3){
            books = books.subList(0, Math.min(4, books.size()));
        }
        adapter.setData(books);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // A null intent leaves inShelf as it was.
            if (null == data) return;
            inShelf = data.getBooleanExtra("result_is_collected", false);
            // Only a true result updates the labels. False changes the flag but not the text.
            if (inShelf) {
                mAddShelfTv.setText(getResources().getString(R.string.gr_added));
                mReadTv.setText(getString(R.string.gr_continue_read));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_bid", bookId);
    }

}
