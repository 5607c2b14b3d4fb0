/*
 * Custom view that paints a ring: a full oval in the background colour, then an arc in the
 * progress colour on top. setProgress stores the value and invalidates, and onDraw turns it into a
 * sweep angle, so the ring changes only when progress or the view's size does.
 */
package com.elvatix.floatingtimer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvatix.floatingtimer.R;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class DonutProgress extends View {
    private static final float STROKE_WIDTH = 8f;

    private float progress = 0;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(STROKE_WIDTH);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.ring_background));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(STROKE_WIDTH);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.ring_progress));
    }

    /**
     * progress is a percentage, from 0 to 100.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke is centred on its path, so insetting the bounds by half its width keeps the
        // ring inside the view; with a width of 8 the path runs from 4 to width minus 4.
        float inset = STROKE_WIDTH / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // -90 starts at twelve o'clock, and the sweep is progress times 3.6 degrees: 25 gives 90
        // degrees, a quarter ring, and 100 gives a full circle. The value is used as given, with
        // no clamping here.
        canvas.drawArc(bounds, -90, progress * 360f / 100f, false, progressPaint);
    }
}
