/*
 * Credit-score screen that animates a round progress bar from 0 up to the score saved in
 * preferences. It also requests the user's credit details to fill in the evaluation time, the
 * score text and the ranking line, and links to credit history, the rules web page and negative
 * records. initView reads the stored score, starts the request, then starts a three-second
 * animation; onDestroy unbinds and cancels the animator. The response callback returns early once
 * the activity is destroyed.
 */
package com.syvelin.clbicycle.menu.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.view.RoundProgressBar;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLetterActivity extends TitleBarActivity {

    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.rpb_score) RoundProgressBar rpb_score;
    @BindView(R.id.tv_letter_number) TextView tv_letter_number;
    @BindView(R.id.tv_ranking) TextView tv_ranking;
    @BindView(R.id.tv_letter_history) TextView tv_letter_history;
    @BindView(R.id.tv_rule_interpret) TextView tv_rule_interpret;
    @BindView(R.id.tv_negative_record) TextView tv_negative_record;

    private Unbinder unbinder;
    private Bundle bundle;
    private ValueAnimator animator;
    /**
     * The animated score comes from the stored preference user_credit_score, not from the server
     * response.
     */
    private int score;

    @Override protected int setContentLayout() {
        return R.layout.activity_my_letter;
    }

    @Override protected void initView() throws JSONException, IllegalAccessException {
        setTitle("我的信用");
        unbinder = ButterKnife.bind(this);
        // The score is read before the animator is built because ofInt(0, score) captures it; a
        // score of 0 gives an animation that stays at 0.
        score = SharedPreferencesUtils.getInt("user_credit_score");
        // The request is asynchronous, so the animation below starts without waiting for the
        // reply.
        myCredit();
        animator = ValueAnimator.ofInt(0, score);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was created with ofInt.
                int value = (int) animation.getAnimatedValue();
                rpb_score.setProgress(value);
            }
        });
        animator.setDuration(3000);
        // Progress starts slowly, speeds up in the middle, then eases in as it reaches score.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @OnClick({
            R.id.tv_letter_history,R.id.tv_rule_interpret,R.id.tv_negative_record
    })
    void onClicks(View view){
        switch (view.getId()){
            case R.id.tv_letter_history://信用历史记录
                bundle = new Bundle();
                // History opens with type 0 and negative records with type 2, both passed under
                // key type.
                bundle.putInt("type",0);
                goActivity(HistoryLetterActivity.class,bundle);
                break;
            case R.id.tv_rule_interpret://规则解释
                bundle = new Bundle();
                bundle.putString("url", Api.CREDIT_RULE);
                bundle.putString("title", "信用规则解读");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_negative_record://不良行为记录
                bundle = new Bundle();
                bundle.putInt("type",2);
                goActivity(NegativeRecordActivity.class,bundle);
                break;
        }
    }
    
    private void myCredit(){//我的信用分
        int userId = SharedPreferencesUtils.getInt("user_id");
        RequestManager.myCredit(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // isDestroy stops a late reply from touching views that onDestroy has already
                // unbound.
                if (isDestroy) return;
                JSONObject jsonObject = response.getJsonObject();
                jsonObject.optInt("creditScore");
                boolean rankingList = jsonObject.optBoolean("rankingList");
                String evaluationTime = jsonObject.optString("evaluationTime");
                String credit = jsonObject.optString("credit");
                int number = jsonObject.optInt("number");
                // Missing keys make optString return an empty string, so the labels then show only
                // their prefix text.
                tv_time.setText(String.format(Locale.CHINA,"评估时间:%s", evaluationTime));
                tv_letter_number.setText(String.format(Locale.CHINA,"信用分 %s", credit));
                String rankingText;
                // Only the ranked message has a %d placeholder, so only it is formatted with
                // number. For example, rankingList true and number 3 puts 3 in place of %d; when
                // rankingList is false, the second message is shown unchanged.
                if(rankingList){
                    rankingText = "恭喜你，上月您的信用增长排%d名";
                }else {
                    rankingText = "很遗憾,上月你的信用没有进入排行榜";
                }
                tv_ranking.setText(rankingList?String.format(Locale.CHINA,rankingText,number):rankingText);
            }
            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // After the base error handling, the error text is shown to the user as a toast.
                Toast.create(MyLetterActivity.this).show(e);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(unbinder!=null){
            unbinder.unbind();
        }
        // Cancelling stops further update callbacks, so the listener no longer sets progress on
        // the unbound rpb_score.
        animator.cancel();
    }
}
