/*
 * Replacement for the absent FlycoDialog library (outside code; a small working replacement),
 * written from its callers: an alert dialog with a title row, content and one to three buttons,
 * set up by chained calls before show(). STYLE_ONE puts title and content at the left, STYLE_TWO
 * centres them. titleLineHeight is the title row's height (dp), titleLineColor the line under it.
 * Buttons follow btnText's order; setOnBtnClickL gives them listeners in the same order (one
 * listener for one button, two for left and right). A button without a listener dismisses.
 * showAnim/dismissAnim take an Animator run on the dialog's view (null: none).
 */
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * The whole view is built in code in onCreate from whatever the chained setters stored, so those
 * setters only take effect if called before the first show(). showAnim and dismissAnim take a
 * plain Animator here, whereas FlycoDialog takes its own animator-set type for them.
 */
public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private String title = "温馨提示";
    private String content = "";
    private float titleLineHeight = 48;
    private int titleLineColor = 0xFFDCDCDC;
    private int style = STYLE_ONE;
    private int titleTextColor = 0xFF333333;
    private float titleTextSize = 17;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {0xFF383838, 0xFF383838};
    private Animator showAnim;
    private Animator dismissAnim;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private View root;
    private boolean dismissing;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog titleLineHeight(float dp) {
        this.titleLineHeight = dp;
        return this;
    }

    public NormalDialog titleLineColor(int color) {
        this.titleLineColor = color;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    public NormalDialog titleTextSize(float sp) {
        this.titleTextSize = sp;
        return this;
    }

    /**
     * Counts outside 1..3 are clamped here (0 gives 1, 5 gives 3), whereas FlycoDialog throws an
     * IllegalStateException for them.
     */
    public NormalDialog btnNum(int num) {
        this.btnNum = Math.max(1, Math.min(3, num));
        return this;
    }

    public NormalDialog btnText(String... texts) {
        this.btnTexts = texts;
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        this.btnTextColors = colors;
        return this;
    }

    public NormalDialog showAnim(Animator animator) {
        this.showAnim = animator;
        return this;
    }

    public NormalDialog dismissAnim(Animator animator) {
        this.dismissAnim = animator;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        int gravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START;

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(5));
        layout.setBackground(bg);

        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(gravity);
        titleView.setPadding(dp(15), 0, dp(15), 0);
        layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(titleLineHeight)));
        addLine(layout, titleLineColor, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView contentView = new TextView(ctx);
        contentView.setText(content);
        contentView.setTextColor(0xFF383838);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
        contentView.setGravity(gravity);
        contentView.setPadding(dp(15), dp(20), dp(15), dp(20));
        layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLine(layout, 0xFFE0E0E0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                addLine(buttons, 0xFFE0E0E0, 1, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            final int index = i;
            TextView button = new TextView(ctx);
            button.setText(i < btnTexts.length ? btnTexts[i] : "");
            button.setTextColor(i < btnTextColors.length ? btnTextColors[i] : 0xFF383838);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root = layout;
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addLine(LinearLayout parent, int color, int width, int height) {
        View line = new View(getContext());
        line.setBackgroundColor(color);
        parent.addView(line, new LinearLayout.LayoutParams(width, height));
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null && root != null) {
            showAnim.setTarget(root);
            showAnim.start();
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.setTarget(root);
        dismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                NormalDialog.super.dismiss();
            }
        });
        dismissAnim.start();
    }
}
