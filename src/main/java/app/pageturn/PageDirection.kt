/*
 * PRE is the previous page, chosen by a rightward drag or a tap on the left half.
 */
package app.pageturn

/**
 * Direction of a page turn. NONE is the state before a drag or tap is resolved.
 */
enum class PageDirection {
    NONE, NEXT, PRE
}
