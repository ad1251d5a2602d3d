/*
 * Drives the unlocking screen for an order. initView starts a short intro animation on the
 * progress bar, asks the server to unlock using the "order_number" extra and registers for event
 * 4099. Once the server returns an order id, a 20-second CountDownTimer ticks each second, raising
 * the percent text and the bar. At one second left it asks the server whether the lock opened.
 * Either a successful check or event 4099 hides the progress view, shows the success image and
 * closes the screen after 600 ms. onDestroy unbinds views, cancels the timer and removes the event
 * listener.
 */
package com.syvelin.clbicycle.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.home.model.CheckUnlockModel;
import com.syvelin.clbicycle.view.MagicProgressBar;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.tool.Srceen;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开锁页面
 */

public class UnlLockActivity extends TitleBarActivity {
    private static final String TAG = "UnlLockActivity";
    private Unbinder unbinder;
    @BindView(R.id.magic_progress)
    MagicProgressBar magic_progress;
    @BindView(R.id.iv_unlock_success)
    ImageView iv_unlock_success;
    @BindView(R.id.tv_unlocking_progress)
    TextView tv_unlocking_progress;
    @BindView(R.id.layout_unclock_view)
    LinearLayout layout_unclock_view;

    /**
     * Counts down from 20 during ticks; read by onTick for both the percent text and the check
     * trigger.
     */
    private int secondsLeft = 0; //剩余计时秒数
    /**
     * Set from the "id" of the unlock response and passed to the success check; while empty, no
     * check is made.
     */
    private String orderId;
    private TimeCount timeCount;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_un_lock;
    }

    /**
     * Taken from the intent and sent with the unlock request.
     */
    private String orderNumber;

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("正在开锁");
        unbinder = ButterKnife.bind(this);

        orderNumber = getIntent().getStringExtra("order_number");

        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) magic_progress.getLayoutParams();
        // Half of the first value Srceen.getScreen returns; layout params are in pixels, so the
        // height of 8 is 8 px.
        params.width= Srceen.getScreen(this)[0]/2;

        params.height=8; //进度条 高度
        magic_progress.setLayoutParams(params);
        // 20 seconds ticking each second; secondsLeft is set to 20 in unlock to keep the text and
        // check in step with this length.
        timeCount=new TimeCount(20*1000, 1000);
        // The animation runs while the unlock request is in flight, so the bar moves before the
        // first tick.
        anim();
        unlock();
        // Registered under the same key that onDestroy removes, so events stop after the screen is
        // gone.
        EventManager.ins().registListener(4099,eventListener);
    }


    //开锁
    private void unlock() {
        RequestManager.unlock(SharedPreferencesUtils.getInt("user_id"),orderNumber, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject jsonObject=response.getJsonObject();
                // optString gives an empty string when "id" is missing, which keeps the check in
                // onTick from firing.
                orderId=jsonObject.optString("id");
                // secondsLeft is reset here rather than when the timer is made, so ticks count down
                // from 20 only once orderId is known.
                secondsLeft=20;
                // onDestroy cancels and clears the timer when the screen is left first.
                if(timeCount!=null){
                    timeCount.start();
                }

            }
            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // If unlock fails, the screen closes and the timer is never started.
                finish();
            }

            @Override
            public void onResult() {
                super.onResult();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
        // Must use the same listener instance registered in initView.
        EventManager.ins().removeListener(4099,eventListener);
    }

    /**
     * Set true on the intro animation's start and false on its end.
     */
    private boolean isAnimActive;
    private void anim() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(magic_progress, "percent", new float[]{0.0f, 0.05f}));
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimActive=true;
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimActive=false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object dataobj) {
            switch (what) {
                case 4099:
                    // cancel stops further ticks, so the check at secondsLeft 1 cannot also run
                    // after this event.
                    if(timeCount!=null){
                        timeCount.onFinish();
                        timeCount.cancel();
                    }
                    layout_unclock_view.setVisibility(View.GONE);
                    iv_unlock_success.setVisibility(View.VISIBLE);
                    // The 600 ms delay leaves the success image visible before RESULT_OK is
                    // returned to the caller.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, 600);
                    try {
                        // The payload is read through toString as JSON; a malformed payload is
                        // only printed, and the success path above is already scheduled.
                        JSONObject json=new JSONObject(dataobj.toString());
                        CheckUnlockModel model=new CheckUnlockModel();
                        model.setBicycleNumber(json.optString("bicycleNumber"));
                        model.setConsumeCalorie(json.optInt("consumeCalorie"));
                        model.setId(json.optInt("id"));
                        model.setPrice(json.optDouble("price"));
                        model.setRidingTime(json.optInt("ridingTime"));
                        model.setCyclingDistanceLong(json.optInt("cyclingDistanceLong"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //查询是否成功开锁
    private void checkUnlockSuccess() {

        RequestManager.checkUnlockSuccess(SharedPreferencesUtils.getInt("user_id"), orderId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(final ResultData response) {
                JSONObject json=response.getJsonObject();
                CheckUnlockModel model=new CheckUnlockModel();
                model.setBicycleNumber(json.optString("bicycleNumber"));
                model.setConsumeCalorie(json.optInt("consumeCalorie"));
                model.setId(json.optInt("id"));
                model.setPrice(json.optDouble("price"));
                model.setRidingTime(json.optInt("ridingTime"));
                model.setCyclingDistanceLong(json.optInt("cyclingDistanceLong"));
                // The views are unbound when the screen was left while the check was running.
                if(!isDestroy){
                    layout_unclock_view.setVisibility(View.GONE);
                    iv_unlock_success.setVisibility(View.VISIBLE);
                }
                // The full response JSON is broadcast as event 4101 so listeners elsewhere receive
                // the ride data.
                EventManager.ins().sendEvent(4101,0,0,response.getJsonObject());

                // Stores 2 under "is_start_cycling"; unlike the 4099 path, this path finishes
                // without setting a result.
                SharedPreferencesUtils.save("is_start_cycling",2);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 600);
            }

            @Override
            public void onResult() {
                super.onResult();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // Prefixing "" turns a null message into the text "null" rather than failing.
                Toast.create(UnlLockActivity.this).show(""+e);
                finish();
            }
        });
    }

    //开锁倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Decrementing first means the first tick shows secondsLeft 19, i.e. (20-19)*100/20 =
            // 5%, and the check tick shows 95%.
            secondsLeft--;
            // Percent is (20 - secondsLeft) * 5, e.g. secondsLeft 15 gives 25%; integer division
            // keeps it whole.
            tv_unlocking_progress.setText("开锁中" + (20 - secondsLeft) * 100 / 20 + "%");

            // The bar grows only while secondsLeft is above 1, so it stops short of full before the
            // check.
            if (secondsLeft > 1 && magic_progress!=null) {
                // Each qualifying tick adds 0.05 to the current percent, starting from the 0.05
                // left by the intro animation.
                magic_progress.setSmoothPercent(magic_progress.getPercent() + 0.05f);
            }
            // The unlock check fires once, at secondsLeft 1, and only if unlock returned an order
            // id.
            if (secondsLeft == 1 && !TextUtils.isEmpty(orderId)) {
                //查询是否成功开锁
                checkUnlockSuccess();
            }
        }
    }

}
