/*
 * Runs the reading screen. The book and the start chapter come from the intent, and for a shelf
 * book the stored copy replaces the one passed in. initPresenter asks for the chapter list, and
 * showChapterList opens the start chapter. openChapter asks the presenter to cache that chapter
 * and its neighbours when they have no stored text, and showChapterCached draws the chapter once
 * its text arrives. Page turns past either end of a chapter come back through onChapterTurn, and
 * the fields chapter, atEnd, networkError and chapters carry the state between these callbacks.
 */
package com.teltavik.gloryreader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.reader.ReadSettings;
import com.teltavik.gloryreader.reader.page.ChapterItem;
import com.teltavik.gloryreader.reader.page.GrPageView;
import com.teltavik.gloryreader.widget.base.BaseListAdapter;
import com.teltavik.gloryreader.widget.base.BasePresenterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import adapter.ItemViewHolder;
import app.ui.holder.ChapterHolder;
import app.ui.holder.ReadBackgroundHolder;
import app.util.CommonUtils;
import app.util.DownloadManager;
import database.BookDatabase;
import novel.mvp.ReaderPresenter;
import novel.mvp.ReaderView;
import presenter.ChapterPagePresenter;

/**
 * The reader. It opens a book at a chapter, loads the chapter list into the drawer, fetches the
 * chapters around the one read and shows them in the page view. Reading writes a read record and,
 * for a shelf book, its last chapter; on finish the result says whether the book is on the shelf.
 */
public class GrReadActivity extends BasePresenterActivity<ReaderPresenter>
		implements ReaderView, GrPageView.OnPageListener {

	private static final String EXTRA_BOOK = "extra_book";
	private static final String EXTRA_IS_COLLECTED = "extra_is_collected";
	private static final String EXTRA_JUMP_CHAPTER = "extra_jump_chapter";
	private static final String EXTRA_EXACT_CHAPTER = "extra_exact_chapter";
	/**
	 * The caller reads this from the result intent that finish sets.
	 */
	private static final String RESULT_IS_COLLECTED = "result_is_collected";

	DrawerLayout mDlSlide;
	AppBarLayout mAblTopMenu;
	ImageView mIvBrief;
	GrPageView mPvPage;
	TextView mTvPageTip;
	LinearLayout mLlBottomMenu;
	TextView mTvPreChapter;
	SeekBar mSbChapterProgress;
	TextView mTvNextChapter;
	TextView mTvCategory;
	TextView mTvNightMode;
	TextView mTvDownload;
	TextView mTvSetting;
	RelativeLayout mAdsContainer;
	ListView mLvCategory;
	LinearLayout mReadTipsLl;

	private GrShelfBook book;
	private boolean isCollected;
	/** Index of the chapter read. */
	private int chapter;
	/** The chapter is shown from its last page (it was reached by turning back). */
	private boolean atEnd;
	/**
	 * Set by showNetworkError and cleared by openChapter. While it is set, a center tap retries
	 * instead of toggling the menu, and showChapterCached draws nothing.
	 */
	private boolean networkError;
	/**
	 * Replaced as a whole by showChapterList and empty until then, which download and skipChapter
	 * check.
	 */
	private List<GrBookChapter> chapters = new ArrayList<>();
	/**
	 * Backs the drawer list. An item's position equals its chapter index, and the click listener
	 * relies on that.
	 */
	private final BaseListAdapter<GrBookChapter> categoryAdapter = new BaseListAdapter<GrBookChapter>() {
		@Override
		protected ItemViewHolder<GrBookChapter> createViewHolder(int type) {
			return new ChapterHolder();
		}
	};

	/**
	 * Opens the book at a chapter. Chapter 0 of a shelf book opens the chapter last read.
	 */
	public static void open(Context context, GrShelfBook book, boolean isCollected, int chapter) {
		start(context, book, isCollected, chapter, false);
	}

	/** Opens the book at exactly this chapter, the first one included. */
	public static void start(Context context, GrShelfBook book, boolean isCollected, int chapter) {
		start(context, book, isCollected, chapter, true);
	}

	private static void start(Context context, GrShelfBook book, boolean isCollected, int chapter, boolean exact) {
		context.startActivity(new Intent(context, GrReadActivity.class)
				.putExtra(EXTRA_IS_COLLECTED, isCollected)
				.putExtra(EXTRA_BOOK, book)
				.putExtra(EXTRA_JUMP_CHAPTER, chapter)
				.putExtra(EXTRA_EXACT_CHAPTER, exact));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_read;
	}

	@Override
	protected void onPreInit(Bundle savedInstanceState) {
		super.onPreInit(savedInstanceState);
		book = getIntent().getParcelableExtra(EXTRA_BOOK);
		isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
		chapter = getIntent().getIntExtra(EXTRA_JUMP_CHAPTER, 0);
		// Only a shelf book is looked up in the database. If it is found, its stored copy, with
		// its saved lastChapter, replaces the intent's copy.
		GrShelfBook stored = isCollected ? BookDatabase.getInstance().findBook(book.get_id()) : null;
		if (stored != null) {
			book = stored;
			// Example: opening a shelf book with chapter 0 through open, when its lastChapter is
			// "12", starts at chapter 12. Going through start, or passing a nonzero chapter, keeps
			// the given chapter.
			if (chapter == 0 && !getIntent().getBooleanExtra(EXTRA_EXACT_CHAPTER, false)
					&& !TextUtils.isEmpty(stored.getLastChapter())) {
				chapter = Integer.parseInt(stored.getLastChapter());
			}
		}
	}

	@Override
	protected void onToolbarReady(Toolbar toolbar) {
		super.onToolbarReady(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setTitle(book.getTitle());
	}

	@Override
	protected void initView() {
		super.initView();
		// The tips stay visible until toggleMenu first runs, which hides them for good.
		mReadTipsLl.setVisibility(View.VISIBLE);
		// The drawer opens from the menu only, so a drag from the left edge turns the page.
		mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mLvCategory.setAdapter(categoryAdapter);
		mPvPage.setOnPageListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// position is the chapter index because the adapter holds the chapters in order. The
		// drawer closes before the chapter opens at its first page.
		mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
			mDlSlide.closeDrawers();
			openChapter(position, false);
		});
		mIvBrief.setOnClickListener(v -> GrBookDetailActivity.launch(this, book.get_id()));
		// skipChapter ignores steps past the first or the last chapter.
		mTvPreChapter.setOnClickListener(v -> skipChapter(-1));
		mTvNextChapter.setOnClickListener(v -> skipChapter(1));
		mTvCategory.setOnClickListener(v -> {
			toggleMenu(false);
			mLvCategory.setSelection(chapter);
			mDlSlide.openDrawer(GravityCompat.START);
		});
		mTvNightMode.setOnClickListener(v -> {
			ReadSettings settings = ReadSettings.getInstance();
			settings.setNightMode(!settings.isNightMode());
			mPvPage.applySettings();
		});
		mTvDownload.setOnClickListener(v -> download());
		mTvSetting.setOnClickListener(v -> {
			toggleMenu(false);
			showSettingDialog();
		});
		mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The seek bar counts from zero and the tip from one, so progress 0 with max 9
				// reads 1/10.
				mTvPageTip.setText((progress + 1) + "/" + (seekBar.getMax() + 1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mTvPageTip.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mTvPageTip.setVisibility(View.GONE);
				// The page jump waits until the finger lifts, so dragging only updates the tip.
				mPvPage.skipToPage(seekBar.getProgress());
			}
		});
	}

	@Override
	protected ReaderPresenter createPresenter() {
		return new ChapterPagePresenter();
	}

	@Override
	protected void initPresenter() {
		super.initPresenter();
		// The loading tip stays until a chapter is shown or showNetworkError replaces it.
		showReaderLoading();
		presenter.loadChapterList(book.get_id());
	}

	@Override
	public void finish() {
		// RESULT_OK is always set, together with whether the book ended up on the shelf, including
		// when download added it here.
		setResult(RESULT_OK, new Intent().putExtra(RESULT_IS_COLLECTED, isCollected));
		super.finish();
	}

	private void toggleMenu(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mAblTopMenu.setVisibility(visibility);
		mLlBottomMenu.setVisibility(visibility);
		mReadTipsLl.setVisibility(View.GONE);
	}

	private void skipChapter(int step) {
		int target = chapter + step;
		// Out-of-range targets do nothing, so previous on chapter 0 and next on the last chapter
		// are ignored.
		if (target >= 0 && target < chapters.size()) {
			openChapter(target, false);
		}
	}

	/**
	 * Shows a chapter when its text is stored, else shows loading; either way the chapters around
	 * it that are not stored yet are fetched. Returns whether the chapter is shown.
	 */
	private boolean openChapter(int index, boolean atEnd) {
		// State is set first, so saveReadState stores this chapter even while its text is still
		// loading.
		chapter = index;
		this.atEnd = atEnd;
		networkError = false;
		saveReadState();
		String content = chapterContent(index);
		List<ChapterItem> items = new ArrayList<>();
		// The candidates are the chapter and its two neighbours, and indexes outside the list are
		// dropped; for example, index 0 checks only chapters 0 and 1.
		for (int i : new int[]{index, index + 1, index - 1}) {
			if (i >= 0 && i < chapters.size() && (i == index ? content == null : chapterContent(i) == null)) {
				items.add(new ChapterItem(book.get_id(), chapters.get(i)));
			}
		}
		if (!items.isEmpty()) {
			presenter.cacheChapters(book.get_id(), items);
		}
		// Without stored text the chapter waits for showChapterCached, and false goes back through
		// onChapterTurn to the page view.
		if (content == null) {
			showReaderLoading();
			return false;
		}
		mPvPage.setChapter(chapters.get(index).getTitle(), content, atEnd);
		return true;
	}

	private String chapterContent(int index) {
		// A null result is treated as text that is not stored yet.
		return BookDatabase.getInstance().getChapterContent(book.get_id(), chapters.get(index).getId());
	}

	/** Writes the read record and, for a shelf book, the chapter read. */
	private void saveReadState() {
		// A fresh record is written on every chapter change, stamped with the current time.
		GrReadRecord record = new GrReadRecord();
		record.setBookId(book.get_id());
		record.setTitle(book.getTitle());
		record.setAuthor(book.getAuthor());
		record.setCover(book.getCover());
		record.setIntroduction(book.getShortIntro());
		record.setReadTime(System.currentTimeMillis());
		BookDatabase.getInstance().saveReadRecord(record);
		// This is set on the in-memory book even when the book is not on the shelf, so a later
		// download saves it with this position.
		book.setLastChapter(String.valueOf(chapter));
		book.setLastRead(CommonUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		if (isCollected) {
			// Only shelf books are written back, so the position of a book that is not on the
			// shelf lives only in memory.
			BookDatabase.getInstance().updateShelfBooks(Collections.singletonList(book));
		}
	}

	/** Puts the book on the shelf with its chapters and queues its download. */
	private void download() {
		// Nothing happens before the chapter list has arrived.
		if (chapters.isEmpty()) return;
		book.setBookChapters(chapters);
		BookDatabase.getInstance().saveShelfBook(book);
		// From here on, finish reports the book as on the shelf, and saveReadState writes its
		// position to the database.
		isCollected = true;
		GrDownloadTask task = new GrDownloadTask();
		task.setTaskName(book.getTitle());
		task.setBookId(book.get_id());
		task.setBookChapters(chapters);
		// lastChapter is the chapter count, so 120 chapters give 120.
		task.setLastChapter(chapters.size());
		Objects.requireNonNull(DownloadManager.Companion.getInstance()).addTask(task);
		Toast.makeText(this, R.string.gr_download_queued, Toast.LENGTH_SHORT).show();
	}

	private void showSettingDialog() {
		ReadSettings settings = ReadSettings.getInstance();
		View view = getLayoutInflater().inflate(R.layout.dialog_read_setting, null);
		RadioGroup modeGroup = view.findViewById(R.id.read_setting_rg_mode);
		modeGroup.check(settings.getPageMode() == ReadSettings.PAGE_MODE_SLIDE
				? R.id.read_setting_rb_slide : R.id.read_setting_rb_curl);
		modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
			settings.setPageMode(checkedId == R.id.read_setting_rb_slide
					? ReadSettings.PAGE_MODE_SLIDE : ReadSettings.PAGE_MODE_CURL);
			mPvPage.applySettings();
		});
		TextView sizeTv = view.findViewById(R.id.read_setting_tv_size);
		sizeTv.setText(String.valueOf(settings.getTextSize()));
		// One listener serves both buttons: the larger button adds 1, the smaller one subtracts 1,
		// and the result is clamped to the ReadSettings range.
		View.OnClickListener sizeClick = v -> {
			int step = v.getId() == R.id.read_setting_tv_larger ? 1 : -1;
			int size = Math.max(ReadSettings.MIN_TEXT_SIZE,
					Math.min(ReadSettings.MAX_TEXT_SIZE, settings.getTextSize() + step));
			settings.setTextSize(size);
			sizeTv.setText(String.valueOf(size));
			mPvPage.applySettings();
		};
		view.findViewById(R.id.read_setting_tv_smaller).setOnClickListener(sizeClick);
		view.findViewById(R.id.read_setting_tv_larger).setOnClickListener(sizeClick);

		BaseListAdapter<Drawable> bgAdapter = new BaseListAdapter<Drawable>() {
			@Override
			protected ItemViewHolder<Drawable> createViewHolder(int type) {
				return new ReadBackgroundHolder();
			}

			// Marks the row whose position matches the stored background index.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				if (position == settings.getBackground()) {
					((ReadBackgroundHolder) row.getTag()).showChecked();
				}
				return row;
			}
		};
		List<Drawable> backgrounds = new ArrayList<>();
		// A position in this list is the background index that setBackground stores, so the list
		// follows the order of BG_COLORS.
		for (int color : GrPageView.BG_COLORS) {
			backgrounds.add(new ColorDrawable(color));
		}
		bgAdapter.setItems(backgrounds);
		GridView bgGrid = view.findViewById(R.id.read_setting_gv_bg);
		bgGrid.setAdapter(bgAdapter);
		bgGrid.setOnItemClickListener((parent, v, position, id) -> {
			settings.setBackground(position);
			bgAdapter.notifyDataSetChanged();
			mPvPage.applySettings();
		});
		new AlertDialog.Builder(this).setView(view).show();
	}

	@Override
	public void onCenterClick() {
		// With an error, a center tap retries: it reloads the chapter list if that never came, and
		// otherwise reopens the current chapter at the same end. Without an error it toggles the
		// menus.
		if (networkError && chapters.isEmpty()) {
			presenter.loadChapterList(book.get_id());
		} else if (networkError) {
			openChapter(chapter, atEnd);
		} else {
			toggleMenu(mAblTopMenu.getVisibility() != View.VISIBLE);
		}
	}

	@Override
	public boolean onChapterTurn(boolean next) {
		int target = chapter + (next ? 1 : -1);
		// At either end of the book the turn is refused with false.
		if (target < 0 || target >= chapters.size()) return false;
		// Turning back opens the previous chapter at its last page, and turning forward opens the
		// next chapter at its first page.
		return openChapter(target, !next);
	}

	@Override
	public void onPageChange(int pos, int count) {
		// For example, 5 pages give max 4, and 0 pages give max 0 rather than -1.
		mSbChapterProgress.setMax(Math.max(0, count - 1));
		mSbChapterProgress.setProgress(pos);
	}

	@Override
	public void showChapterList(List<GrBookChapter> bookChapterList) {
		chapters = bookChapterList;
		categoryAdapter.setItems(bookChapterList);
		// The saved chapter is clamped into the new list, so a stored index of 50 in a 40-chapter
		// list opens chapter 39.
		openChapter(Math.max(0, Math.min(chapter, chapters.size() - 1)), atEnd);
	}

	@Override
	public void showChapterCached() {
		// The chapter read is shown once its text has come.
		if (mPvPage.getPageCount() > 0 || networkError) return;
		String content = chapterContent(chapter);
		if (content != null) {
			mPvPage.setChapter(chapters.get(chapter).getTitle(), content, atEnd);
		}
	}

	@Override
	public void showNetworkError() {
		// Blocks showChapterCached and turns the next center tap into a retry.
		networkError = true;
		mPvPage.showTip(getString(R.string.gr_net_error));
	}

	@Override
	public void showReaderLoading() {
		mPvPage.showTip(getString(R.string.gr_reader_loading));
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void complete() {
	}
}
