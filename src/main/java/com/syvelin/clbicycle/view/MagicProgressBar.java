/*
 * Draws a rounded bar: first a full-width track, then a fill whose right edge sits at percent of
 * the width. setPercent redraws at once. setSmoothPercent animates the same property over 500 ms
 * through ObjectAnimator, which finds getPercent and setPercent by the name "percent". Renaming
 * either method stops the animation from working.
 */
package com.syvelin.clbicycle.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.syvelin.clbicycle.R;

/**
 * 横向进度条，percent 取 0~1；属性名 "percent" 可用于属性动画
 */
public class MagicProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    /**
     * At most one animator is kept, so a new target can cancel the one still running.
     */
    private ObjectAnimator smoothAnimator;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.dividing_line_color));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.orange_c6));
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    /**
     * 从当前进度平滑地走到 percent
     */
    public void setSmoothPercent(float percent) {
        if (smoothAnimator != null) {
            // Cancelling first stops two animators from writing percent at once. The new animator
            // starts from wherever the old one stopped.
            smoothAnimator.cancel();
        }
        smoothAnimator = ObjectAnimator.ofFloat(this, "percent", this.percent, percent);
        smoothAnimator.setDuration(500);
        smoothAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (percent > 0) {
            // The same rect is reused with only its right edge moved. For example, a width of 200
            // and percent 0.3 fill from 0 to 60. Zero or less draws no fill.
            rect.right = getWidth() * percent;
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
