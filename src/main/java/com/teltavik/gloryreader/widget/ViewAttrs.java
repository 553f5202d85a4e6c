package com.teltavik.gloryreader.widget;

import com.teltavik.gloryreader.R;

/**
 * The declare-styleables ArcView and ShapeTextView read (res/values/attrs.xml), under the names
 * those views use.
 */
final class ViewAttrs {

    static final int[] ARC_VIEW = R.styleable.ArcView;
    static final int ARC_VIEW_ARC_HEIGHT = R.styleable.ArcView_arcHeight;
    static final int ARC_VIEW_ARC_COLOR = R.styleable.ArcView_arcColor;
    static final int ARC_VIEW_DIRECTION = R.styleable.ArcView_direction;

    static final int[] SHAPE_TEXT_VIEW = R.styleable.ShapeTextView;
    static final int SHAPE_CORNER_RADIUS = R.styleable.ShapeTextView_cornerRadius;
    static final int SHAPE_STROKE_WIDTH = R.styleable.ShapeTextView_strokeWidth;
    static final int SHAPE_DASH_WIDTH = R.styleable.ShapeTextView_dashWidth;
    static final int SHAPE_DASH_GAP = R.styleable.ShapeTextView_dashGap;
    static final int SHAPE_TOP_LEFT_RADIUS = R.styleable.ShapeTextView_topLeftRadius;
    static final int SHAPE_TOP_RIGHT_RADIUS = R.styleable.ShapeTextView_topRightRadius;
    static final int SHAPE_BOTTOM_LEFT_RADIUS = R.styleable.ShapeTextView_bottomLeftRadius;
    static final int SHAPE_BOTTOM_RIGHT_RADIUS = R.styleable.ShapeTextView_bottomRightRadius;
    static final int SHAPE_STROKE_COLOR = R.styleable.ShapeTextView_pressedStrokeColor;
    static final int SHAPE_FILL_COLOR = R.styleable.ShapeTextView_pressedFillColor;
    static final int SHAPE_SELECTED_STROKE_COLOR = R.styleable.ShapeTextView_selectedStrokeColor;
    static final int SHAPE_SELECTED_FILL_COLOR = R.styleable.ShapeTextView_selectedFillColor;
    static final int SHAPE_DEFAULT_STROKE_COLOR = R.styleable.ShapeTextView_defaultStrokeColor;
    static final int SHAPE_DEFAULT_FILL_COLOR = R.styleable.ShapeTextView_defaultFillColor;

    private ViewAttrs() {
    }
}
