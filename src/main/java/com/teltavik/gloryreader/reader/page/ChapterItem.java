/*
 * Immutable description of a chapter to fetch, built from a site-prefixed book id and a
 * GrBookChapter.
 */
package com.teltavik.gloryreader.reader.page;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

/**
 * A chapter to fetch, in the form ChapterPagePresenter.cacheChapters hands to
 * BookRepository.getChapterInfo(bookId, vid, chapterId): the site-prefixed book id, the chapter's
 * vid and its cid, which also names the stored content.
 */
public class ChapterItem {
	private final String bookId;
	private final String vid;
	private final String chapterId;

	public ChapterItem(String bookId, GrBookChapter chapter) {
		this.bookId = bookId;
		// The chapter's link is what serves as the vid here.
		this.vid = chapter.getLink();
		this.chapterId = chapter.getId();
	}

	public String getBookId() {
		return bookId;
	}

	public String getVid() {
		return vid;
	}

	public String getChapterId() {
		return chapterId;
	}
}
