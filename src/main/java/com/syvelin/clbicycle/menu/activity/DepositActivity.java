/*
 * Lets the user top up a balance. A grid of preset amounts (10, 20, 50, 100) fills the amount
 * field, and a text watcher clears a lone "0" and caps the typed amount at 100. Two payment rows
 * set payType. A throttled pay button checks the input and that the chosen payment app is present,
 * then calls placeAnOrder, whose returned order "number" feeds either wxPayCreateOrder or
 * payDemoActivity. Alipay results come back through handler to handleMessage, and event type 4112
 * goes to eventListener. Both success paths add the entered amount to the saved "user_money" and
 * close the screen.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.DepositAdapter;
import com.syvelin.clbicycle.menu.model.SingleSelectionModel;
import com.syvelin.clbicycle.utils.pay.PayResult;
import com.syvelin.clbicycle.utils.pay.TPayUtil;
import com.syvelin.clbicycle.view.GridForScoroller;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 充值
 */

public class DepositActivity extends TitleBarActivity implements Handler.Callback {
    /**
     * ButterKnife sets these view fields in initView and sets them back to null when onDestroy
     * unbinds.
     */
    @BindView(R.id.grid_list)
    GridForScoroller grid_list;
    @BindView(R.id.et_money_number)
    EditText et_money_number;
    @BindView(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;
    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;
    @BindView(R.id.iv_wechat_check)
    ImageView iv_wechat_check;
    @BindView(R.id.iv_alipay_check)
    ImageView iv_alipay_check;
    @BindView(R.id.bt_deposit)
    Button bt_deposit;

    private Unbinder unbinder;
    private DepositAdapter depositAdapter;
    /**
     * Stays null until a payment row is tapped. The pay button stops while it is empty, and the
     * order callback reads it again to choose the WeChat or Alipay branch.
     */
    private String payType;//支付方式 1 微信 2 支付宝

    @Override
    protected int setContentLayout() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("充值");
        // Binding has to come before the setup below, because grid_list, et_money_number and
        // bt_deposit are null until it runs.
        unbinder = ButterKnife.bind(this);
        // All preset items start unselected. Tapping a cell copies that item's getData() into the
        // amount field, which also runs the text watcher.
        List<SingleSelectionModel> singleSelectionModelList = new ArrayList<>();
        singleSelectionModelList.add(new SingleSelectionModel("10", false));
        singleSelectionModelList.add(new SingleSelectionModel("20", false));
        singleSelectionModelList.add(new SingleSelectionModel("50", false));
        singleSelectionModelList.add(new SingleSelectionModel("100", false));
        depositAdapter = new DepositAdapter(this, singleSelectionModelList);
        grid_list.setAdapter(depositAdapter);
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_money_number.setText(((SingleSelectionModel) depositAdapter.getItem(position)).getData());
            }
        });
        et_money_number.addTextChangedListener(textWatcher);
        // Registered here and removed in onDestroy with the same type and instance. The listener
        // handles type 4112 by crediting the balance and finishing.
        EventManager.ins().registListener(4112, eventListener);
        //支付按钮 防抖动
        RxView.clicks(bt_deposit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            // throttleFirst passes the first click and drops any further clicks for the next 2
            // seconds, so quick repeated taps start one check-and-order sequence.
            @Override
            public void call(Void aVoid) {
                // The checks run in order, amount first and then payment type, and the first one
                // that fails shows its prompt and stops. A lone "0" is rejected here as well as
                // being cleared by the watcher.
                if (TextUtils.isEmpty(et_money_number.getText().toString()) || TextUtils.equals("0", et_money_number.getText().toString())) {
                    Toast.create(DepositActivity.this).show("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(payType)) {
                    Toast.create(DepositActivity.this).show("请选择微信或支付宝支付");
                    return;
                }
                if (TextUtils.isEmpty(et_money_number.getText().toString())) {
                    Toast.create(DepositActivity.this).show("押金金额不能为空");
                    return;
                }
                // For WeChat, the app registers with initWeChatPay before asking
                // checkSupportWeChat. When either check fails, no order request is sent and only a
                // prompt is shown.
                if (TextUtils.equals("1", payType)) {//微信
                    TPayUtil.initWeChatPay(DepositActivity.this, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(DepositActivity.this)) {
                        placeAnOrder();
                    } else {
                        Toast.create(DepositActivity.this).show("请先安装微信！或选择其他支付方式！");
                    }
                } else {//支付宝
                    if (!TPayUtil.checkAliPayState(DepositActivity.this)) {
                        Toast.create(DepositActivity.this).show("请先安装支付宝！或选择其他支付方式！");
                    } else {
                        placeAnOrder();
                    }
                }
            }
        });

    }

    /**
     * Creates the server order for the saved user_id with order kind "2", the chosen payType and
     * the typed amount, then passes the returned "number" to the channel request. The dialog
     * opened here stays up on success and is closed in the second request's onResult; this request
     * closes it only in onError.
     */
    private void placeAnOrder() {
        showDialog();
        RequestManager.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "2", payType, et_money_number.getText().toString(), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                // payType is read when the response arrives, not when the order was sent, so the
                // current selection decides which channel request follows.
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
                Toast.create(DepositActivity.this).show(e);
                dismissDialog();
            }
        });
    }
    //微信支付
    private void wxPayCreateOrder(String number) {
        // The amount is sent in hundredths: "20" becomes 20.0 * 100 = 2000, and the int cast drops
        // any fraction left after multiplying. The whole server reply object goes to
        // TPayUtil.weChatPay.
        RequestManager.wxPayCreateOrder(number, "示例出行app应用支付", (int) (Double.parseDouble(et_money_number.getText().toString()) * 100), "2", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                TPayUtil.weChatPay(DepositActivity.this, object);
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(DepositActivity.this).show(e + "");
            }
        });
    }

    //支付宝
    private void payDemoActivity(String number) {
        // Here the amount goes out as the typed string, such as "20", with no conversion to
        // hundredths. The returned "payInfo" goes to TPayUtil.aliPay along with handler, whose
        // callback is this activity's handleMessage.
        RequestManager.payDemoActivity("示例出行充值", "描述", et_money_number.getText().toString(), number, "2", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                TPayUtil.aliPay(DepositActivity.this, response.getJsonObject().optString("payInfo"), handler);
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(DepositActivity.this).show(e + "");
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }
        });
    }

    /**
     * Only what == 1 is acted on, and its msg.obj is cast to a String map and wrapped in
     * PayResult. Every message returns true, whether it was acted on or not.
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
                    // Credits the amount in the field to the stored balance. For example, a stored
                    // "12.5" plus a field of "20" gives 32.5, which goes through
                    // getStringValueWith2Suffix before it is saved. The field is read again here,
                    // so it has to still hold the paid amount.
                    SharedPreferencesUtils.save("user_money", StringUtils.getStringValueWith2Suffix(Double.parseDouble(SharedPreferencesUtils.getString("user_money")) + Double.parseDouble(et_money_number.getText().toString())));
                    DepositActivity.this.finish();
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
        // Unbinding sets the bound views to null. Removing the same listener instance stops later
        // 4112 events from reaching this finished activity.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventManager.ins().removeListener(4112, eventListener);
    }

    @OnClick(value = {R.id.layout_wechat_pay, R.id.layout_alipay})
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

        }
    }

    // 余额充值成功
    EventListener eventListener = new EventListener() {
        // Created along with the activity and registered later in initView. On type 4112 it
        // repeats the Alipay success steps: toast, credit the balance from the amount field, and
        // finish.
        @Override
        public void handleMessage(int type, int a, int b, Object dataobj) {
            switch (type) {
                case 4112:
                    Toast.create(DepositActivity.this).show("支付成功");
                    SharedPreferencesUtils.save("user_money", StringUtils.getStringValueWith2Suffix(Double.parseDouble(SharedPreferencesUtils.getString("user_money")) + Double.parseDouble(et_money_number.getText().toString())));
                    DepositActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Built with this activity as its Callback, so messages sent to it are handled by
     * handleMessage on the thread that constructed the activity.
     */
    private Handler handler = new Handler(this);

    //输入内容监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // A lone "0" is cleared, and any value above 100 is replaced by "100". Each setText runs
        // this method again: typing "150" sets "100", the nested call sees 100, which is not above
        // 100, and stops.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 1 && TextUtils.equals("0", s.toString())) {
                et_money_number.setText("");
                return;
            }
            if (!TextUtils.isEmpty(s.toString())) {
                if (Integer.parseInt(s.toString()) > 100) {
                    et_money_number.setText("100");
                }
            }
        }
    };
}
