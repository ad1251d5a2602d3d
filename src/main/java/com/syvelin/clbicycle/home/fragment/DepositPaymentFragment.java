/*
 * Shows the deposit amount fetched for the stored user and lets the user pay it with WeChat Pay or
 * Alipay. When the activity is created it wires the click listeners, requests the amount into
 * money and registers for event 4112. Tapping a payment row sets payType to "1" or "2" and swaps
 * the check icons. The recharge button needs both money and payType, checks that the chosen app
 * can pay, then places an order whose returned number feeds a second, channel-specific request.
 * Alipay's outcome returns through handleMessage and event 4112 arrives through eventListener;
 * both success paths save deposit status 2 and report mode "2" to the listener.
 */
package com.syvelin.clbicycle.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.utils.pay.PayResult;
import com.syvelin.clbicycle.utils.pay.TPayUtil;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.fragment.BaseFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the three tappable views and as the Handler.Callback that
 * receives Alipay results.
 */
public class DepositPaymentFragment extends BaseFragment implements View.OnClickListener,Handler.Callback{
    private View view;
    private Unbinder unbinder;
    @BindView(R.id.tv_money_number)TextView tv_money_number;
    @BindView(R.id.layout_wechat_pay)RelativeLayout layout_wechat_pay;
    @BindView(R.id.layout_alipay)RelativeLayout layout_alipay;
    @BindView(R.id.iv_wechat_check)ImageView iv_wechat_check;
    @BindView(R.id.iv_alipay_check)ImageView iv_alipay_check;
    @BindView(R.id.bt_deposit_recharge)Button bt_deposit_recharge;

    /**
     * money holds the deposit text from the server and stays null until getPaymentDeposit answers;
     * payType stays null until a payment row is tapped.
     */
    private String money,payType;
    private static final String TAG=DepositPaymentFragment.class.getSimpleName();
    /**
     * Kept by the instance newInstance made, so it goes with this fragment.
     */
    private UserModeTypeLisener userModeTypeLisener;
    /**
     * Every use of the listener checks it for null, since an instance built through the
     * no-argument constructor leaves it unset.
     */
    public static Fragment newInstance(UserModeTypeLisener listener) {
        DepositPaymentFragment fragment=new DepositPaymentFragment();
        fragment.userModeTypeLisener =listener;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView after onDestroyView hands back the
        // same view without binding again.
        if (view == null) {
            // Inflating with a null parent means the root's layout params are not resolved against
            // container.
            view=inflater.inflate(R.layout.fragment_deposit_payment,null,false);
            unbinder= ButterKnife.bind(this,view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initV();
        getPaymentDeposit();
        // Registration here is paired with removal in onDestroyView, so each created view
        // registers exactly once.
        EventManager.ins().registListener(4112,eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.ins().removeListener(4112, eventListener);
    }

    private void getPaymentDeposit() {
        showDialog();
        // The request is keyed by the user id stored in shared preferences.
        RequestManager.getPaymentDeposit(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                // optString yields an empty string when the key is absent, which leaves the
                // recharge button inert.
                money=object.optString("paymentDeposit");
                // The callback can arrive after the fragment has left its activity, so the view is
                // only touched while attached.
                if (getActivity()!=null){
                    tv_money_number.setText(String.format(Locale.CHINA,"%s元",money));
                }
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                if (getActivity()!=null){
                    Toast.create(getActivity()).show(""+e);
                }
            }

            @Override
            public void onResult() {
                // The dialog opened in getPaymentDeposit is closed here in onResult, not inside
                // either outcome branch.
                super.onResult();
                dismissDialog();
            }
        });
    }

    private void initV() {
        bt_deposit_recharge.setOnClickListener(this);
        layout_wechat_pay.setOnClickListener(this);
        layout_alipay.setOnClickListener(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private mChildFragmentManager field of the support Fragment class by
            // name and sets it to null on this instance.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If that field is missing or cannot be written, detach fails with a RuntimeException
            // that wraps the cause.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_deposit_recharge:
                // With no amount loaded yet, a tap on the button is silently ignored.
                if (!TextUtils.isEmpty(money)){
                    if (TextUtils.isEmpty(payType)){
                        Toast.create(getActivity()).show("请选择充值方式");
                        return;
                    }
                    if (!TextUtils.isEmpty(money)){
                        if (TextUtils.equals("1",payType)){
                            //判斷是微信支付
                            TPayUtil.initWeChatPay(getActivity(), "YOUR_WECHAT_APP_ID");
                            if (TPayUtil.checkSupportWeChat(getActivity())) {
                                placeAnOrder();
                            }else {
                                Toast.create(getActivity()).show("请先安装微信！或选择其他支付方式！");
                            }
                        }else {
                            //判斷是支付寶支付
                            if (TPayUtil.checkAliPayState(getActivity())){
                                placeAnOrder();
                            }else {
                                Toast.create(getActivity()).show("请先安装支付宝！或选择其他支付方式！");
                            }
                        }
                    }else {
                        Toast.create(getActivity()).show("押金金额不能为空");
                    }
                }
                break;
            case R.id.layout_wechat_pay:
                // "1" selects WeChat; any other payType value, including "2", takes the Alipay
                // branch here and in placeAnOrder.
                payType="1";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                break;
            case R.id.layout_alipay:
                payType="2";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                break;
        }
    }

    private void placeAnOrder() {
        showDialog();
        // money and payType are sent exactly as held, and the dialog opened here spans this
        // request and the follow-up one.
        RequestManager.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "1", payType, money, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // The order number from this response is the key for the channel-specific request
                // that follows.
                JSONObject object = response.getJsonObject();
                if (TextUtils.equals("1",payType)){
                    wxPayCreateOrder(object.optString("number"));
                }else {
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
                if (getActivity()!=null){
                    Toast.create(getActivity()).show(""+e);
                }
                dismissDialog();
            }
        });
    }
    //微信支付
    private void wxPayCreateOrder(String number) {
        // The amount is sent as an integer in hundredths, e.g. money "99.5" gives 99.5 * 100 =
        // 9950; a non-numeric money makes parseDouble throw.
        RequestManager.wxPayCreateOrder(number, "示例出行app应用支付", (int) (Double.parseDouble(money) * 100), "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                // The whole response object is handed to TPayUtil.weChatPay, which reads the
                // payment fields from it.
                TPayUtil.weChatPay(getActivity(),object);
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                if (getActivity()!=null){
                    Toast.create(getActivity()).show(""+e);
                }
            }
        });
    }
    //支付宝支付
    private void payDemoActivity(String number) {
        RequestManager.payDemoActivity("示例出行缴纳押金", "描述", money, number, "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // Only the payInfo string and this fragment's handler are passed on; the outcome
                // comes back later as a message to handleMessage.
                TPayUtil.aliPay(getActivity(),response.getJsonObject().optString("payInfo"),handler);
            }
            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                if (getActivity()!=null) {
                    Toast.create(getActivity()).show("" + e);
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }
        });
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, and it
     * routes messages to handleMessage below.
     */
    private Handler handler=new Handler(this);
    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 is handled, with msg.obj expected to be a Map; every message is reported
        // as consumed by returning true.
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((Map) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.create(getActivity()).show("支付成功");
                    // The status is saved before the listener is told, so a listener reading
                    // preferences sees the paid state.
                    SharedPreferencesUtils.save("user_deposit_status",2);
                    if (userModeTypeLisener != null) {
                        userModeTypeLisener.getModeType("2");
                    }
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.create(getActivity()).show("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.create(getActivity()).show("支付失败");
                    }
                }
                break;
        }
        return true;
    }
    /**
     * The listener mirrors the Alipay success path for event 4112, saving status 2 and reporting
     * mode "2".
     */
    EventListener eventListener=new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object dataobj) {
            switch (what){
                case 4112:
                    SharedPreferencesUtils.save("user_deposit_status",2);
                    if (userModeTypeLisener!=null){
                        userModeTypeLisener.getModeType("2");
                    }
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens only here, not in onDestroyView, which fits the cached view being
        // reused across view recreation.
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
