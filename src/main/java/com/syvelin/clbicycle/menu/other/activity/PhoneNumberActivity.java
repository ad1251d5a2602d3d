/*
 * Shows the user's stored phone number and a button that leads to CheckPhoneNumberActivity, first
 * deciding from the stored deposit status and balance whether the deposit must be refunded. A
 * status of -1 or 1 opens the check screen at once. Any other status leads to a balance check and
 * then a confirm dialog whose confirm button calls retreatDeposit. That method posts the refund
 * request and opens the check screen only after a successful response. Views are bound in initView
 * and unbound in onDestroy.
 */
package com.syvelin.clbicycle.menu.other.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.activity.CheckPhoneNumberActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.functions.Action1;

public class PhoneNumberActivity extends TitleBarActivity {

    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.bt_check_phone)
    Button bt_check_phone;

    /**
     * Request code passed with every start of CheckPhoneNumberActivity from this screen.
     */
    private static final int CHECK_PHONE_CODE = 17;
    private Unbinder unbinder;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_phone_number;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("手机号");
        unbinder = ButterKnife.bind(this);
        // throttleFirst passes one click and then ignores further clicks for 2 seconds, so a quick
        // double tap cannot open two screens or two dialogs.
        RxView.clicks(bt_check_phone).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (SharedPreferencesUtils.getInt("user_deposit_status") != -1) {
                    if (SharedPreferencesUtils.getInt("user_deposit_status") == 1) {
                        // 押金状态为1时直接进入手机号验证
                        goActivityForResult(CheckPhoneNumberActivity.class, CHECK_PHONE_CODE);
                    } else {
                        // 其他押金状态：余额不为负时询问是否退还押金
                        String balance = SharedPreferencesUtils.getString("user_money");
                        // The balance is kept as a string and parsed here. For example "-3.5" is
                        // stopped with a toast, while "0" or any positive value reaches the refund
                        // dialog.
                        if (Double.parseDouble(balance) < 0) {
                            Toast.create(PhoneNumberActivity.this).show("您的余额不足，请先充值");
                        } else {
                            final NormalDialog dialog = new NormalDialog(PhoneNumberActivity.this);
                            dialog.content("是否退还押金？")
                                    .titleLineHeight(48)
                                    .style(NormalDialog.STYLE_TWO)
                                    .titleTextColor(getResources().getColor(R.color.orange_c6))
                                    .titleTextSize(16)
                                    .btnNum(2)
                                    .btnText(getResources().getString(R.string.cancel), getResources().getString(R.string.confirm))
                                    .btnTextColor(getResources().getColor(R.color.text_color), getResources().getColor(R.color.text_color))
                                    .showAnim(null)
                                    .dismissAnim(null)
                                    .show();
                            // The first listener belongs to the cancel button and only closes the
                            // dialog. The second, for confirm, closes it and starts the refund.
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    retreatDeposit();
                                }
                            });
                        }
                    }
                } else {
                    // 押金状态为-1时直接进入手机号验证
                    goActivityForResult(CheckPhoneNumberActivity.class, CHECK_PHONE_CODE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = SharedPreferencesUtils.getString("user_phone");
        // Read in onResume rather than once in initView, so a number stored while another screen
        // was in front is shown on return.
        tv_phone_number.setText(String.format(Locale.CHINA, "你当前的手机号:%s", phone));
    }

    private void retreatDeposit() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        // A progress dialog stays up during the request, and onResult below hides it.
        showDialog();
        RequestManager.retreatDeposit(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                Toast.create(PhoneNumberActivity.this).show("押金退还成功,请耐心等待2-7个工作日");
                // Opening the check screen only in onResponse means a failed refund leaves the
                // user on this screen, with the error text shown by onError.
                goActivityForResult(CheckPhoneNumberActivity.class, CHECK_PHONE_CODE);
            }

            @Override
            public void onResult() {
                super.onResult();
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(PhoneNumberActivity.this).show(e);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
