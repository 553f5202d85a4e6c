/*
 * Draws a page-curl turn: one corner of the page is peeled back toward the finger along a crease,
 * which reveals the other page underneath, with gradient shadows along the crease and the flap
 * edges. drawPage drives each frame. calcPoints derives the crease and curve points from
 * touchX/touchY and the chosen corner, and may pull the touch point inward. drawBackPage then
 * builds backPath, which drawBackShadow, drawFoldShadow and drawFoldedPage all clip against.
 * drawBackShadow sets rotation, which drawFoldedPage reuses. setCorner fixes which corner curls,
 * and startAnimation scrolls the touch point to its end.
 */
package app.pageturn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

class PageCurl(width: Int, height: Int, view: View, listener: PageListener) :
    PageAnimation(width, height, view, listener) {

    /**
     * Crease angle in degrees. drawBackShadow writes it and drawFoldedPage reads it in the same
     * frame to turn its shadow strip.
     */
    private var rotation = 0f

    /**
     * Distance from the touch point to the curled corner, set in calcPoints. A quarter of it is
     * the width of the back shadow strip.
     */
    private var touchDistance = 0f

    /**
     * True for the bottom-left and top-right corners. It selects the right- or left-facing shadow
     * drawables and which side of the crease each strip lies on.
     */
    private var isDiagonalCorner = false

    private lateinit var backShadowRight: GradientDrawable

    private lateinit var backShadowLeft: GradientDrawable

    private lateinit var foldShadowRight: GradientDrawable

    private lateinit var foldShadowLeft: GradientDrawable

    private lateinit var bottomShadowUp: GradientDrawable

    private lateinit var bottomShadowDown: GradientDrawable

    private lateinit var cornerShadowRight: GradientDrawable

    private lateinit var cornerShadowLeft: GradientDrawable

    /**
     * Curled corner in pixels, set by setCorner. cornerX is either 0 or width, and cornerY is
     * either 0 or height.
     */
    private var cornerX = 1

    private var cornerY = 1

    private val backPath = Path()

    private val foldPath = Path()

    /**
     * Start of the first curve on the corner's horizontal edge. It lies half the
     * corner-to-bezierControl1 distance beyond bezierControl1.
     */
    private val foldPoint = PointF()

    /**
     * Where the crease, the perpendicular bisector of the touch–corner segment, meets the
     * horizontal edge through the corner. It is the control point of the first curve.
     */
    private val bezierControl1 = PointF()

    private val bezierVertex1 = PointF()

    /**
     * End of the first curve. calcPoints replaces it with a new object from calcCrossPoint each
     * frame, which is why it is a var.
     */
    private var bezierVertex2 = PointF()

    /**
     * Start of the second curve on the corner's vertical edge. It lies half the
     * corner-to-cornerEdgePoint distance beyond cornerEdgePoint.
     */
    private val bezierControl2 = PointF()

    /**
     * Where the crease meets the vertical edge through the corner. It is the control point of the
     * second curve.
     */
    private val cornerEdgePoint = PointF()

    private val bezierVertex4 = PointF()

    private var bezierVertex3 = PointF()

    /**
     * 3x3 affine values for the reflection. Each frame rewrites only entries 0, 1, 3 and 4; the
     * translation and perspective entries stay 0 and the last entry stays 1.
     */
    private val reflectMatrixValues =
        floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f)

    /**
     * Page diagonal. Shadow strips are this long so that a rotated strip still spans the page.
     */
    private val maxLength = hypot(width.toDouble(), height.toDouble()).toFloat()

    private val paint = Paint()

    private val colorFilter: ColorMatrixColorFilter

    private val reflectMatrix: Matrix

    init {
        paint.style = Paint.Style.FILL
        initShadows()
        val cm = ColorMatrix()
        val array = floatArrayOf(
            1f, 0f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 1f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
        cm.set(array)
        colorFilter = ColorMatrixColorFilter(cm)
        reflectMatrix = Matrix()
        touchX = 0.01f
        touchY = 0.01f
    }

    /**
     * Intersects the line through point1 and point2 with the line through point3 and point4. Each
     * line is written as y = a·x + b and the code solves a1·x + b1 = a2·x + b2, returning a new
     * PointF. Example: lines through (0,0),(2,2) and (0,2),(2,0) give a1 = 1, b1 = 0, a2 = −1, b2
     * = 2, so x = 1 and y = 1.
     */
    private fun calcCrossPoint(point1: PointF, point2: PointF, point3: PointF, point4: PointF): PointF {
        val crossPoint = PointF()
        val a1 = (point2.y - point1.y) / (point2.x - point1.x)
        val b1 = ((point1.x * point2.y) - (point2.x * point1.y)) / (point1.x - point2.x)
        val a2 = (point4.y - point3.y) / (point4.x - point3.x)
        val b2 = ((point3.x * point4.y) - (point4.x * point3.y)) / (point3.x - point4.x)
        crossPoint.x = (b2 - b1) / (a1 - a2)
        crossPoint.y = a1 * crossPoint.x + b1
        return crossPoint
    }

    /**
     * Snaps the point to the nearest page corner by halves: x up to width/2 picks the left side,
     * otherwise the right, and the same rule applies to y. Example on a 1000x1500 page: (900, 100)
     * gives corner (1000, 0), which is a diagonal corner.
     */
    private fun setCorner(x: Float, y: Float) {
        cornerX = if (x <= width / 2.0f) 0 else width
        cornerY = if (y <= height / 2.0f) 0 else height
        isDiagonalCorner = cornerX == 0 && cornerY == height || cornerX == width && cornerY == 0
    }

    /**
     * Derives the crease geometry from the touch point and the corner. Example with corner
     * (1000,1500) and touch (600,1100): middle (800,1300), bezierControl1 (600,1500),
     * cornerEdgePoint (1000,1100), foldPoint (400,1500), bezierControl2 (1000,900).
     */
    private fun calcPoints() {
        val middleX = (touchX + cornerX) / 2
        val middleY = (touchY + cornerY) / 2

        // Solves (x − middleX)(middleX − cornerX) = (cornerY − middleY)², which is the bisector's
        // crossing with the line y = cornerY.
        bezierControl1.x =
            middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX)

        bezierControl1.y = cornerY.toFloat()

        cornerEdgePoint.x = cornerX.toFloat()
        // When the midpoint lies on the corner's horizontal edge, the divisor would be zero. It is
        // replaced by 0.1f, which pushes cornerEdgePoint.y far off the page.
        if (cornerY - middleY == 0f)
            cornerEdgePoint.y =
                middleY - (cornerX - middleX) * (cornerX - middleX) / 0.1f
        else
            cornerEdgePoint.y =
                middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY)

        foldPoint.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2
        foldPoint.y = cornerY.toFloat()
        // If the curve start would leave the page while the finger is still inside it, the touch
        // point is pulled toward the corner along the same line. This writes touchX and touchY, so
        // drawing and startAnimation see the clamped point.
        if (touchX > 0 && touchX < width) {
            if (foldPoint.x < 0 || foldPoint.x > width) {
                if (foldPoint.x < 0) {
                    // A negative foldPoint.x is mirrored past the right edge, so width/foldPoint.x
                    // below is a positive ratio under 1.
                    foldPoint.x = width - foldPoint.x
                }
                // Shrinks the horizontal and vertical distances from the corner by the same ratio,
                // which keeps the drag direction. Example: width 1000, corner x 1000, touchX 200,
                // foldPoint.x 1250 gives f1 = 800, f2 = 640 and touchX = 360.
                val f1 = abs(cornerX - touchX)
                val f2 = width * f1 / foldPoint.x
                touchX = abs(cornerX - f2)

                val f4 = abs(cornerX - touchX) * abs(cornerY - touchY) / f1
                touchY = abs(cornerY - f4)
                
                // 重新计算中点
                val newMiddleX = (touchX + cornerX) / 2
                val newMiddleY = (touchY + cornerY) / 2
                
                // Repeats the edge-crossing computations above with the clamped touch point.
                bezierControl1.x =
                    newMiddleX - (cornerY - newMiddleY) * (cornerY - newMiddleY) / (cornerX - newMiddleX)
                bezierControl1.y = cornerY.toFloat()
                
                cornerEdgePoint.x = cornerX.toFloat()
                if (cornerY - newMiddleY == 0f)
                    cornerEdgePoint.y =
                        newMiddleY - (cornerX - newMiddleX) * (cornerX - newMiddleX) / 0.1f
                else
                    cornerEdgePoint.y =
                        newMiddleY - (cornerX - newMiddleX) * (cornerX - newMiddleX) / (cornerY - newMiddleY)
                
                foldPoint.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2
            }
        }
        // bezierControl2 mirrors foldPoint's construction on the vertical edge.
        bezierControl2.x = cornerX.toFloat()
        bezierControl2.y = cornerEdgePoint.y - (cornerY - cornerEdgePoint.y) / 2
        touchDistance = hypot((touchX - cornerX).toDouble(), (touchY - cornerY).toDouble()).toFloat()
        // Curve end points: where the lines from the touch point to each crease crossing meet the
        // line foldPoint–bezierControl2.
        bezierVertex2 = calcCrossPoint(PointF(touchX, touchY), bezierControl1, foldPoint, bezierControl2)
        bezierVertex3 = calcCrossPoint(
            PointF(touchX, touchY),
            cornerEdgePoint,
            foldPoint,
            bezierControl2
        )
        // (start + 2·control + end)/4 is the t = 0.5 point of a quadratic Bézier. So bezierVertex1
        // and bezierVertex4 are the middles of the two curves in backPath, and the flap paths use
        // them as the flap's inner edge.
        bezierVertex1.x = (foldPoint.x + 2 * bezierControl1.x + bezierVertex2.x) / 4
        bezierVertex1.y = (2 * bezierControl1.y + foldPoint.y + bezierVertex2.y) / 4
        bezierVertex4.x = (bezierControl2.x + 2 * cornerEdgePoint.x + bezierVertex3.x) / 4
        bezierVertex4.y = (2 * cornerEdgePoint.y + bezierControl2.y + bezierVertex3.y) / 4
    }

    /**
     * Built once. Each pair shares one color list with opposite orientations, so the gradient can
     * run either way across the crease. The corner colors are reused for the bottom pair.
     */
    private fun initShadows() {
        var gradientColors: IntArray

        // 折叠阴影（用于 drawFoldedPage 中的 foldShadow 绘制）
        gradientColors = intArrayOf(0x333333.toInt(), 0xb0333333.toInt())
        foldShadowLeft = GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT,
            gradientColors
        )
        foldShadowLeft.gradientType = GradientDrawable.LINEAR_GRADIENT
        foldShadowRight = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            gradientColors
        )
        foldShadowRight.gradientType = GradientDrawable.LINEAR_GRADIENT

        // 背面阴影（用于 drawBackShadow 中的 backShadow 绘制）
        gradientColors = intArrayOf(0xFF111111.toInt(), 0x111111)
        backShadowLeft = GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT,
            gradientColors
        )
        backShadowLeft.gradientType = GradientDrawable.LINEAR_GRADIENT
        backShadowRight = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            gradientColors
        )
        backShadowRight.gradientType = GradientDrawable.LINEAR_GRADIENT

        // 角阴影（用于 drawFoldShadow 中的 cornerShadow 绘制）
        gradientColors = intArrayOf(0x80111111.toInt(), 0x111111)
        cornerShadowRight = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            gradientColors
        )
        cornerShadowRight.gradientType = GradientDrawable.LINEAR_GRADIENT
        cornerShadowLeft = GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT,
            gradientColors
        )
        cornerShadowLeft.gradientType = GradientDrawable.LINEAR_GRADIENT

        bottomShadowDown = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            gradientColors
        )
        bottomShadowDown.gradientType = GradientDrawable.LINEAR_GRADIENT
        bottomShadowUp = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            gradientColors
        )
        bottomShadowUp.gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    /**
     * Paints the back of the curled flap. The flap is the region through bezierVertex4,
     * bezierVertex1, bezierVertex2, the touch point and bezierVertex3, intersected with backPath.
     * The bitmap is mirrored across the crease into it, a translucent fill goes over it, and a
     * shadow strip is drawn along foldPoint.
     */
    private fun drawFoldedPage(canvas: Canvas, bitmap: Bitmap) {
        // Shadow width is the smaller half-gap between each curve's start and its control point;
        // the Int cast truncates before subtracting. With the calcPoints example, (400+600)/2 −
        // 600 = −100 and (900+1100)/2 − 1100 = −100, so the width is 100.
        val shadowWidth = min(abs((foldPoint.x + bezierControl1.x).toInt() / 2 - bezierControl1.x),
            abs((bezierControl2.y + cornerEdgePoint.y).toInt() / 2 - cornerEdgePoint.y)
        )
        foldPath.reset()
        foldPath.moveTo(bezierVertex4.x, bezierVertex4.y)
        foldPath.lineTo(bezierVertex1.x, bezierVertex1.y)
        foldPath.lineTo(bezierVertex2.x, bezierVertex2.y)
        foldPath.lineTo(touchX, touchY)
        foldPath.lineTo(bezierVertex3.x, bezierVertex3.y)
        foldPath.close()

        var shadowLeft: Int // 阴影区域左边界
        var shadowRight: Int // 阴影区域右边界
        var foldShadow: GradientDrawable

        // For diagonal corners the strip runs rightward from foldPoint by shadowWidth, otherwise
        // leftward, with 1 pixel of overlap at each end.
        if (isDiagonalCorner) {
            shadowLeft = (foldPoint.x - 1).toInt()
            shadowRight = (foldPoint.x + shadowWidth + 1).toInt()
            foldShadow = foldShadowRight
        } else {
            shadowLeft = (foldPoint.x - shadowWidth - 1).toInt()
            shadowRight = (foldPoint.x + 1).toInt()
            foldShadow = foldShadowLeft
        }
        canvas.save()
        try {
            // Clipping failures are only logged, and drawing continues with whatever clip was
            // applied.
            canvas.clipPath(backPath)
            canvas.clipPath(
                foldPath, Region.Op.INTERSECT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 填充透明度
        paint.colorFilter = colorFilter
        // Pixel (1, 1)'s color is filled over the flap at alpha 200 after the mirrored bitmap is
        // drawn, so the image shows only faintly through it.
        val color = bitmap.getPixel(1, 1) // 取图片某个点的像素值
        val red = (0xFF0000 and color) shr 16
        val green = (0xFF00 and color) shr 8
        val blue = color and 0xFF
        val colorWithOpacity = Color.argb(200, red, green, blue)

        // (f6, f7) is the unit vector along the crease from bezierControl1 toward cornerEdgePoint.
        // The entries form a reflection across a line with that direction, and the pre- and
        // post-translation make that line pass through bezierControl1. Example: direction (400,
        // −400) gives f6 ≈ 0.707 and f7 ≈ −0.707, so entries 0 and 4 become 0 and entries 1 and 3
        // become −1.
        val f5 = hypot(
            (cornerX - bezierControl1.x).toDouble(), (cornerEdgePoint.y - cornerY).toDouble()
        ).toFloat()
        val f6 = (cornerX - bezierControl1.x) / f5
        val f7 = (cornerEdgePoint.y - cornerY) / f5
        reflectMatrixValues[0] = 1 - 2 * f7 * f7
        reflectMatrixValues[1] = 2 * f6 * f7
        reflectMatrixValues[3] = reflectMatrixValues[1]
        reflectMatrixValues[4] = 1 - 2 * f6 * f6
        reflectMatrix.reset()
        reflectMatrix.setValues(reflectMatrixValues)
        reflectMatrix.preTranslate(-bezierControl1.x, -bezierControl1.y)
        reflectMatrix.postTranslate(bezierControl1.x, bezierControl1.y)
        canvas.drawBitmap(bitmap, reflectMatrix, paint)
        canvas.drawColor(colorWithOpacity)

        // Cleared so that later draws with this shared paint are not filtered.
        paint.colorFilter = null

        // Uses the rotation computed by drawBackShadow earlier in this frame.
        canvas.rotate(rotation, foldPoint.x, foldPoint.y)

        foldShadow.setBounds(shadowLeft, foldPoint.y.toInt(), shadowRight, (foldPoint.y + maxLength).toInt())
        foldShadow.draw(canvas)
        canvas.restore()
    }

    /**
     * Draws the flat page everywhere outside backPath, which is the lifted region. The path runs
     * from foldPoint along the first curve to bezierVertex2, then to the touch point and
     * bezierVertex3, along the second curve to bezierControl2, and closes through the corner. It
     * stays set for the later draw methods of this frame.
     */
    private fun drawBackPage(canvas: Canvas, bitmap: Bitmap) {
        backPath.reset()
        backPath.moveTo(foldPoint.x, foldPoint.y)
        backPath.quadTo(
            bezierControl1.x, bezierControl1.y, bezierVertex2.x, bezierVertex2.y
        )
        backPath.lineTo(touchX, touchY)
        backPath.lineTo(bezierVertex3.x, bezierVertex3.y)
        backPath.quadTo(
            cornerEdgePoint.x, cornerEdgePoint.y, bezierControl2.x, bezierControl2.y
        )
        backPath.lineTo(cornerX.toFloat(), cornerY.toFloat())
        backPath.close()

        canvas.save()
        // clipOutPath exists from API 28; earlier levels use an XOR clip with the path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            canvas.clipOutPath(backPath)
        else
            canvas.clipPath(backPath, Region.Op.XOR)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        try {
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shadows cast by the flap onto the flat page along the flap's two outer edges. An offset
     * point (x, y) near the touch point widens each edge into a quadrilateral. Each quadrilateral
     * is clipped to outside backPath, and then a d1-wide strip is rotated to lie along that edge.
     */
    private fun drawFoldShadow(canvas: Canvas) {
        // degree is 45° minus the angle of the touch point seen from bezierControl1, with the y
        // difference flipped for diagonal corners. The offset distance is d = 25 × 1.414 ≈ 35.35.
        val degree = if (isDiagonalCorner) {
            PI / 4 - atan2((bezierControl1.y - touchY).toDouble(), (touchX - bezierControl1.x).toDouble()) // Math.PI/4为45度
        } else {
            PI / 4 - atan2((touchY - bezierControl1.y).toDouble(), (touchX - bezierControl1.x).toDouble())
        }

        val d1 = 25
        val d = d1 * 1.414

        val x = (touchX + cos(degree) * d).toFloat()
        val y = (if (isDiagonalCorner) touchY + sin(degree) * d else touchY - sin(degree) * d).toFloat()

        // First quadrilateral: offset point, touch point, bezierControl1 and foldPoint. It covers
        // the flap edge that reaches the horizontal page edge.
        foldPath.reset()
        foldPath.moveTo(x, y)
        foldPath.lineTo(touchX, touchY)
        foldPath.lineTo(bezierControl1.x, bezierControl1.y)
        foldPath.lineTo(foldPoint.x, foldPoint.y)
        foldPath.close()

        // 通过点击的角和贝塞尔曲线上的一个点，算出折叠阴影的方向
        val degrees = Math.toDegrees(
            atan2(
                (touchX - bezierControl1.x).toDouble(), (bezierControl1.y - touchY).toDouble()
            )
        ).toFloat()

        var shadowLeft: Int // 阴影区域左边界
        var shadowRight: Int // 阴影区域右边界
        var cornerShadow: GradientDrawable
        // Strip of width d1 to the right of bezierControl1 for diagonal corners, to the left
        // otherwise. Before rotation it extends maxLength above bezierControl1.
        if (isDiagonalCorner) {
            shadowLeft = bezierControl1.x.toInt()
            shadowRight = bezierControl1.x.toInt() + d1
            cornerShadow = cornerShadowRight
        } else {
            shadowLeft = (bezierControl1.x - d1).toInt()
            shadowRight = bezierControl1.x.toInt() + 1
            cornerShadow = cornerShadowLeft
        }
        canvas.save()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(backPath)
                canvas.clipPath(foldPath)
            } else {
                canvas.clipPath(backPath, Region.Op.XOR)
                canvas.clipPath(foldPath, Region.Op.INTERSECT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // degrees is the angle of the line from bezierControl1 to the touch point, measured from
        // vertical, so the vertical strip turns onto that line.
        canvas.rotate(degrees, bezierControl1.x, bezierControl1.y)

        cornerShadow.setBounds(shadowLeft, (bezierControl1.y - maxLength).toInt(), shadowRight, bezierControl1.y.toInt())
        cornerShadow.draw(canvas)
        canvas.restore()

        // Second quadrilateral reuses foldPath for the flap edge toward the vertical page edge,
        // ending at cornerEdgePoint and bezierControl2.
        foldPath.reset()
        foldPath.moveTo(x, y)
        foldPath.lineTo(touchX, touchY)
        foldPath.lineTo(cornerEdgePoint.x, cornerEdgePoint.y)
        foldPath.lineTo(bezierControl2.x, bezierControl2.y)
        foldPath.close()
        canvas.save()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(backPath)
                canvas.clipPath(foldPath)
            } else {
                canvas.clipPath(backPath, Region.Op.XOR)
                canvas.clipPath(foldPath, Region.Op.INTERSECT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isDiagonalCorner) {
            shadowLeft = cornerEdgePoint.y.toInt()
            shadowRight = (cornerEdgePoint.y + d1).toInt()
            cornerShadow = bottomShadowDown
        } else {
            shadowLeft = (cornerEdgePoint.y - d1).toInt()
            shadowRight = (cornerEdgePoint.y + 1).toInt()
            cornerShadow = bottomShadowUp
        }

        // 根据阴影底部宽度是否大于 maxLength 确定底部阴影的摆放
        val f1 = hypot(
            cornerEdgePoint.x.toDouble(),
            (if (cornerEdgePoint.y < 0) cornerEdgePoint.y - height else cornerEdgePoint.y).toDouble()
        ).toInt()

        val bottomDegrees = Math.toDegrees(
            atan2(
                (cornerEdgePoint.y - touchY).toDouble(), (cornerEdgePoint.x - touchX).toDouble()
            )
        ).toFloat()

        // Turns the horizontal strip onto the line from the touch point to cornerEdgePoint.
        canvas.rotate(bottomDegrees, cornerEdgePoint.x, cornerEdgePoint.y)

        if (f1 > maxLength) {
            cornerShadow.setBounds(
                (cornerEdgePoint.x - d1).toInt() - f1, shadowLeft, (cornerEdgePoint.x + maxLength).toInt() - f1, shadowRight
            )
        } else {
            cornerShadow.setBounds(
                (cornerEdgePoint.x - maxLength).toInt(), shadowLeft, cornerEdgePoint.x.toInt(), shadowRight
            )
        }
        cornerShadow.draw(canvas)
        canvas.restore()
    }

    /**
     * Draws the revealed page under the lift. The region is inside backPath and inside
     * foldPoint–bezierVertex1–bezierVertex4–bezierControl2–corner. A gradient touchDistance/4 wide
     * is then drawn along the crease.
     */
    private fun drawBackShadow(canvas: Canvas, bitmap: Bitmap) {
        var shadowLeft: Int // 阴影区域左边界
        var shadowRight: Int // 阴影区域右边界
        var backShadow: GradientDrawable
        
        foldPath.reset()
        foldPath.moveTo(foldPoint.x, foldPoint.y)
        foldPath.lineTo(bezierVertex1.x, bezierVertex1.y)
        foldPath.lineTo(bezierVertex4.x, bezierVertex4.y)
        foldPath.lineTo(bezierControl2.x, bezierControl2.y)
        foldPath.lineTo(cornerX.toFloat(), cornerY.toFloat())
        foldPath.close()
        // Crease angle for the strip, stored in rotation for drawFoldedPage. With the calcPoints
        // example, atan2(−400, −400) gives −135°.
        rotation = Math.toDegrees(
            atan2(
                (bezierControl1.x - cornerX).toDouble(), (cornerEdgePoint.y - cornerY).toDouble()
            )
        ).toFloat()
        
        if (isDiagonalCorner) {
            shadowLeft = foldPoint.x.toInt()
            shadowRight = (foldPoint.x + touchDistance / 4).toInt()
            backShadow = backShadowRight
        } else {
            shadowLeft = (foldPoint.x - touchDistance / 4).toInt()
            shadowRight = foldPoint.x.toInt()
            backShadow = backShadowLeft
        }

        canvas.save()
        try {
            canvas.clipPath(backPath)
            canvas.clipPath(
                foldPath, Region.Op.INTERSECT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        canvas.drawBitmap(bitmap, 0f, 0f, null)
        
        canvas.rotate(rotation, foldPoint.x, foldPoint.y)

        backShadow.setBounds(shadowLeft, foldPoint.y.toInt(), shadowRight, (foldPoint.y + maxLength).toInt())
        backShadow.draw(canvas)
        canvas.restore()
    }

    /**
     * Sets the corner once the turn direction is known. PRE uses the bottom edge and mirrors a
     * left-half startX. Example: width 1000 and startX 300 give setCorner(700, height), so the
     * corner is (1000, height). NEXT only moves a left-half start to the mirrored x and keeps
     * startY; otherwise the corner from onPointerDown stays.
     */
    override fun setDirection(direction: PageDirection) {
        super.setDirection(direction)
        when (direction) {
            PageDirection.PRE -> {
                if (startX > width / 2f) {
                    setCorner(startX, height.toFloat())
                } else {
                    setCorner(width - startX, height.toFloat())
                }
            }

            PageDirection.NEXT -> {
                if (width / 2f > startX) {
                    setCorner(width - startX, startY)
                }
            }

            else -> {
                return
            }
        }
    }

    /**
     * The corner follows the press point before any direction is known.
     */
    override fun onPointerDown(x: Float, y: Float) {
        super.onPointerDown(x, y)
        setCorner(x, y)
    }

    override fun onPointerMove(x: Float, y: Float) {
        super.onPointerMove(x, y)
        // 起点位于页面中部或向前翻页时固定触摸点的 Y 坐标
        if (startY > height / 3f
                && startY < height * 2 / 3f || direction == PageDirection.PRE) {
            touchY = height.toFloat()
        }

        if (startY > height / 3f
                && startY < height / 2f && direction == PageDirection.NEXT) {
            touchY = 1f
        }
    }

    /**
     * Scrolls the touch point by (dx2, dy) with duration 400. When isCurrentShown() is true: NEXT
     * from a right corner ends at x = width, other NEXT cases at x = 0, and PRE at x = −width; y
     * ends at the corner's edge. Otherwise: NEXT from a right corner ends at −width, other cases
     * at 2·width, and y ends at height or 1. Example: width 1000, touchX 600, NEXT, right corner
     * gives dx2 400 or −1600.
     */
    override fun startAnimation() {
        super.startAnimation()
        val dx2: Int
        val dy: Int
        if (isCurrentShown()) {
            val dx: Int = when {
                cornerX > 0 && direction == PageDirection.NEXT -> {
                    (width - touchX).toInt()
                }

                else -> {
                    -touchX.toInt()
                }
            }
            dx2 = when (direction) {
                PageDirection.NEXT -> dx
                else -> -(width + touchX).toInt()
            }
            dy = when {
                cornerY <= 0 -> {
                    -touchY.toInt()
                }

                else -> {
                    (height - touchY).toInt()
                }
            }
        } else {
            dx2 = if (cornerX > 0 && direction == PageDirection.NEXT) {
                -(width + touchX).toInt()
            } else {
                (width - touchX + width).toInt()
            }
            val targetY = if (cornerY > 0) height else 1
            dy = (targetY - touchY).toInt()
        }
        scroller.startScroll(touchX.toInt(), touchY.toInt(), dx2, dy, 400)
    }

    /**
     * calcPoints runs first because it may clamp the touch point and every draw step reads its
     * points. The call order then builds backPath before its users and sets rotation before
     * drawFoldedPage. For NEXT the current bitmap is the flat page and the flap back, and the next
     * bitmap is revealed; PRE swaps them.
     */
    override fun drawPage(canvas: Canvas) {
        val isNext = direction == PageDirection.NEXT
        calcPoints()
        val bitmap: Bitmap
        if (isNext) {
            drawBackPage(canvas, curBitmap())
            drawBackShadow(canvas, nextBitmap())
            drawFoldShadow(canvas)
            bitmap = curBitmap()
        } else {
            drawBackPage(canvas, nextBitmap())
            drawBackShadow(canvas, curBitmap())
            drawFoldShadow(canvas)
            bitmap = nextBitmap()
        }
        drawFoldedPage(canvas, bitmap)
    }

    /**
     * When isCurrentShown() is true, a mutable RGB_565 copy of the current bitmap goes to
     * setStaticBitmap before the current bitmap is drawn; otherwise the next bitmap is drawn.
     */
    override fun drawStatic(canvas: Canvas) {
        val bitmap: Bitmap
        if (isCurrentShown()) {
            val bmp = curBitmap().copy(Bitmap.Config.RGB_565, true)
            setStaticBitmap(bmp)
            bitmap = curBitmap()
        } else {
            bitmap = nextBitmap()
        }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }
}
