/*
 * Customer-service screen for one ride: it shows the bicycle number and the start and end times
 * passed in the launching intent. It offers two entries, and each starts a reporting screen with
 * that bicycle number. initView must run before any click, because it binds the views and reads
 * the bicycleNumber that both entries forward; onDestroy releases the binding.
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
import com.xilada.xldutils.activitys.TitleBarActivity;

import java.util.Locale;

import org.json.JSONException;

/**
 * 客户服务
 */

public class HelpActivity extends TitleBarActivity {
    @BindView(R.id.tv_bicycle_number)
    TextView tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    private String bicycleNumber;
    private String createDate;
    private String endDate;
    private Unbinder unbinder;
    private Bundle bundle;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // Any of the three extras may be absent, and String.format with %s then prints "null"; for
        // example, a missing endDate shows "结束时间 null".
        bicycleNumber = getIntent().getStringExtra("bicycleNumber");
        //开始时间
        createDate = getIntent().getStringExtra("createDate");
        endDate = getIntent().getStringExtra("endDate");
        tvBicycleNumber.setText(String.format(Locale.CHINA,"单车编号 %s",bicycleNumber));
        tvStartTime.setText(String.format(Locale.CHINA,"开始时间 %s",createDate));
        tvEndTime.setText(String.format(Locale.CHINA,"结束时间 %s",endDate));
    }

    @OnClick({R.id.rl_fault, R.id.rl_other})
    void onClick(View view) {
        // Both branches build the same bundle, isOther set to true plus the number under "number";
        // OtherActivity reads both keys to pre-fill its code label.
        switch (view.getId()) {
            case R.id.rl_fault:
                bundle = new Bundle();
                bundle.putBoolean("isOther", true);
                bundle.putString("number",bicycleNumber);
                goActivity(FaultFindingActivity.class, bundle);
                break;

            case R.id.rl_other:
                bundle = new Bundle();
                bundle.putBoolean("isOther", true);
                bundle.putString("number",bicycleNumber);
                goActivity(OtherActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in initView, so this check avoids a NullPointerException if
        // teardown happens before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
