/*
 * Claims every touch that reaches its own onTouchEvent by returning true, so those events are not
 * passed on to views behind it.
 */
package com.syvelin.clbicycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 盖在地图上的骑行面板：自己消费触摸，地图不会跟着拖动
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
