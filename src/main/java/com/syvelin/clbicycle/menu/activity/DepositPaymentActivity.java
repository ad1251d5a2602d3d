/*
 * Takes a deposit amount passed in as the "payment" intent extra, shows it with a "元" suffix, and
 * lets the user pay it through WeChat or Alipay. The recharge button checks that a payment row was
 * chosen and the amount is present, then checks that the payment app is installed. After that,
 * placeAnOrder creates an order of kind "1" whose number drives wxPayCreateOrder or
 * payDemoActivity. Alipay results return through handler to handleMessage, and event type 4112
 * goes to eventListener. Either success path saves "user_deposit_status" as 2, and neither one
 * closes the screen.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.utils.pay.PayResult;
import com.syvelin.clbicycle.utils.pay.TPayUtil;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴纳押金
 */

public class DepositPaymentActivity extends TitleBarActivity implements Handler.Callback {
    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;
    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;
    @BindView(R.id.iv_wechat_check)
    ImageView iv_wechat_check;
    @BindView(R.id.iv_alipay_check)
    ImageView iv_alipay_check;

    private Unbinder unbinder;
    /**
     * Null until a payment row is tapped. The order callback reads it again to pick the channel
     * request.
     */
    private String payType;//支付方式 1 微信 2 支付宝
    /**
     * The amount string from the launching intent, set once in initView. Alipay gets it as it is,
     * and WeChat gets it converted to hundredths.
     */
    private String payment;

    private static final String TAG = "DepositPaymentActivity";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_deposit_payment;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("缴纳押金");
        // Read before binding, then used unchanged for the label and for both payment requests.
        payment = getIntent().getStringExtra("payment");
        unbinder = ButterKnife.bind(this);
        tv_money_number.setText(payment+"元");
        // Paired with removeListener in onDestroy, using the same type and instance.
        EventManager.ins().registListener(4112, eventListener);
    }

    @OnClick(value = {R.id.bt_deposit_recharge, R.id.layout_wechat_pay, R.id.layout_alipay})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layout_wechat_pay://微信支付
                payType = "1";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                break;
            case R.id.layout_alipay://支付宝
                payType = "2";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                break;
            case R.id.bt_deposit_recharge://充值
                // The payment type is checked before the amount, and each failed check shows a
                // prompt and returns.
                if (TextUtils.isEmpty(payType)) {
                    Toast.create(DepositPaymentActivity.this).show("请选择充值方式");
                    return;
                }
                if (TextUtils.isEmpty(payment)) {
                    Toast.create(DepositPaymentActivity.this).show("押金金额不能为空");
                    return;
                }

                // For WeChat, registration happens before the support check. If the chosen app is
                // missing, no order request is made.
                if (TextUtils.equals("1", payType)) {//微信
                    TPayUtil.initWeChatPay(this, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this)) {
                        placeAnOrder();
                    } else {
                        Toast.create(this).show("请先安装微信！或选择其他支付方式！");
                    }
                } else {//支付宝
                    if (!TPayUtil.checkAliPayState(this)) {
                        Toast.create(this).show("请先安装支付宝！或选择其他支付方式！");
                    } else {
                        placeAnOrder();
                    }
                }

                break;
        }
    }

    /**
     * The same two-request sequence as in DepositActivity, but with order kind "1" and the intent
     * amount. The dialog opened here is closed in the second request's onResult, or in this
     * request's onError.
     */
    private void placeAnOrder() {
        showDialog();
        RequestManager.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "1", payType, payment, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                if (TextUtils.equals("1", payType)) {//微信
                    wxPayCreateOrder(object.optString("number"));
                } else {//支付宝
                    payDemoActivity(object.optString("number"));
                }
            }

            @Override
            public void onResult() {
                super.onResult();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(DepositPaymentActivity.this).show(e + "");
                dismissDialog();
            }
        });
    }

    //微信支付
    private void wxPayCreateOrder(String number) {
        // A payment of "199" is sent as 199.0 * 100 = 19900, and the int cast drops any fraction
        // left after multiplying.
        RequestManager.wxPayCreateOrder(number, "示例出行app应用支付", (int) (Double.parseDouble(payment) * 100), "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                TPayUtil.weChatPay(DepositPaymentActivity.this, object);
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(DepositPaymentActivity.this).show(e + "");
            }
        });
    }

    //支付宝
    private void payDemoActivity(String number) {
        // Alipay gets payment without conversion, plus handler so its result can reach
        // handleMessage.
        RequestManager.payDemoActivity("示例出行app应用支付", "描述", payment, number, "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                TPayUtil.aliPay(DepositPaymentActivity.this, response.getJsonObject().optString("payInfo"), handler);
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(DepositPaymentActivity.this).show(e + "");
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }
        });
    }

    /**
     * Uses this activity as the Callback, so messages posted to it run handleMessage on the thread
     * that built the activity.
     */
    private Handler handler = new Handler(this);

    /**
     * what == 1 carries the Alipay result map. "9000" marks the deposit as paid locally, "8000"
     * reports a confirmation still pending, and any other status reports failure. The screen stays
     * open in all three cases.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.create(this).show("支付成功");
                    // Saves the deposit status as the int 2. No balance is changed here.
                    SharedPreferencesUtils.save("user_deposit_status", 2);
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.create(this).show("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.create(this).show("支付失败");
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views, then removes the listener so no later 4112 event reaches this
        // finished screen.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventManager.ins().removeListener(4112, eventListener);
    }

    // 押金支付成功
    EventListener eventListener = new EventListener() {
        // Only type 4112 does anything: it saves the deposit status as 2. Unlike the Alipay
        // success branch, it shows no toast.
        @Override
        public void handleMessage(int type, int a, int b, Object dataobj) {
            switch (type) {
                case 4112:
                    SharedPreferencesUtils.save("user_deposit_status", 2);
                    break;
            }
        }
    };
}
