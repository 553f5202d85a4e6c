package com.teltavik.gloryreader.reader.page;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

/**
 * A chapter to fetch, in the form ChapterPagePresenter.cachePages hands to
 * BookRepository.getChapterInfo(link, site, index): link is the site-prefixed book id, site the
 * chapter's vid and index its cid; chapterId names the stored content.
 */
public class ChapterItem {
	private String link;
	private String site;
	private String index;
	private String chapterId;

	public ChapterItem() {
	}

	public ChapterItem(String bookId, GrBookChapter chapter) {
		this.link = bookId;
		this.site = chapter.getLink();
		this.index = chapter.getId();
		this.chapterId = chapter.getId();
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
}
