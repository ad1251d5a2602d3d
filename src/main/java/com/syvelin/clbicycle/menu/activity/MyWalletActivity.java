/*
 * Fills two TextViews from SharedPreferences values and sends taps on four views through one
 * onClick switch on the view id. Only a deposit tap while the stored status is not 2 goes to the
 * server. That request opens a progress dialog, fetches the amount with the stored user id and
 * passes the amount on in a Bundle. Every other tap either opens a screen directly or shows a
 * toast.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 我的钱包：balance and deposit state, with the way to recharge, pay the deposit, see the
 * transaction details and the ride tickets.
 */
public class MyWalletActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_balance;
    private TextView tv_deposit;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("我的钱包");
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        // The activity itself is the click listener for all four views, so any new clickable view
        // also needs its own case in onClick.
        tv_deposit.setOnClickListener(this);
        findViewById(R.id.bt_recharge).setOnClickListener(this);
        findViewById(R.id.tv_transaction_details).setOnClickListener(this);
        findViewById(R.id.tv_ride_tickets).setOnClickListener(this);
    }

    /**
     * Recharge and deposit payment only update the stored values and return no result, so both
     * are read again whenever the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Locale.CHINA fixes the decimal separator as a point, so a stored "12.5" shows as
        // "12.50元", rounded by %.2f to two digits.
        tv_balance.setText(String.format(Locale.CHINA, "%.2f元",
                Double.parseDouble(SharedPreferencesUtils.getString("user_money"))));
        // Status 2 is the only value treated as paid, here and in onClick; any other value shows
        // the prompt to pay.
        if (SharedPreferencesUtils.getInt("user_deposit_status") == 2) {
            tv_deposit.setText("押金：已缴纳");
        } else {
            tv_deposit.setText("押金：未缴纳，去缴纳");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge://充值
                goActivity(DepositActivity.class);
                break;
            case R.id.tv_deposit://缴纳押金
                // A paid deposit only shows a toast, so no request is sent.
                if (SharedPreferencesUtils.getInt("user_deposit_status") == 2) {
                    Toast.create(this).show("押金已缴纳");
                } else {
                    getPaymentDeposit();
                }
                break;
            case R.id.tv_transaction_details://交易明细
                goActivity(TransactionDetailsActivity.class);
                break;
            case R.id.tv_ride_tickets://骑行券
                goActivity(RideTicketsActivity.class);
                break;
        }
    }

    /**
     * The deposit screen shows and charges the amount it is given as "payment".
     */
    private void getPaymentDeposit() {
        showDialog();
        // optString yields an empty string when the response has no "paymentDeposit" key, and the
        // payment screen then receives "" as the amount.
        RequestManager.getPaymentDeposit(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                Bundle bundle = new Bundle();
                bundle.putString("payment", response.getJsonObject().optString("paymentDeposit"));
                goActivity(DepositPaymentActivity.class, bundle);
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // Appending "" turns a null message into the text "null" instead of passing null
                // to show.
                Toast.create(MyWalletActivity.this).show(e + "");
            }

            @Override
            public void onResult() {
                super.onResult();
                // Closes the dialog that was opened at the start of the request.
                dismissDialog();
            }
        });
    }
}
