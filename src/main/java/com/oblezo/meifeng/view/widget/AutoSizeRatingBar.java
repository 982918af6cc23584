/*
 * Custom view that draws five equal stars. Each star is as tall as the height left after padding,
 * and the stars are spaced a quarter of a star apart. Each star is first drawn in the empty paint,
 * then drawn again in the fill paint, clipped to its filled fraction. So a rating of 3.5 shows
 * three full stars and half of the fourth. Rating by touch works only while a listener is set, and
 * it reports whole stars from 1 to 5.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：5颗星，星的大小随控件高度变化；设置了监听时可点击打分
 */
public class AutoSizeRatingBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * The current rating, kept between 0 and STAR_COUNT by setStar.
     */
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public AutoSizeRatingBar(Context context) {
        this(context, null);
    }

    public AutoSizeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.parseColor("#FFDDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFFFB400"));
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the view asks for 12dp plus padding, and the width follows from
        // the star size.
        int defaultSize = (int) (12 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        // Example: a star size of 40 gives 5*40 + 10*4 = 240, plus horizontal padding.
        int width = resolveSize(starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, getPaddingTop(), size);
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of star i to fill: with star 3.5, i=3 gives 0.5 and i=4 clamps to 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // Saving and restoring keep each clip from carrying over to the next star.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the shared path as ten points that alternate between the outer radius and an inner
     * radius of 0.4 of it, starting straight up from the centre.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float size = getHeight() - getPaddingTop() - getPaddingBottom();
            float step = size + size / 4;
            // Example: 40px stars give a step of 50, so a touch 120px past the left padding gives
            // ceil(2.4) = 3 stars.
            int rating = (int) Math.ceil((event.getX() - getPaddingLeft()) / step);
            // Touches left of the first star or past the last one clamp to 1 or 5.
            rating = Math.max(1, Math.min(STAR_COUNT, rating));
            // Only a changed value is reported, so dragging within one star does not repeat the
            // callback.
            if (rating != star) {
                setStar(rating);
                onRatingChangeListener.onRatingChanged(rating);
            }
        }
        // Consuming every event while a listener is set keeps move events arriving after the down
        // event.
        return true;
    }

    /**
     * 评分变化监听
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }
}
