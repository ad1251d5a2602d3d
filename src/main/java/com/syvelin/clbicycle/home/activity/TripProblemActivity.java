/*
 * Shows a trip's bicycle number, start time and end time, and offers two rows that open the fault
 * report or the other-issue screen. initView reads the trip from the data extra. The labels are
 * filled only when that extra is present, and both rows pass on the trip, if one was given.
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
import com.syvelin.clbicycle.menu.model.TripsModel;
import com.xilada.xldutils.activitys.TitleBarActivity;

import java.util.Locale;

import org.json.JSONException;

/**
 * 帮助与反馈
 */

public class TripProblemActivity extends TitleBarActivity {


    @BindView(R.id.tv_bicycle_number)
    TextView tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;

    private Unbinder unbinder;
    /**
     * Null when the screen was opened without a data extra. initView and onClick both check for
     * that before using it.
     */
    private TripsModel model;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_trip_problem;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // When the extra is absent, initUI is skipped and the labels keep the text from the
        // layout.
        model = (TripsModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            initUI();
        }
    }

    private void initUI() {
        // Each value goes into %s as its string form, so a null bicycle number or date shows as
        // the word null after its prefix.
        tvBicycleNumber.setText(String.format(Locale.CHINA, "单车编号 %s", model.getBicycleNumber()));
        tvStartTime.setText(String.format(Locale.CHINA, "开始时间 %s", model.getCreateDate()));
        tvEndTime.setText(String.format(Locale.CHINA, "结束时间 %s", model.getDateTime()));
    }

    /**
     * Both rows send the same bundle: isOther true and the trip's bicycle number, or without a trip
     * isOther false, so the report screen asks for the code. Only the target activity differs.
     */
    @OnClick({R.id.rl_fault, R.id.rl_other})
    void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.rl_fault:
                bundle = new Bundle();
                bundle.putBoolean("isOther", model != null);
                bundle.putString("number", model != null ? model.getBicycleNumber() : null);
                goActivity(FaultFindingActivity.class, bundle);
                break;
            case R.id.rl_other:
                bundle = new Bundle();
                bundle.putBoolean("isOther", model != null);
                bundle.putString("number", model != null ? model.getBicycleNumber() : null);
                goActivity(OtherActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds after the superclass teardown, which clears the bound view fields.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
