/*
 * Slides pages horizontally. The current page and the other page are drawn side by side, offset by
 * how far the finger has moved from startX. startAnimation scrolls touchX until one page fills the
 * view. drawPage recomputes the four rects from touchX and startX on every frame.
 */
package app.pageturn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import kotlin.math.abs

class PageSlide(width: Int, height: Int, view: View, listener: PageListener) :
    PageAnimation(width, height, view, listener) {

    /**
     * Mutated in place each frame. leftBitmapRect and leftSrcRect are source areas;
     * rightBitmapRect and rightSrcRect are destinations.
     */
    private val leftBitmapRect = Rect(0, 0, bitmapWidth, bitmapHeight)

    private val rightBitmapRect = Rect(0, 0, bitmapWidth, bitmapHeight)

    private val leftSrcRect = Rect(0, 0, bitmapWidth, bitmapHeight)

    private val rightSrcRect = Rect(0, 0, bitmapWidth, bitmapHeight)

    override fun startAnimation() {
        super.startAnimation()
        var dx: Int
        if (direction == PageDirection.NEXT) {
            if (isCurrentShown()) {
                // The scroll ends where dis in drawPage reaches width, or 0 in the other cases.
                // Duration scales with distance: dx 300 on width 1000 gives 120.
                dx = (width - startX + touchX).toInt()

                if (dx > width) dx = width
                dx = width - dx
            } else {
                dx = -(touchX + (width - startX)).toInt()
            }
        } else {
            if (isCurrentShown()) {
                dx = -abs(touchX - startX).toInt()
            } else {
                dx = (width - (touchX - startX)).toInt()
            }

        }
        val duration = 400 * abs(dx) / width
        scroller.startScroll(touchX.toInt(), 0, dx, 0, duration)
    }

    override fun drawPage(canvas: Canvas) {
        val drawBitmap: Bitmap
        if (direction == PageDirection.NEXT) {
            // dis is how much of the current page still shows. Example: width 1000, startX 800,
            // touchX 500 give dis 700. The current page's x 300..1000 is drawn at 0..700, and the
            // next page's x 0..300 at 700..1000.
            var dis = (width - startX + touchX).toInt()
            if (dis > width) {
                dis = width
            }
            leftBitmapRect.left = width - dis
            rightBitmapRect.right = dis
            leftSrcRect.right = width - dis
            rightSrcRect.left = dis

            val src = nextBitmap()
            canvas.drawBitmap(src, leftSrcRect, rightSrcRect, null)
            drawBitmap = curBitmap()
        } else {
            // 计算X轴运动的步长并进行修正
            // 距离为正数
            var dis = (touchX - startX).toInt()
            // Dragging left of the start moves startX along with it, so dis restarts from 0 there.
            if (dis < 0) {
                dis = 0
                startX = touchX
            }
            leftBitmapRect.left = width - dis
            rightBitmapRect.right = dis

            leftSrcRect.right = width - dis
            rightSrcRect.left = dis

            val src = curBitmap()
            canvas.drawBitmap(src, leftSrcRect, rightSrcRect, null)
            drawBitmap = nextBitmap()
        }
        canvas.drawBitmap(drawBitmap, leftBitmapRect, rightBitmapRect, null)
    }

    override fun drawStatic(canvas: Canvas) {
        val bmp = if (isCurrentShown()) {
            curBitmap()
        } else {
            nextBitmap()
        }

        canvas.drawBitmap(bmp, 0f, 0f, null)
    }

}
