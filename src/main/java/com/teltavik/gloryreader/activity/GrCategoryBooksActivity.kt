/*
 * Shows the chapter list of a GrShelfBook passed in the intent and opens GrReadActivity at the
 * tapped chapter. onPreInit reads the extras, initView builds the list, and initPresenter starts
 * the refresh indicator and asks the ChapterListPresenter for chapters. The presenter answers
 * through showChapters or showLoading. Selecting a menu item reverses the list, and the reversed
 * flag lets clicks map back to the original chapter order.
 */
package com.teltavik.gloryreader.activity

import adapter.ChapterAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.gloryreader.R
import com.teltavik.gloryreader.model.bean.db.GrBookChapter
import com.teltavik.gloryreader.model.bean.db.GrShelfBook
import com.teltavik.gloryreader.widget.CustomGridLayoutManager
import com.teltavik.gloryreader.widget.RefreshLayout
import com.teltavik.gloryreader.widget.base.BasePresenterActivity
import novel.mvp.ChapterPresenter
import novel.mvp.ChapterView
import presenter.ChapterListPresenter
import app.util.CommonUtils

class GrCategoryBooksActivity : BasePresenterActivity<ChapterPresenter>(), ChapterView {

    private lateinit var refreshLayout: RefreshLayout
    private lateinit var recyclerView: RecyclerView

    private var bookId: String? = null
    /**
     * Read from the intent, defaulting to false, and passed unchanged to GrReadActivity.
     */
    private var isCollected = false
    private lateinit var collBook: GrShelfBook
    private lateinit var adapter: ChapterAdapter

    // True while the chapter list is shown in reverse order
    private var reversed = false

    private fun initViews() {
        refreshLayout = findViewById(R.id.rl_refresh)
        recyclerView = findViewById(R.id.rv_content)
        adapter = ChapterAdapter()
        recyclerView.adapter = adapter
        // A grid with a span count of 1 lays out a single column.
        recyclerView.layoutManager = CustomGridLayoutManager(this, 1)
    }

    override fun getLayoutId(): Int = R.layout.activity_category

    override fun initData() {
        super.initData()
        // Positions are converted back to the presenter's original order. For example, with 10
        // chapters shown reversed, tapping position 0 passes 10 - 0 - 1 = 9. finish then closes
        // this list so it is not left under the reader.
        adapter.setOnItemClickListener { view, pos ->
            GrReadActivity.start(this, collBook, isCollected, if (reversed) adapter.items.size - pos - 1 else pos)
            finish()
        }
    }


    override fun onPreInit(bundle: Bundle?) {
        super.onPreInit(bundle)
        // The !! throws if the extra is absent, so this screen must be launched through start.
        collBook = intent.getParcelableExtra<GrShelfBook>(EXTRA_COLL_BOOK)!!
        bookId = collBook.get_id()
        isCollected = intent.getBooleanExtra(EXTRA_IS_COLLECTED, false)
    }

    override fun initView() {
        super.initView()
        initViews()
    }

    override fun initPresenter() {
        super.initPresenter()
        // The refresh indicator stays on until showChapters ends it or showLoading shows the error.
        refreshLayout.startRefreshing()
        // bookId was set from collBook in onPreInit, so this depends on onPreInit having run
        // first.
        presenter!!.loadChapters(bookId)
    }


    override fun onToolbarReady(toolbar: Toolbar) {
        super.onToolbarReady(toolbar)
        supportActionBar!!.title = CommonUtils.formatTitle(collBook.title)
    }

    /**
     * 创建 Presenter
     */
    override fun createPresenter(): ChapterPresenter = ChapterListPresenter()

    override fun showChapters(bookChapterList: List<GrBookChapter>) {
        refreshLayout.stopRefreshing()
        adapter.items = bookChapterList
    }

    override fun showLoading() {
        refreshLayout.showError()
    }

    override fun complete() {}


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gr_menu_category, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reverses a copy and assigns it, rather than changing the list the adapter currently
        // holds in place.
        val reversedItems = ArrayList(adapter.items)
        reversedItems.reverse()
        adapter.items = reversedItems
        reversed = !reversed
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_COLL_BOOK = "extra_coll_book"
        private const val EXTRA_IS_COLLECTED = "extra_is_collected"

        /**
         * book is nullable here, but onPreInit requires a non-null parcel under this key.
         */
        @JvmStatic
        fun start(context: Context, book: GrShelfBook?, isCollected: Boolean) {
            context.startActivity(Intent(context, GrCategoryBooksActivity::class.java)
                    .putExtra(EXTRA_COLL_BOOK, book)
                    .putExtra(EXTRA_IS_COLLECTED, isCollected))
        }
    }
}
