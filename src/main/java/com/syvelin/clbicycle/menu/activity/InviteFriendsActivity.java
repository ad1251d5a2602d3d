/*
 * Runs the invite-friends screen: on start it fetches the user's referral summary and fills the
 * reward and invitation texts. The rules link opens a web page, and the recharge button opens a
 * share dialog whose link carries the stored phone number.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.dialog.ShareBottomDialog;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友页面
 */
public class InviteFriendsActivity extends TitleBarActivity {

    @BindView(R.id.tv_ticket)
    TextView tv_ticket;
    @BindView(R.id.bt_deposit_recharge)
    Button bt_deposit_recharge;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_reward_rules)
    TextView tv_reward_rules;
    private Unbinder unbinder;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("推荐好友");
        unbinder = ButterKnife.bind(this);
        recommendedFriends();
    }

    /**
     * Chooses by clicked id: the rules text opens REWARD_RULE in a web view with a title, and the
     * button opens the share sheet.
     */
    @OnClick({R.id.tv_reward_rules,R.id.bt_deposit_recharge}) void onClicks(View view){
        switch (view.getId()){
            case R.id.tv_reward_rules:
                Bundle bundle = new Bundle();
                bundle.putString("url",Api.REWARD_RULE);
                bundle.putString("title","奖励规则");
                goActivity(WebViewActivity.class,bundle);
                break;
            case R.id.bt_deposit_recharge:
                // The share link is RECOMMEND_URL with the stored phone appended as a phone query
                // parameter.
                ShareBottomDialog shareBottomDialog = new ShareBottomDialog(this,this,Api.RECOMMEND_URL + "?phone=" + SharedPreferencesUtils.getString("user_phone"));
                shareBottomDialog.show();
                break;
        }
    }

    private void recommendedFriends() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.recommendedFriends(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // Skips updating views once the activity is marked destroyed, because onDestroy
                // unbinds and nulls the bound text views.
                if (isDestroy) return;
                JSONObject jsonObject = response.getJsonObject();
                // optString gives an empty string for a missing key, so the texts still render,
                // with blanks in place of the values.
                String ticket = jsonObject.optString("invitationCodeGaveRideTickets");
                String profitCount = jsonObject.optString("profitCount");
                String invCount = jsonObject.optString("invCount");
                // Only %s placeholders are used, so the fixed Locale.CHINA does not change how the
                // values print.
                tv_ticket.setText(String.format(Locale.CHINA,"你将获得元%s元骑行劵奖励", ticket));
                tv_people_num.setText(String.format(Locale.CHINA,"已成功邀请%s人,累计获取收益%s元",invCount,profitCount));
            }

            @Override
            public void onResult() {
                super.onResult();
                // Closes the dialog opened before the request.
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(InviteFriendsActivity.this).show(e);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in initView.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
