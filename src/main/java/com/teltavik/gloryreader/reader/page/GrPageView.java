/*
 * setChapter or showTip set the text, relayout calls paginate and breakLines to split it into
 * pages of lines, and drawCurrent paints page pos into the animation's shown bitmap. Touch events
 * go to the PageAnimation, which calls back hasPrev and hasNext to step pos and draw the target
 * page into its next bitmap, and pageCancel to undo the step. At a chapter edge, turn asks the
 * listener to swap the chapter while turning is set, so the page on display stays untouched until
 * the animation shows the new one. All of this runs on the UI thread and shares pages, pos and the
 * turn flags.
 */
package com.teltavik.gloryreader.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.teltavik.gloryreader.reader.ReadSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pageturn.PageAnimation;
import app.pageturn.PageCurl;
import app.pageturn.PageListener;
import app.pageturn.PageSlide;
import app.util.ScreenUtils;

/**
 * The reader's page. It lays the chapter's text out in pages for its size, draws the pages into
 * the two bitmaps of its PageAnimation (curl or slide, from ReadSettings) and turns them by touch.
 * Past a chapter's first or last page it asks its listener for the chapter before or after; a tap
 * in the middle goes to the listener as well.
 */
public class GrPageView extends View implements PageListener {

	/** Page colours by ReadSettings background index. */
	public static final int[] BG_COLORS = {0xFFF5F0E1, 0xFFE3EDCD, 0xFFF6E3B9, 0xFFDDE6EE};
	private static final int DAY_TEXT_COLOR = 0xFF333333;
	private static final int NIGHT_BG_COLOR = 0xFF1C1C1C;
	private static final int NIGHT_TEXT_COLOR = 0xFF7F7F7F;

	public interface OnPageListener {
		/** A tap in the middle of the page. */
		void onCenterClick();

		/**
		 * At the chapter's last page (next) or first page: sets the chapter after or before with
		 * setChapter and returns true, or returns false when it cannot be shown now.
		 */
		boolean onChapterTurn(boolean next);

		/** The page position or the page count changed. */
		void onPageChange(int pos, int count);
	}

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int margin = ScreenUtils.INSTANCE.dpToPx(16);
	/**
	 * Distance in pixels a finger may drift before a touch counts as a drag rather than a tap.
	 */
	private final int touchSlop;
	/**
	 * 1.5 times the text size in pixels, set by applySettings; 40px text gives 60px lines.
	 */
	private int lineHeight;
	private int bgColor;
	/**
	 * Starts at -1, which matches no mode, so the first applySettings always runs createAnimation.
	 */
	private int pageMode = -1;

	private PageAnimation animation;
	private OnPageListener listener;

	private String title = "";
	private String content;
	/**
	 * Non-null only while a message replaces the pages; setChapter clears it again.
	 */
	private String tip;
	/**
	 * Decides whether the first layout of a chapter opens at its last page or its first.
	 */
	private boolean atEnd;
	/** Pages of lines; the first titleLines lines of page 0 are the title. */
	private List<List<String>> pages = Collections.emptyList();
	/**
	 * Lines of page 0 drawn with the bold title paint, counting the blank line after the title.
	 */
	private int titleLines;
	private int pos;

	/** True while the listener changes the chapter for a turn: the page on display stays. */
	private boolean turning;
	/**
	 * Set when the last turn crossed into another chapter, so pageCancel must swap the chapter
	 * back instead of just stepping pos.
	 */
	private boolean chapterTurned;
	/**
	 * Direction of the last successful turn, used by pageCancel to undo it.
	 */
	private boolean lastNext;

	private float downX;
	private float downY;
	private boolean moved;

	public GrPageView(Context context) {
		this(context, null);
	}

	public GrPageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Platform slop value scaled for this display.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		titlePaint.setFakeBoldText(true);
		// Runs before the view has a size, so only paints and colours take effect; paginate and
		// createAnimation produce nothing until onSizeChanged.
		applySettings();
	}

	public void setOnPageListener(OnPageListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads text size, colours and page mode from ReadSettings, lays the chapter out again and
	 * redraws it.
	 */
	public void applySettings() {
		ReadSettings settings = ReadSettings.getInstance();
		float textSize = ScreenUtils.INSTANCE.spToPx(settings.getTextSize());
		textPaint.setTextSize(textSize);
		titlePaint.setTextSize(textSize);
		lineHeight = (int) (textSize * 3 / 2);
		int textColor;
		if (settings.isNightMode()) {
			bgColor = NIGHT_BG_COLOR;
			textColor = NIGHT_TEXT_COLOR;
		} else {
			// The modulo keeps a stored index beyond the table inside it; for example, 5 picks
			// index 1.
			bgColor = BG_COLORS[settings.getBackground() % BG_COLORS.length];
			textColor = DAY_TEXT_COLOR;
		}
		textPaint.setColor(textColor);
		titlePaint.setColor(textColor);
		// The animation is rebuilt only when the mode changes, so a change of colour or text size
		// keeps the current animation object.
		if (pageMode != settings.getPageMode()) {
			pageMode = settings.getPageMode();
			createAnimation();
		}
		// Text size changes line breaks and page count, so layout must come before the redraw.
		relayout();
		drawCurrent();
	}

	private void createAnimation() {
		int w = getWidth();
		int h = getHeight();
		// Before the first layout the size is 0, so the animation stays null; drawCurrent, onDraw
		// and onTouchEvent all check for that.
		if (w < 2 || h < 2) {
			animation = null;
			return;
		}
		animation = pageMode == ReadSettings.PAGE_MODE_SLIDE
				? new PageSlide(w, h, this, this)
				: new PageCurl(w, h, this, this);
	}

	/**
	 * Shows a chapter: its first page, or its last page when atEnd (reached by turning back).
	 */
	public void setChapter(String title, String content, boolean atEnd) {
		this.title = title == null ? "" : title;
		this.content = content;
		this.tip = null;
		this.atEnd = atEnd;
		// Emptying pages first makes relayout see an old count of 0, so it picks the first or last
		// page by atEnd instead of scaling the previous chapter's position.
		pages = Collections.emptyList();
		relayout();
		// While turn is asking the listener, the shown bitmap must keep the old page for the
		// animation; turn draws the new one into the next bitmap.
		if (!turning) {
			drawCurrent();
		}
	}

	/** Shows a line of text instead of pages, e.g. while the chapter loads. */
	public void showTip(String tip) {
		this.tip = tip;
		this.content = null;
		pages = Collections.emptyList();
		pos = 0;
		if (!turning) {
			drawCurrent();
		}
		// Reports position 0 of 0 pages, since a tip has no pages.
		notifyPage();
	}

	public int getPageCount() {
		return pages.size();
	}

	public void skipToPage(int page) {
		if (pages.isEmpty()) return;
		// Clamps into range; asking for page 10 of a 5-page chapter shows page 4.
		pos = Math.max(0, Math.min(page, pages.size() - 1));
		drawCurrent();
		notifyPage();
	}

	/** Lays the content out for the view's size, keeping the position in the chapter. */
	private void relayout() {
		int oldCount = pages.size();
		pages = paginate();
		if (pages.isEmpty()) {
			pos = 0;
		} else if (oldCount > 0) {
			// Keeps the same fraction of the chapter: page 3 of 10 becomes page 6 of 20, capped at
			// the last page.
			pos = Math.min(pos * pages.size() / oldCount, pages.size() - 1);
		} else {
			pos = atEnd ? pages.size() - 1 : 0;
		}
		notifyPage();
	}

	private List<List<String>> paginate() {
		int textWidth = getWidth() - 2 * margin;
		int textHeight = getHeight() - 2 * margin;
		// No pages while a tip is shown (content null), or while the area cannot hold even one
		// line.
		if (content == null || textWidth <= 0 || textHeight < lineHeight) {
			return Collections.emptyList();
		}
		List<String> lines = new ArrayList<>();
		breakLines(title, titlePaint, textWidth, lines);
		// An empty line separates the title from the body, and titleLines counts it.
		lines.add("");
		titleLines = lines.size();
		for (String paragraph : content.split("\n")) {
			// Strips leading whitespace, including the ideographic space U+3000, and trailing
			// whitespace; paragraphs left empty are dropped.
			paragraph = paragraph.replaceAll("^[\\s\u3000]+|\\s+$", "");
			if (!paragraph.isEmpty()) {
				// Two ideographic spaces indent each paragraph; String.trim in breakLines leaves
				// them because they sit above U+0020.
				breakLines("\u3000\u3000" + paragraph, textPaint, textWidth, lines);
			}
		}
		// Whole lines only: a 1000px text area with 60px lines holds 16 lines, and the 40px left
		// over stay blank.
		int linesPerPage = textHeight / lineHeight;
		List<List<String>> result = new ArrayList<>();
		for (int i = 0; i < lines.size(); i += linesPerPage) {
			// Each page is a subList view of the one lines list, which is never changed
			// afterwards.
			result.add(lines.subList(i, Math.min(i + linesPerPage, lines.size())));
		}
		return result;
	}

	/** Breaks text into lines that fit the width, at a space when a word would be cut. */
	private static void breakLines(String text, Paint paint, int width, List<String> out) {
		int start = 0;
		while (start < text.length()) {
			// At least one character is taken even when a single glyph is wider than the line, so
			// the loop always advances.
			int count = Math.max(1, paint.breakText(text, start, text.length(), true, width, null));
			int end = start + count;
			if (end < text.length() && text.charAt(end) != ' ') {
				// Backs up to the last space inside the line; "hello world" cut after "hello wo"
				// ends the line at index 6, giving "hello" and then "world". A word with no
				// earlier space is cut where breakText stopped.
				int space = text.lastIndexOf(' ', end - 1);
				if (space > start) {
					end = space + 1;
				}
			}
			// trim drops the space the line ended on and any space at the start of the next line.
			out.add(text.substring(start, end).trim());
			start = end;
		}
	}

	private void drawPage(Bitmap bitmap, int index) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		// Indexes past the pages, including every index when pages is empty, draw the tip or just
		// the background.
		if (index >= pages.size()) {
			if (tip != null) {
				float x = (getWidth() - textPaint.measureText(tip)) / 2;
				// Centred horizontally, but never starting left of the margin when the tip is
				// wider than the view.
				canvas.drawText(tip, Math.max(margin, x), getHeight() / 2f, textPaint);
			}
			return;
		}
		List<String> lines = pages.get(index);
		float y = margin;
		for (int i = 0; i < lines.size(); i++) {
			// Each line takes a slot of lineHeight and sits on a baseline a quarter line above the
			// slot's bottom; with 60px lines and a 16px margin the first baseline is at 61.
			y += lineHeight;
			Paint paint = index == 0 && i < titleLines ? titlePaint : textPaint;
			canvas.drawText(lines.get(i), margin, y - lineHeight / 4f, paint);
		}
	}

	/** Redraws the page at pos into the buffer on display. */
	private void drawCurrent() {
		if (animation != null) {
			drawPage(animation.shownBitmap(), pos);
		}
		invalidate();
	}

	private void notifyPage() {
		if (listener != null) {
			listener.onPageChange(pos, pages.size());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size needs new bitmaps of that size and a new layout, which keeps the relative
		// position.
		createAnimation();
		relayout();
		drawCurrent();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animation != null) {
			animation.draw(canvas);
		} else {
			// No animation yet, so there are no bitmaps; the background alone is shown.
			canvas.drawColor(bgColor);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (animation != null) {
			// Lets the animation advance its scroller each frame while a turn runs.
			animation.scrollAnim();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored until the view has a size.
		if (animation == null) return true;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!moved) {
					// Once set, moved stays true until the next down event.
					moved = Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop;
				}
				break;
			case MotionEvent.ACTION_UP:
				int w = getWidth();
				int h = getHeight();
				// A tap in the middle third both ways is for the menus, not for turning.
				if (!moved && x > w / 3f && x < w * 2 / 3f && y > h / 3f && y < h * 2 / 3f) {
					if (listener != null) {
						listener.onCenterClick();
					}
					return true;
				}
				break;
		}
		return animation.onTouchEvent(event);
	}

	@Override
	public boolean hasPrev() {
		// hasPrev and hasNext are PageListener callbacks; both move pos right away, so a turn the
		// animation cancels must be undone in pageCancel.
		return turn(false);
	}

	@Override
	public boolean hasNext() {
		return turn(true);
	}

	/** Moves to the page turned to and draws it into the back buffer. */
	private boolean turn(boolean next) {
		if (pages.isEmpty()) return false;
		// Cleared first so a page turn within the chapter is never mistaken for a chapter change.
		chapterTurned = false;
		if (next ? pos + 1 < pages.size() : pos > 0) {
			pos += next ? 1 : -1;
		} else {
			// The listener's setChapter or showTip now changes pages and pos without drawing over
			// the page on display.
			turning = true;
			boolean turned = listener != null && listener.onChapterTurn(next);
			turning = false;
			// A refusal, or a new chapter with no pages (for example, a loading tip), cancels the
			// turn; drawCurrent then shows what is now at pos, such as the tip.
			if (!turned || pages.isEmpty()) {
				drawCurrent();
				return false;
			}
			// pos now points to the new chapter's first or last page, as chosen by the atEnd the
			// listener passed to setChapter.
			chapterTurned = true;
		}
		lastNext = next;
		// The page turned to goes into the animation's second bitmap; the shown bitmap still holds
		// the page being left.
		drawPage(animation.nextBitmap(), pos);
		notifyPage();
		return true;
	}

	@Override
	public void pageCancel() {
		if (chapterTurned) {
			chapterTurned = false;
			turning = true;
			// listener is non-null here, because chapterTurned is set only after the listener
			// returned true; asking for the opposite direction brings back the chapter the turn
			// left.
			listener.onChapterTurn(!lastNext);
			turning = false;
		} else {
			// Undoes the single page step turn made within the chapter.
			pos += lastNext ? -1 : 1;
		}
		notifyPage();
	}
}
