/*
 * Shows a full-screen splash with a logo, and after two seconds asks the server for a front-page
 * image URL. When the reply arrives, it hides the logo and loads that image into first_page with
 * Glide. After five seconds, or when the skip text is tapped, it opens the guide on the first
 * launch and the main screen on later ones, then finishes. Both delayed tasks share one Handler
 * and are removed in onDestroy so neither fires after the screen is gone.
 */
package com.syvelin.clbicycle;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.guide.GuideActivity;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;

import org.json.JSONException;

public class WelComeActivity extends TitleBarActivity implements View.OnClickListener {

    private ImageView first_page;
    private ImageView start_logo;
    private TextView tv_jump_over;
    private Handler handler = new Handler();
    private Runnable jumpRunnable;
    private Runnable firstPageRunnable;
    private Boolean isLogin = false;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideTitle(true);
        initV();
        initData();
        firstPageRunnable = new Runnable() {
            @Override
            public void run() {
                firstPage();
            }
        };
        // Waits two seconds before requesting the image, so the logo shows first.
        handler.postDelayed(firstPageRunnable, 2000);
    }

    private void initV() {
        tv_jump_over = bind(R.id.tv_jump_over);
        first_page = bind(R.id.first_page);
        start_logo = bind(R.id.start_logo);
        tv_jump_over.setOnClickListener(this);

    }


    private void initData() {
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                jumpPage();
            }
        };
        // The jump fires three seconds after the image request, which bounds how long the fetched
        // image can stay on screen.
        handler.postDelayed(jumpRunnable, 5000);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.with(this.getApplicationContext()).pauseRequests();
        // Without removing these, a pending task could run after destruction and start another
        // activity or touch released views.
        handler.removeCallbacks(firstPageRunnable);
        handler.removeCallbacks(jumpRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 判断是否为第一次使用该软件
     */
    private boolean isFirst() {
        SharedPreferences sharedPreferences = getSharedPreferences("target", MODE_PRIVATE);
        // A missing key reads as true, so the first call returns true and stores false; every
        // later call returns false. Each call can change stored state, and jumpPage is its only
        // caller here.
        boolean isFirstRun = sharedPreferences.getBoolean("app_start", true);
        if (isFirstRun) {
            // commit writes synchronously, so the flag is saved before the activity finishes.
            sharedPreferences.edit().putBoolean("app_start", false).commit();
        }
        return isFirstRun;
    }

    //获得首页图片
    private void firstPage() {
        RequestManager.firstPage(new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // A reply can arrive after the screen is destroyed; this flag skips touching views
                // in that case.
                if (!isDestroy) {
                    String firstPage = response.getJsonObject().optString("firstPage");
                    start_logo.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(firstPage).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(first_page);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancels the scheduled jump so a tap does not lead to a second jumpPage, a second
        // activity, and a second read of the first-run flag.
        handler.removeCallbacks(jumpRunnable);
        jumpPage();
    }

    private void jumpPage() {
        if (isFirst()) {
            goActivity(GuideActivity.class);
        } else {
            goActivity(MainActivity.class);
        }
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }
}
