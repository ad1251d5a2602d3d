/*
 * Changes the account's phone number after checking a verification code. Tapping tv_get_code
 * validates both numbers, requests a code for the new number, disables the label and starts
 * TimeCount, which counts the label down through the shared secondsLeft field and re-enables it at
 * the end. The confirm button validates both numbers and a non-empty code, then calls modifyPhone;
 * on success the new number is saved to SharedPreferences and RESULT_OK is returned. onPause ends
 * the countdown early and onDestroy cancels it for good.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.tool.IsMobilieNum;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.functions.Action1;

public class CheckPhoneNumberActivity extends TitleBarActivity {

    @BindView(R.id.et_original_cell_phone)
    EditText et_original_cell_phone;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    private Unbinder unbinder;
    private TimeCount timeCount;
    /**
     * Seconds shown on the label; onClicks sets it to 60 and each onTick lowers it, so it only
     * means something while a countdown runs.
     */
    private int secondsLeft = 0;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_check_phone_number;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("修改手机号");
        unbinder = ButterKnife.bind(this);

        // A 60-second countdown with 1-second ticks. It matches secondsLeft = 60, so the label
        // counts 59S down to about 1S.
        timeCount = new TimeCount(60000, 1000);

        // Only the first tap in each 2-second window passes, so a double tap does not send
        // modifyPhone twice.
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // Checks run in order and stop at the first failure: old number, then new number,
                // then a non-empty code.
                if (!IsMobilieNum.isMobileNumber(et_original_cell_phone.getText().toString())) {
                    Toast.create(CheckPhoneNumberActivity.this).show("原手机格式不正确");
                } else if (!IsMobilieNum.isMobileNumber(et_new_phone.getText().toString())) {
                    Toast.create(CheckPhoneNumberActivity.this).show("新手机格式不正确");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.create(CheckPhoneNumberActivity.this).show("请输入验证码");
                } else {
                    modifyPhone();
                }

            }
        });
    }

    @OnClick({R.id.tv_get_code})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:

                // Unlike confirm, requesting a code needs only the two numbers; the code field is
                // not checked here.
                if (!IsMobilieNum.isMobileNumber(et_original_cell_phone.getText().toString())) {
                    Toast.create(this).show("原手机格式不正确");
                } else if (!IsMobilieNum.isMobileNumber(et_new_phone.getText().toString())) {
                    Toast.create(this).show("新手机号格式不正确");
                } else {
                    sendVerificationCode();
                    // Disabling the label before start blocks another request until onFinish
                    // re-enables it.
                    tv_get_code.setClickable(false);
                    secondsLeft = 60;
                    timeCount.start();
                }
                break;

        }
    }

    /*
           * 获取验证码
           */
    private void sendVerificationCode() {
        // The code is requested for the new number, trimmed of surrounding spaces.
        String newPhone = et_new_phone.getText().toString().trim();
        RequestManager.sendVerificationCode(newPhone,
                new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        Toast.create(CheckPhoneNumberActivity.this).show(response.getMessage());
                    }


                    @Override
                    public void onError(Call call, String e) {
                        super.onError(call, e);
                        Toast.create(CheckPhoneNumberActivity.this).show(e);
                    }
                });
    }

    //修改手机号
    private void modifyPhone() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        String oldPhone = et_original_cell_phone.getText().toString().trim();
        String newPhone = et_new_phone.getText().toString().trim();
        String verificationCode = et_code.getText().toString().trim();

        showDialog();
        RequestManager.modifyPhone(userId, oldPhone, newPhone, verificationCode,
                new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        // Writes 1 under user_deposit_status and the trimmed new number under
                        // user_phone before finishing, so later reads of user_phone see the
                        // changed number.
                        SharedPreferencesUtils.save("user_deposit_status", 1);
                        SharedPreferencesUtils.save("user_phone", newPhone);

                        Toast.create(CheckPhoneNumberActivity.this).show(response.getMessage());

                        Intent intent = new Intent();
                        intent.putExtra("", et_new_phone.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();

                    }

                    @Override
                    public void onResult() {
                        super.onResult();
                        // Closes the dialog that modifyPhone opened before the request.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, String e) {
                        super.onError(call, e);
                        Toast.create(CheckPhoneNumberActivity.this).show(e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            // cancel stops pending ticks so none touch tv_get_code after the screen is destroyed.
            timeCount.cancel();
            timeCount = null;
        }
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeCount != null) {
            // Calling onFinish directly resets the label to its idle text and makes it clickable,
            // then cancel stops the ticks, so leaving the screen ends any countdown and a fresh
            // code can be requested on return.
            timeCount.onFinish();
            timeCount.cancel();
        }
    }


    /**
     * Drives the resend label from the outer secondsLeft counter, not from millisUntilFinished,
     * so secondsLeft must be set before start.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the idle label and clickability; runs at natural expiry and also when
            // onPause calls it.
            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // secondsLeft is decremented before display, so the first tick shows 59S.
            secondsLeft--;
            // The text is secondsLeft followed by "S", so a value of 42 shows as "42S".
            tv_get_code.setText(secondsLeft + "S");
            // Re-asserted on every tick so the label stays disabled for the whole countdown.
            tv_get_code.setClickable(false);
        }
    }
}
