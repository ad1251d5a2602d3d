/*
 * Shows a customer-service menu and, when the server reports a previous trip, a card with that
 * trip's bike number and its start and end times. initView binds the views and then requests the
 * last order. The response handler fills three string fields and the card. Those same fields are
 * later handed to HelpActivity when the help link is tapped. Every other row only opens another
 * screen: the trip list, two problem screens, or a WebViewActivity given a page URL from Api and a
 * title.
 */
package com.syvelin.clbicycle.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.activity.MyTripsActivity;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherQuestionsActivity extends TitleBarActivity {

    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_bicycle_number)
    TextView tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.last_stroke)
    RelativeLayout lastStroke;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_cannot_lock)
    RelativeLayout rlCannotLock;
    @BindView(R.id.rl_register_login)
    RelativeLayout rlRegisterLogin;
    @BindView(R.id.rl_deposit)
    RelativeLayout rlDeposit;
    @BindView(R.id.rl_credit)
    RelativeLayout rlCredit;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    /**
     * Kept so onDestroy can release the view bindings made in initView.
     */
    private Unbinder unbinder;

    /**
     * Filled only by a last-order response that contains an "id" key; until then these stay null,
     * and the help link passes the nulls on.
     */
    private String bicycleNumber;
    private String createDate;
    private String endDate;
    /**
     * Reused by each click, but every branch that needs extras builds a fresh Bundle, so no keys
     * carry over from an earlier tap.
     */
    private Bundle bundle;


    @Override
    protected int setContentLayout() {
        return R.layout.acitivity_other_questions;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        // Binding must come before getLastOrder, because the response handler writes to lastStroke
        // and to the number and time views.
        unbinder = ButterKnife.bind(this);
        getLastOrder();
    }

    @OnClick({R.id.tv_help, R.id.rl_history, R.id.rl_fault, R.id.rl_cannot_lock,
            R.id.rl_register_login, R.id.rl_deposit, R.id.rl_credit, R.id.rl_return})
    void onClick(View view) {

        switch (view.getId()) {
            // Forwards the last trip's bike number and times to the help screen; if the request
            // has not answered yet or found no trip, all three values are null.
            case R.id.tv_help:

                bundle = new Bundle();
                bundle.putString("bicycleNumber", bicycleNumber);
                bundle.putString("createDate", createDate);
                bundle.putString("endDate", endDate);
                goActivity(HelpActivity.class, bundle);

                break;
            case R.id.rl_history:

                bundle = new Bundle();
                // Only this branch passes a flag; the fault and unlock rows below open their
                // screens with no extras at all.
                bundle.putBoolean("isCustomer", true);
                goActivity(MyTripsActivity.class, bundle);

                break;
            case R.id.rl_fault:

                goActivity(FaultFindingActivity.class);

                break;
            case R.id.rl_cannot_lock:

                goActivity(UnableToUnlockActivity.class);

                break;
            case R.id.rl_register_login:

                // The four web rows differ only in the Api URL and the page title, passed to
                // WebViewActivity under "url" and "title".
                bundle = new Bundle();
                bundle.putString("url", Api.REGISTER_LOGIN);
                bundle.putString("title", "注册与登录");
                goActivity(WebViewActivity.class, bundle);

                break;
            case R.id.rl_deposit:

                bundle = new Bundle();
                bundle.putString("url", Api.FARE);
                bundle.putString("title", "车费与押金");
                goActivity(WebViewActivity.class, bundle);

                break;
            case R.id.rl_credit:

                bundle = new Bundle();
                bundle.putString("url", Api.CREDIT_PROBLEM);
                bundle.putString("title", "信用问题");
                goActivity(WebViewActivity.class, bundle);

                break;
            case R.id.rl_return:

                bundle = new Bundle();
                bundle.putString("url", Api.RETURN_BICYCLE);
                bundle.putString("title", "还车相关");
                goActivity(WebViewActivity.class, bundle);

                break;
        }
    }

    /**
     * Reads the stored user id, shows a progress dialog and asks the server for that user's most
     * recent order; onResult closes the dialog.
     */
    private void getLastOrder() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.lastOrder(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject jsonObject = response.getJsonObject();
                // Without an "id" key nothing is stored and lastStroke is not made visible, so the
                // fields stay null.
                if (jsonObject.has("id")) {
                    jsonObject.optInt("id");
                    bicycleNumber = jsonObject.optString("bicycleNumber");
                    createDate = jsonObject.optString("createDate");
                    endDate = jsonObject.optString("endDate");
                    // The card becomes visible only here; optString gives empty text rather than
                    // null for a missing key, so for example bicycleNumber "1001" shows the
                    // bike-number label, a space, then 1001.
                    lastStroke.setVisibility(View.VISIBLE);
                    tvBicycleNumber.setText(String.format(Locale.CHINA, "单车编号 %s", bicycleNumber));
                    tvStartTime.setText(String.format(Locale.CHINA, "开始时间 %s", createDate));
                    tvEndTime.setText(String.format(Locale.CHINA, "结束时间 %s", endDate));
                }
            }

            @Override
            public void onResult() {
                // Closes the progress dialog opened before the request.
                super.onResult();
                dismissDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initView has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
