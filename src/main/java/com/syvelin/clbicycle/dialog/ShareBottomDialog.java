/*
 * Shows a bottom sheet that sends the given URL as plain text through an ACTION_SEND intent. Three
 * entries aim at one app package each, and "更多" opens the system chooser. Every tap, including
 * cancel, closes the sheet. If the target app is not installed, a toast names it instead.
 */
package com.syvelin.clbicycle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvelin.clbicycle.R;
import com.xilada.xldutils.utils.Toast;

/**
 * 分享：a bottom sheet of share targets. Each one hands the link to that app through Android's
 * send intent; "更多" lets the system choose.
 */
public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Intents and toasts go through this Activity rather than the dialog's context.
     */
    private Activity activity;
    private String url;

    public ShareBottomDialog(Context context, Activity activity, String url) {
        super(context);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_bottom);
        Window window = getWindow();
        // 贴底、全宽
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_share_more).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case and falls through to dismiss alone.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                share("com.tencent.mm", "微信");
                break;
            case R.id.tv_share_qq:
                share("com.tencent.mobileqq", "QQ");
                break;
            case R.id.tv_share_weibo:
                share("com.sina.weibo", "微博");
                break;
            case R.id.tv_share_more:
                share(null, null);
                break;
        }
        // Runs after any share attempt, whether it succeeded or failed.
        dismiss();
    }

    /**
     * @param packageName the target app, or null for the system chooser
     */
    private void share(String packageName, String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        try {
            if (packageName == null) {
                // The chooser lists every app that accepts text/plain, titled "分享到".
                activity.startActivity(Intent.createChooser(intent, "分享到"));
            } else {
                // setPackage limits the intent to that one app. If that app is absent,
                // startActivity throws ActivityNotFoundException, which is caught below.
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Shows "未安装" followed by the display name passed for that target.
            Toast.create(activity).show("未安装" + name);
        }
    }
}
