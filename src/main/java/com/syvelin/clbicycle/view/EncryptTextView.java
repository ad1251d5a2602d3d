/*
 * Masks a phone number by overriding the setText overload that the other setText calls go through,
 * so text from both layouts and code is masked.
 */
package com.syvelin.clbicycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示手机号，中间几位用 * 隐藏，例如 138****1234
 */
public class EncryptTextView extends TextView {

    public EncryptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        //前 3 位和后 4 位之外的都隐藏；不足 8 位时原样显示
        if (text != null && text.length() > 7) {
            StringBuilder sb = new StringBuilder(text.subSequence(0, 3));
            // A 12-character text gets stars at indexes 3 to 7, five in all.
            for (int i = 3; i < text.length() - 4; i++) {
                sb.append('*');
            }
            sb.append(text.subSequence(text.length() - 4, text.length()));
            text = sb;
        }
        super.setText(text, type);
    }
}
