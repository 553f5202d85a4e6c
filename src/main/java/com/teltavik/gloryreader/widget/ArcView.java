/*
 * Draws one filled shape in a single color, with a quadratic curve as its bottom edge. With
 * direction "down" it paints a rectangle whose bottom edge bulges outward. Any other direction
 * paints a shape whose bottom edge curves inward. onDraw takes its size from measuredWidth and
 * measuredHeight, which only onMeasure sets, so drawing depends on a prior measure pass.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.teltavik.gloryreader.R;

public class ArcView extends View {

    private Path path = new Path();
    /**
     * Curve depth in pixels; it is 0 when the attribute is absent, which gives a straight bottom
     * edge.
     */
    private int arcHeight;
    private int arcColor;
    /**
     * Only the exact string "down" selects the bulging shape; null (attribute absent) or any other
     * value selects the inward curve.
     */
    private String direction;
    /**
     * Set in onMeasure only when the height spec is EXACTLY; it stays 0 until then.
     */
    private int measuredHeight;
    /**
     * Set in onMeasure only when the width spec is EXACTLY; it stays 0 until then.
     */
    private int measuredWidth;

    private Paint paint;
    private Rect rect;

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        // The default color applies only when the layout gives no arcColor.
        arcColor = typedArray.getColor(R.styleable.ArcView_arcColor, Color.parseColor("#f03434"));
        direction = typedArray.getString(R.styleable.ArcView_direction);

        paint = new Paint();
        // The sizes are still 0 at construction; onDraw sets the real bounds before the rect is
        // drawn.
        rect = new Rect(0, 0, measuredWidth, measuredHeight - arcHeight);
        typedArray.recycle();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);

        // The constant is on the left, so a null direction falls to the else branch without an
        // exception.
        if ("down".equals(direction)) {
            rect.set(0, 0, measuredWidth, measuredHeight - arcHeight);
            canvas.drawRect(rect, paint);

            // 贝塞尔, 做了变形，下部分变成只有一半的弧形
            path.moveTo(0, measuredHeight - arcHeight);
            // The curve's lowest point is halfway to the control point: with height 200 and
            // arcHeight 30, the rectangle ends at 170 and the curve dips to 0.25*170 + 0.5*200 +
            // 0.25*170 = 185.
            path.quadTo(measuredWidth / 2.0F, measuredHeight, measuredWidth,
                    measuredHeight - arcHeight);
        } else {
            path.moveTo(0, 0);
            path.lineTo(0, getHeight());
            // The control point sits 2*arcHeight above the bottom, so the curve's middle rises by
            // exactly arcHeight: with height 200 and arcHeight 30, the control y is 140 and the
            // midpoint y is 0.25*200 + 0.5*140 + 0.25*200 = 170.
            path.quadTo(measuredWidth / 2.0F, measuredHeight - (arcHeight * 2), measuredWidth,
                    measuredHeight);
            path.lineTo(getWidth(), 0);
            path.close();
        }

        canvas.drawPath(path, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In AT_MOST or UNSPECIFIED modes the previous value is kept, and that value is 0 before
        // any exact pass.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
