/*
 * Draws a full translucent track ring, then the progress arc over it, using one paint whose stroke
 * width is a tenth of the view's shorter side.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insetting the oval by half the stroke keeps the whole ring inside the view's bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF3499FF);
        // The sweep is 360 * progress / max; for example, 25 of 100 gives 90 degrees. When max is
        // 0 or below, no arc is drawn, which avoids dividing by zero.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
