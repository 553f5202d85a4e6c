/*
 * Pairs a shelf book with a selected flag. The init block sets both at construction, and they can
 * only be read afterwards.
 */
package app.model

import com.teltavik.gloryreader.model.bean.db.GrShelfBook

/**
 * 一个可以选中的书
 */
class SelectableBook(selected: Boolean, book: GrShelfBook) {
    private var book: GrShelfBook
    private var selected: Boolean
    fun getBook(): GrShelfBook {
        return book
    }

    fun isSelected(): Boolean {
        return selected
    }

    init {
        this.selected = selected
        this.book = book
    }
}
