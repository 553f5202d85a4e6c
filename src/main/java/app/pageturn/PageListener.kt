package app.pageturn

/**
 * What a PageAnimation asks of its page view.
 */
interface PageListener {
    /** Draws the previous page into the back buffer; false when there is none. */
    fun hasPrev(): Boolean

    /** Draws the next page into the back buffer; false when there is none. */
    fun hasNext(): Boolean

    /** The turn was cancelled: the page view rolls its position back. */
    fun pageCancel()
}
