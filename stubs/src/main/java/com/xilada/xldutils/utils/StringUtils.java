/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: text helpers.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public class StringUtils {

    /** text中[start,end)的字用colorRes颜色显示 */
    public static SpannableString getSpannableString(Context context, String text, int start, int end, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** 保留两位小数，例如 12.5 -> "12.50" */
    public static String getStringValueWith2Suffix(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
