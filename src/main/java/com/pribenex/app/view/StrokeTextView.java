/*
 * A TextView that can draw its text twice: first as a wide stroke in the stroke color, then as
 * normal fill in the text color. The outline is produced this way. The text color is swapped out
 * temporarily during onDraw, and the mDrawing flag stops the resulting invalidate and
 * requestLayout calls from scheduling another draw. setPressed adds an optional press effect
 * chosen by tv_clickType.
 */
package com.pribenex.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pribenex.app.R;

/**
 * 描边文字：先用描边色画一遍加宽的字（描边），再用文字颜色画一遍（填充，可按 tv_boldWidth 加粗）。
 * tv_clickType：no 按下无效果，shape 按下变半透明，size 按下略缩小。
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * These values are compared with tv_clickType. 0 or any other value gives no press effect.
     */
    private static final int CLICK_SHAPE = 1;
    private static final int CLICK_SIZE = 2;

    private int mStrokeColor;
    private float mStrokeWidth;
    private float mBoldWidth;
    private int mClickType;
    /** 画描边时临时改文字颜色，这期间不重绘 */
    private boolean mDrawing;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mStrokeColor = a.getColor(R.styleable.StrokeTextView_tv_strokeColor, Color.TRANSPARENT);
        mStrokeWidth = a.getDimension(R.styleable.StrokeTextView_tv_strokeWidth, 0);
        mBoldWidth = a.getDimension(R.styleable.StrokeTextView_tv_boldWidth, 0);
        mClickType = a.getInt(R.styleable.StrokeTextView_tv_clickType, 0);
        a.recycle();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no stroke width or a fully transparent stroke color, only the fill pass runs.
        if (mStrokeWidth <= 0 || Color.alpha(mStrokeColor) == 0) {
            drawFill(canvas);
            return;
        }
        Paint paint = getPaint();
        // The full color list is saved, not just the current color, so the state-based colors come
        // back after the stroke pass.
        ColorStateList textColors = getTextColors();
        mDrawing = true;
        // setTextColor normally asks for a redraw. With mDrawing set, the overrides below swallow
        // that request, so onDraw does not loop.
        setTextColor(mStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mStrokeWidth);
        // The first pass draws the text as a ROUND-joined outline of mStrokeWidth. The fill pass
        // is then painted over its inner half.
        super.onDraw(canvas);
        setTextColor(textColors);
        mDrawing = false;
        drawFill(canvas);
    }

    private void drawFill(Canvas canvas) {
        Paint paint = getPaint();
        // The style and width are reset on each draw because the stroke pass leaves the shared
        // paint in STROKE mode. A bold width above 0 thickens the fill by stroking it in the text
        // color.
        paint.setStyle(mBoldWidth > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(mBoldWidth);
        super.onDraw(canvas);
    }

    /**
     * Outside a draw pass this behaves like the normal invalidate. It only drops calls made while
     * the text color is swapped.
     */
    @Override
    public void invalidate() {
        if (!mDrawing) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!mDrawing) {
            super.requestLayout();
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The effect is applied on every press change and undone on release: 60% opacity, or 90%
        // scale around the view's pivot.
        if (mClickType == CLICK_SHAPE) {
            setAlpha(pressed ? 0.6f : 1f);
        } else if (mClickType == CLICK_SIZE) {
            setScaleX(pressed ? 0.9f : 1f);
            setScaleY(pressed ? 0.9f : 1f);
        }
    }
}
