/*
 * Draws a full track ring and, over it, an arc for progress out of MAX in another colour.
 * setProgress stores the value and redraws. Both paints stroke at the same 8 dp width, and the arc
 * has round caps.
 */
package com.syvelin.clbicycle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.syvelin.clbicycle.R;

/**
 * 圆环进度（信用分），满分 100
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp is converted to pixels by screen density; for example, density 3 gives 24 px.
        float width = 8 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.dividing_line_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.orange_c6));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles its path, so the oval is inset by half the stroke to keep it inside
        // the view.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring fits a centred square on the smaller side. For example, 300 by 200 px with a 24
        // px stroke gives left 62, top 12, right 238 and bottom 188.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        //从顶部顺时针画
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
