/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a screen under a title bar
 * (back, title, right button). onCreate inflates the subclass's setContentLayout() under the bar
 * and then calls initView() once; the subclass binds its own views there.
 */
package com.xilada.xldutils.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xilada.xldutils.R;

import org.json.JSONException;

public abstract class TitleBarActivity extends BaseActivity {

    private View titleBar;
    private TextView titleView;
    private TextView rightButton;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_activity_title_bar);
        titleBar = findViewById(R.id.xld_title_bar);
        titleView = (TextView) findViewById(R.id.xld_title_text);
        rightButton = (TextView) findViewById(R.id.xld_title_right);
        findViewById(R.id.xld_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getLayoutInflater().inflate(setContentLayout(), (ViewGroup) findViewById(R.id.xld_content), true);
        try {
            initView();
        } catch (JSONException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected abstract int setContentLayout();

    protected abstract void initView() throws JSONException, IllegalAccessException;

    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /** true：隐藏标题栏 */
    protected void hideTitle(boolean hide) {
        titleBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** 标题栏右侧按钮，icon可为null(只显示文字) */
    protected void setRightButton(String text, Drawable icon, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T bind(int id) {
        return (T) findViewById(id);
    }

    protected void showDialog() {
        showDialog("加载中...");
    }

    protected void showDialog(String message) {
        if (isDestroy) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 打开拨号界面 */
    protected void goTelPhoneActivity(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
