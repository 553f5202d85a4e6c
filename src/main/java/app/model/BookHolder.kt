/*
 * Wraps one shelf book in a read-only holder used as event data.
 */
package app.model

import com.teltavik.gloryreader.model.bean.db.GrShelfBook

/**
 * 一本书Event的数据类
 */
class BookHolder(private var book: GrShelfBook) {
    fun getBook(): GrShelfBook {
        return book
    }

}
