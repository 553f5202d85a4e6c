/*
 * A text view whose background is built from its shape attributes when it is constructed. The
 * helper runs after the superclass constructor, so its drawable replaces any background set there.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持正常/按下/选中三种状态的背景
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyShapeAttrs(attrs);
    }

    private void applyShapeAttrs(AttributeSet attrs) {
        new ShapeDrawableHelper().applyAttributes(attrs, this);
    }
}
