/*
 * Reads the shape attributes once and builds one GradientDrawable per state. Every state shares
 * the same radius, stroke width and dash settings and differs only in its colors.
 * StateListDrawable returns the first entry whose state set matches, so entries are added in the
 * order pressed, then selected, then the default.
 */
package com.teltavik.gloryreader.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.teltavik.gloryreader.R;

/**
 * Builds a background from the ShapeTextView attributes. It uses a StateListDrawable when a
 * pressed or selected color is set, and a single GradientDrawable otherwise.
 */
public class ShapeDrawableHelper {

    /**
     * Corner radii go to setCornerRadii as x/y pairs clockwise from top-left, so each corner value
     * is repeated twice in the array.
     */
    private Drawable createDrawable(float radius, int strokeColor, int fillColor, int strokeWidth,
            float dashWidth, float dashGap, float topLeft, float topRight, float bottomLeft,
            float bottomRight) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // A dashWidth of 0 draws a solid stroke, so dashes appear only when a dash width is given.
        gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        float corners[] = {
                topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
                bottomLeft
        };
        // A nonzero uniform radius overrides the per-corner values. For example, radius 0 with
        // topLeft 8 rounds only the top-left corner, while radius 4 rounds all four corners by 4
        // whatever the corner attributes say.
        if (radius == 0) {
            gradientDrawable.setCornerRadii(corners);
        } else {
            gradientDrawable.setCornerRadius(radius);
        }
        return gradientDrawable;
    }

    public void applyAttributes(AttributeSet attrs, View view) {
        TypedArray typedArray =
                view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        float radius = typedArray.getDimension(R.styleable.ShapeTextView_cornerRadius, 0);
        // The width is truncated to whole pixels; 1.5px becomes 1.
        int strokeWidth = (int) typedArray.getDimension(R.styleable.ShapeTextView_strokeWidth, 0);
        float dashWidth = typedArray.getDimension(R.styleable.ShapeTextView_dashWidth, 0);
        float dashGap = typedArray.getDimension(R.styleable.ShapeTextView_dashGap, 0);
        float topLeft = typedArray.getDimension(R.styleable.ShapeTextView_topLeftRadius, 0);
        float topRight = typedArray.getDimension(R.styleable.ShapeTextView_topRightRadius, 0);
        float bottomLeft = typedArray.getDimension(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        float bottomRight = typedArray.getDimension(R.styleable.ShapeTextView_bottomRightRadius, 0);
        StateListDrawable stateListDrawable = null;

        int strokeColor;
        int fillColor;
        // A color of 0 counts as unset, so a fully transparent color cannot by itself enable the
        // pressed state.
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_pressedStrokeColor, 0);
        fillColor = typedArray.getColor(R.styleable.ShapeTextView_pressedFillColor, 0);
        if (strokeColor != 0 || fillColor != 0) {
            Drawable pressedDrawable =
                    createDrawable(radius, strokeColor, fillColor, strokeWidth, dashWidth, dashGap,
                            topLeft, topRight, bottomLeft, bottomRight);
            stateListDrawable = new StateListDrawable();
            // This entry matches only while the view is pressed and its window also has focus.
            stateListDrawable.addState(
                    new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
                    pressedDrawable);
        }

        if (strokeColor != 0 || fillColor != 0) {
            Drawable pressedDrawable =
                    createDrawable(radius, strokeColor, fillColor, strokeWidth, dashWidth, dashGap,
                            topLeft, topRight, bottomLeft, bottomRight);
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(
                    new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
                    pressedDrawable);
        }

        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_selectedStrokeColor, 0);
        fillColor = typedArray.getColor(R.styleable.ShapeTextView_selectedFillColor, 0);
        if (strokeColor != 0 || fillColor != 0) {
            Drawable selectedDrawable =
                    createDrawable(radius, strokeColor, fillColor, strokeWidth, dashWidth, dashGap,
                            topLeft, topRight, bottomLeft, bottomRight);
            // The state list is created lazily here, so a selected color alone, with no pressed
            // color, still produces a state list.
            if (stateListDrawable == null) stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_selected },
                    selectedDrawable);
        }

        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_defaultStrokeColor, 0);
        fillColor = typedArray.getColor(R.styleable.ShapeTextView_defaultFillColor, 0);
        // The default drawable is always built, even when both default colors are 0, which gives a
        // transparent fill and stroke.
        Drawable normalDrawable =
                createDrawable(radius, strokeColor, fillColor, strokeWidth, dashWidth, dashGap,
                        topLeft, topRight, bottomLeft, bottomRight);
        if (stateListDrawable != null) {
            // An empty state set matches every state, so it must stay the last entry; added
            // earlier, it would hide the pressed and selected entries.
            stateListDrawable.addState(new int[0], normalDrawable);
            view.setBackgroundDrawable(stateListDrawable);
        } else {
            view.setBackgroundDrawable(normalDrawable);
        }

        // Recycled only after the last attribute read, because the TypedArray must not be used
        // after recycle.
        typedArray.recycle();
    }
}
