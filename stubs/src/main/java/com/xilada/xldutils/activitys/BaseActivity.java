/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the base of every screen.
 * It sets no content; it opens other screens (extras copied flat into the Intent) and keeps
 * itself in CacheActivity while it lives.
 */
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xilada.xldutils.tool.CacheActivity;

public class BaseActivity extends AppCompatActivity {

    /** onDestroy()之后为true */
    protected boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivity.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        CacheActivity.removeActivity(this);
        super.onDestroy();
    }

    protected void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void goActivity(Class<?> cls, Bundle extras) {
        startActivity(intent(cls, extras));
    }

    protected void goActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void goActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(intent(cls, extras), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** 状态栏高度(px) */
    protected int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
