/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a builder around one dialog
 * that shows a given view; it can be shown again after it was dismissed.
 */
package com.xilada.xldutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

public class DiaLogBuider {

    private final Context context;
    private int gravity = Gravity.CENTER;
    private boolean fullScreen;
    private int anim;
    private View view;
    private Dialog dialog;

    public DiaLogBuider(Context context) {
        this.context = context;
    }

    public DiaLogBuider setGrvier(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** 宽度铺满，去掉标题和背景框 */
    public DiaLogBuider setFullScreen() {
        fullScreen = true;
        return this;
    }

    /** 每次显示时内容播放的动画(anim资源) */
    public DiaLogBuider setAniMo(int anim) {
        this.anim = anim;
        return this;
    }

    public DiaLogBuider setContentView(View view) {
        this.view = view;
        return this;
    }

    public DiaLogBuider setShow() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            if (fullScreen) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
        if (anim != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(context, anim));
        }
        return this;
    }

    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
