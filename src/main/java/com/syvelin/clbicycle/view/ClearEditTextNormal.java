/*
 * Turns the right compound drawable of an edit text into a clear button. A text watcher shows the
 * button only while there is text, and a touch released over it empties the field. The drawable
 * chosen in the constructor is kept in a field, because hiding removes it from the view and
 * showing puts it back.
 */
package com.syvelin.clbicycle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有文字时右边显示 ×，点 × 清空
 */
public class ClearEditTextNormal extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditTextNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        //布局里设置了右边的图片就用它，否则用系统的删除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to the drawable's intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Text set from the layout arrives before the watcher below is added, so the icon state is
        // set here for it.
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //抬起的位置在右边图标上时清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // The hit zone is the strip between the total right padding, which includes the icon,
            // and the plain right padding. Clearing fires onTextChanged with length 0, which hides
            // the icon.
            setText("");
        }
        // The event still goes to the normal handling, so focus and cursor behave as usual.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
