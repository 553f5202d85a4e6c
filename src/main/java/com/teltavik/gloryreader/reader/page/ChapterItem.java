package com.teltavik.gloryreader.reader.page;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

/**
 * A chapter to fetch, in the form ChapterPagePresenter.cachePages hands to
 * BookRepository.getChapterInfo(link, site, index): link is the site-prefixed book id, site the
 * chapter's vid and index its cid, which also names the stored content (chapterId).
 */
public class ChapterItem {
	private final String link;
	private final String site;
	private final String index;

	public ChapterItem(String bookId, GrBookChapter chapter) {
		this.link = bookId;
		this.site = chapter.getLink();
		this.index = chapter.getId();
	}

	public String getLink() {
		return link;
	}

	public String getSite() {
		return site;
	}

	public String getIndex() {
		return index;
	}

	public String getChapterId() {
		return index;
	}
}
