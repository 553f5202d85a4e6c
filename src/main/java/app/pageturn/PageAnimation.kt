/*
 * Turns raw MotionEvents into a turn that ends finished or cancelled. onTouchEvent picks the
 * direction from the first drag past the touch slop or from the side of a tap, asks the listener
 * through beginTurn whether that page exists, and passes the touch point to subclasses through
 * onPointerDown and onPointerMove. On release startAnimation begins the settle, and scrollAnim
 * moves touchX and touchY along the scroller until it ends and clears isRunning. draw shows
 * drawPage while running and drawStatic otherwise, and isCancel decides which buffer is on
 * display.
 */
package app.pageturn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import kotlin.math.abs

/**
 * Base of the page-turn animations. It follows the pointer (down, direction, move, release), asks
 * the listener for the page turned to, and settles the turn with a scroller that the view drives
 * from View.computeScroll through scrollAnim.
 *
 * Two view-sized buffers: curBitmap is the page shown before a turn, nextBitmap the page turned
 * to. After a finished turn the static state shows nextBitmap, after a cancelled one curBitmap;
 * the buffers are swapped at the next pointer-down when the last turn finished.
 */
abstract class PageAnimation(
    protected val width: Int,
    protected val height: Int,
    protected val view: View,
    protected val listener: PageListener
) {
    protected val bitmapWidth: Int = width

    protected val bitmapHeight: Int = height

    /**
     * Both buffers use RGB_565, two bytes a pixel: a 1080 by 1920 view takes about 4 MB per
     * buffer.
     */
    private var curPage: Bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565)

    private var nextPage: Bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565)

    /**
     * A linear interpolator moves the settle at constant speed.
     */
    protected val scroller = Scroller(view.context, LinearInterpolator())

    /**
     * startX and startY keep the pointer-down point for the slop and direction tests; touchX and
     * touchY are the point subclasses draw from, moved by the drag and then by the settle.
     */
    protected var startX = 0f

    protected var startY = 0f

    protected var touchX = 0f

    protected var touchY = 0f

    /** Last x of the drag, to tell a reversing finger. */
    private var lastX = 0f

    var direction = PageDirection.NONE
        private set

    /** True while a drag follows the finger or the settle scroll runs. */
    private var isRunning = false

    /** Cancel flag of the last turn; true until the first turn, so curBitmap is shown. */
    private var isCancel = true

    /**
     * Set once the pointer leaves the touch slop; a gesture that never does is handled as a tap.
     */
    private var isMove = false

    /** The listener had no page in the asked direction: this gesture turns nothing. */
    private var noTurn = false

    /**
     * Distance in pixels the pointer may travel before a drag counts, scaled for the screen.
     */
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

    fun curBitmap(): Bitmap = curPage

    fun nextBitmap(): Bitmap = nextPage

    /** The buffer the static state shows: the page on display. */
    fun shownBitmap(): Bitmap = if (isCancel) curPage else nextPage

    /** Replaces the back buffer; after a cancelled turn both buffers hold the page on display. */
    fun setStaticBitmap(bitmap: Bitmap) {
        nextPage = bitmap
    }

    fun isCurrentShown(): Boolean = isCancel

    /**
     * Subclasses may override it to react to the chosen direction; beginTurn calls it only after
     * the listener has the page.
     */
    open fun setDirection(direction: PageDirection) {
        this.direction = direction
    }

    open fun onPointerDown(x: Float, y: Float) {
        startX = x
        startY = y
        touchX = x
        touchY = y
    }

    open fun onPointerMove(x: Float, y: Float) {
        touchX = x
        touchY = y
    }

    /** Subclasses call this first, then start the scroller toward their settle target. */
    open fun startAnimation() {
        // Scroller.abortAnimation jumps a running settle to its end before the subclass starts the
        // next one.
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        isRunning = true
    }

    abstract fun drawPage(canvas: Canvas)

    abstract fun drawStatic(canvas: Canvas)

    fun draw(canvas: Canvas) {
        if (isRunning) {
            drawPage(canvas)
        } else {
            drawStatic(canvas)
        }
    }

    /** Called from View.computeScroll: moves the touch point along the settle scroll. */
    fun scrollAnim() {
        // computeScrollOffset returns false once the scroll has ended, so later computeScroll
        // calls do nothing.
        if (scroller.computeScrollOffset()) {
            touchX = scroller.currX.toFloat()
            touchY = scroller.currY.toFloat()
            // isRunning clears on the frame that reaches the target; that frame is still
            // invalidated, and draw then shows the static state.
            if (scroller.finalX == scroller.currX && scroller.finalY == scroller.currY) {
                isRunning = false
            }
            view.postInvalidate()
        }
    }

    /** Ends an unfinished settle at its target, e.g. when a new touch comes. */
    private fun abortAnimation() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
            // Puts the touch point at the settle's end, matching a completed turn.
            touchX = scroller.finalX.toFloat()
            touchY = scroller.finalY.toFloat()
            view.postInvalidate()
        }
        isRunning = false
    }

    /** Asks the listener for the page in that direction; without one nothing turns. */
    private fun beginTurn(dir: PageDirection): Boolean {
        val has = if (dir == PageDirection.NEXT) listener.hasNext() else listener.hasPrev()
        if (!has) {
            // noTurn turns the rest of the gesture, later moves and the release included, into
            // no-ops until the next down.
            noTurn = true
            return false
        }
        setDirection(dir)
        // A turn that begins counts as finished until a reversing drag sets isCancel again.
        isCancel = false
        return true
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A settle still running is jumped to its end first, so its result is final before
                // the buffers are swapped.
                abortAnimation()
                // The page on display moves to curBitmap, so the back buffer is free to draw into.
                if (!isCancel) {
                    val shown = nextPage
                    nextPage = curPage
                    curPage = shown
                    isCancel = true
                }
                isMove = false
                noTurn = false
                direction = PageDirection.NONE
                onPointerDown(x, y)
                lastX = x
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isMove) {
                    // Once past the slop, isMove stays true for the gesture. Example: with a slop
                    // of 16 px and a down at x 100, a move to 110 is not yet a drag, a move to 120
                    // is.
                    isMove = abs(startX - x) > touchSlop || abs(startY - y) > touchSlop
                }
                if (isMove && !noTurn) {
                    if (direction == PageDirection.NONE) {
                        // The first drag past the slop fixes the direction: rightward (x above
                        // startX) asks for the previous page, leftward for the next. Without that
                        // page the gesture is ignored but still consumed.
                        if (!beginTurn(if (x - startX > 0) PageDirection.PRE else PageDirection.NEXT)) {
                            return true
                        }
                    } else if (x != lastX) {
                        // A finger going back against the direction cancels the turn.
                        isCancel = if (direction == PageDirection.NEXT) x - lastX > 0 else x - lastX < 0
                    }
                    // Only the sign of the latest step counts: in a NEXT turn a move from 300 to
                    // 320 cancels, and a further move to 310 resumes it.
                    lastX = x
                    // Makes draw call drawPage while the finger is down.
                    isRunning = true
                    onPointerMove(x, y)
                    view.invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                if (noTurn) {
                    return true
                }
                if (!isMove) {
                    // A tap turns by its half of the page.
                    if (!beginTurn(if (x < width / 2f) PageDirection.PRE else PageDirection.NEXT)) {
                        return true
                    }
                    onPointerMove(x, y)
                }
                // A cancel is reported on release, before the settle back begins; a finished turn
                // reports nothing here.
                if (isCancel) {
                    listener.pageCancel()
                }
                startAnimation()
                view.invalidate()
            }

            MotionEvent.ACTION_CANCEL -> {
                // Only a drag that began a turn is settled; any other gesture leaves the state as
                // it is.
                if (isMove && !noTurn && direction != PageDirection.NONE) {
                    if (isCancel) {
                        listener.pageCancel()
                    }
                    startAnimation()
                    view.invalidate()
                }
            }
        }
        // Every event is consumed, even those that turn nothing, so the view keeps receiving the
        // rest of the gesture after the down.
        return true
    }
}
