/*
 * Fetches the ride summary for the stored user once the screen is built, copies the JSON fields
 * into an EndOfRideModel, and fills the fare, payable amount, riding time and wallet balance views
 * from it. The model stays null until the response arrives, so the title-bar fault button and
 * every click target check it before acting. The cost breakdown dialog reuses one view inflated in
 * initView and is refilled from the model each time it opens. Other taps pass the order id or
 * bicycle number on to the trip detail, photo and fault screens, or open a share sheet.
 */
package com.syvelin.clbicycle.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.syvelin.clbicycle.dialog.ShareBottomDialog;
import com.syvelin.clbicycle.home.model.CloseAndLockSuccessModel;
import com.syvelin.clbicycle.home.model.EndOfRideModel;
import com.syvelin.clbicycle.menu.activity.DepositActivity;
import com.syvelin.clbicycle.menu.activity.MyTripDetailActivity;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.DiaLogBuider;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:骑行结束页面
 */

public class EndOfRideActivity extends TitleBarActivity {
    @BindView(R.id.tv_details_view)
    TextView tv_details_view;
    @BindView(R.id.tv_stroke_money)
    TextView tv_stroke_money;
    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_wallet_money)
    TextView tv_wallet_money;
    @BindView(R.id.tv_travel_photos)
    TextView tv_travel_photos;
    @BindView(R.id.tv_travel_share)
    TextView tv_travel_share;
    @BindView(R.id.layout_itinerary_details)
    RelativeLayout layout_itinerary_details;
    /**
     * Built on the first tap on the details text and kept, so later taps only show it again.
     */
    private DiaLogBuider diaLogBuider;
    /**
     * Inflated once in initView and handed to the dialog builder; detailsDialog looks up its text
     * views on every call.
     */
    private View dialogEndView;
    private static final String TAG = "EndOfRideActivity";
    /**
     * Filled by parserBicycle with one entry per track point from the response.
     */
    List<EndOfRideModel.BicyclePositionsBean> bicyclePositionsBeanList = new ArrayList<>();
    /**
     * Null until onResponse replaces it, so every handler that reads it must guard against null
     * first.
     */
    private EndOfRideModel endOfRideModel;
    private Unbinder unbinder;
    private String orderNumber;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_end_of_ride;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("骑行结束");
        // Opens FaultFindingActivity with "isOther" set and the bicycle number, which that screen
        // reads to prefill its bicycle code. Before the summary has loaded, the tap does nothing.
        setRightButton("故障", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endOfRideModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOther", true);
                    bundle.putString("number", endOfRideModel.getBicycleNumber());
                    goActivity(FaultFindingActivity.class, bundle);
                }
            }
        });

        // Views are bound here, after the title bar is set up and before the request starts, so
        // refreshData can write to them when the response comes back.
        unbinder = ButterKnife.bind(this);
        dialogEndView = LayoutInflater.from(this).inflate(R.layout.dialog_end_of_ride, null);
        endOfRide();
    }

    private void endOfRide() {
        showDialog();
        // The request is keyed by the user id kept in shared preferences under "user_id". A
        // progress dialog is shown first; onResult hides it again.
        RequestManager.endOfRide(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {

            @Override
            public void onResponse(ResultData response) {
                Log.d(TAG, "onResponse: -------->" + response.toString());
                JSONObject object = response.getJsonObject();
                // A fresh model replaces any earlier one. Numeric fields fall back to the opt*
                // defaults when absent, for example 0 for optInt and optLong.
                endOfRideModel = new EndOfRideModel();

                endOfRideModel.setCyclingDistanceLong(object.optLong("cyclingDistanceLong"));
                endOfRideModel.setEconomizeCarbonEmission(object.optInt("economizeCarbonEmission"));
                endOfRideModel.setConsumeCalorie(object.optInt("consumeCalorie"));
                endOfRideModel.setBalance(object.isNull("balance") ? "0" : object.optString("balance"));
                endOfRideModel.setRidingTime(object.optLong("ridingTime"));
                endOfRideModel.setPrice(object.optString("price"));
                endOfRideModel.setPayPrice(object.optString("payPrice"));
                endOfRideModel.setM1(object.optInt("m1"));
                endOfRideModel.setM2(object.optInt("m2"));
                endOfRideModel.setM3(object.optInt("m3"));
                endOfRideModel.setN1(object.optString("n1"));
                endOfRideModel.setN2(object.optString("n2"));
                endOfRideModel.setN3(object.optString("n3"));
                endOfRideModel.setN4(object.optString("n4"));
                endOfRideModel.setId(object.optInt("id"));
                endOfRideModel.setNickName(object.optString("nickName"));
                endOfRideModel.setHeadPortraitUrl(object.optString("headPortraitUrl"));
                endOfRideModel.setRideTicketsInfo(object.optString("rideTicketsInfo"));
                endOfRideModel.setBicycleNumber(object.optString("bicycleNumber"));
                endOfRideModel.setRideTickets(object.optBoolean("rideTickets"));
                endOfRideModel.setRideTicketsPrice(object.optDouble("rideTicketsPrice"));
                // A missing track array becomes an empty one, so parserBicycle's loop runs zero
                // times and the model gets an empty list rather than null.
                JSONArray array = object.optJSONArray("bicyclePositions") == null ? new JSONArray() : object.optJSONArray("bicyclePositions");
                endOfRideModel.setBicyclePositions(parserBicycle(array));

                // The views are only filled after every field has been copied into the model.
                refreshData(endOfRideModel);
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                Toast.create(EndOfRideActivity.this).show(e);
            }

            @Override
            public void onResult() {
                // Runs in addition to onResponse or onError and closes the dialog opened at the
                // start of endOfRide.
                super.onResult();
                dismissDialog();
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshData(EndOfRideModel endOfRideModel) {
        // orderNumber holds the bicycle number, not the order id used by the trip detail and share
        // actions.
        orderNumber = endOfRideModel.getBicycleNumber();
        // The second line depends on the ticket flag. For example, price "3.00" with a ticket
        // worth 1.0 gives "行程总费用3.00元\n可使用1.0元骑行券", and without a ticket it gives
        // "行程总费用3.00元\n无可使用骑行劵".
        tv_stroke_money.setText(String.format(Locale.CHINA, "行程总费用%s元\n%s", endOfRideModel.getPrice(),
                endOfRideModel.isRideTickets() ? ("可使用" + endOfRideModel.getRideTicketsPrice() + "元骑行券") : "无可使用骑行劵"));
        tv_money_number.setText(String.format(Locale.CHINA, "%s元", endOfRideModel.getPayPrice()));
        tv_time.setText(String.format(Locale.CHINA, "%s分", endOfRideModel.getRidingTime()));
        // A missing or null "balance" is stored as "0". A value like "0" or "-1.5" takes the
        // recharge branch.
        if (Double.parseDouble(endOfRideModel.getBalance()) > 0) {
            tv_wallet_money.setText(String.format(Locale.CHINA, "%s元", endOfRideModel.getBalance()));
        } else {
            tv_wallet_money.setText("余额不足，请充值");
            // The recharge listener is only attached in this branch. A positive balance leaves the
            // view without a click handler from this method.
            tv_wallet_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActivity(DepositActivity.class);
                }
            });
        }
    }

    /**
     * 自行车轨迹坐标
     */
    private List<EndOfRideModel.BicyclePositionsBean> parserBicycle(JSONArray bicycleArray) {
        // Null entries are not checked, because optJSONObject's result is used directly. Missing
        // coordinates come back as NaN from optDouble.
        for (int i = 0; i < bicycleArray.length(); i++) {
            JSONObject object = bicycleArray.optJSONObject(i);
            EndOfRideModel.BicyclePositionsBean bicyclePositionsBean = new EndOfRideModel.BicyclePositionsBean();
            bicyclePositionsBean.setLatitude(object.optDouble("latitude"));
            bicyclePositionsBean.setLongitude(object.optDouble("longitude"));
            // Points are appended to the activity's field list, and that same list object is
            // returned and stored in the model.
            bicyclePositionsBeanList.add(bicyclePositionsBean);
        }
        return bicyclePositionsBeanList;
    }

    @OnClick({R.id.tv_details_view, R.id.layout_itinerary_details,
            R.id.tv_travel_photos, R.id.tv_travel_share})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_details_view://明细
                if (endOfRideModel != null) {
                    detailsDialog();
                }
                break;
            case R.id.layout_itinerary_details://行程详情
                if (endOfRideModel != null) {
                    Bundle bundle = new Bundle();
                    // The trip detail screen receives the numeric id from the response, while the
                    // photo screen below receives the bicycle number under the key "orderNumber".
                    bundle.putInt("orderId", endOfRideModel.getId());
                    goActivity(MyTripDetailActivity.class, bundle);
                }
                break;
            case R.id.tv_travel_photos://相册
                if (endOfRideModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", endOfRideModel.getBicycleNumber());
                    goActivity(TravelPhotosActivity.class, bundle);
                }
                break;
            case R.id.tv_travel_share://分享
                if (endOfRideModel != null) {
                    final int userId = SharedPreferencesUtils.getInt("user_id");
                    // The share link carries the stored user id and the response id as query
                    // parameters.
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog(this, this, "http://share.example/resource/share/cycling.html?userId=" + userId + "&orderId=" + endOfRideModel.getId());
                    shareBottomDialog.show();
                }
                break;

        }
    }

    /**
     * 明细dialog
     */
    private void detailsDialog() {
        // The builder is created with the shared dialogEndView and shown in one chain. Later calls
        // only show it again, and the fields below are rewritten from the current model either
        // way.
        if (diaLogBuider == null) {
            diaLogBuider = new DiaLogBuider(this).setGrvier(Gravity.CENTER)
                    .setFullScreen()
                    .setAniMo(R.anim.dialog_translate_in)
                    .setContentView(dialogEndView).setShow();
        } else {
            diaLogBuider.setShow();
        }
        TextView tv_trip_time = (TextView) dialogEndView.findViewById(R.id.tv_trip_time);
        TextView tv_trip_price_num = (TextView) dialogEndView.findViewById(R.id.tv_trip_price_num);
        TextView tv_base_price_illustration = (TextView) dialogEndView.findViewById(R.id.tv_base_price_illustration);
        TextView tv_base_price_num = (TextView) dialogEndView.findViewById(R.id.tv_base_price_num);
        TextView tv_float_price_num = (TextView) dialogEndView.findViewById(R.id.tv_float_price_num);
        TextView tv_illustrate = (TextView) dialogEndView.findViewById(R.id.tv_illustrate);
        ImageView iv_float_price = (ImageView) dialogEndView.findViewById(R.id.iv_float_price);
        tv_base_price_num.setText(endOfRideModel.getN1() + "元");
        tv_float_price_num.setText(endOfRideModel.getN4() + "元");
        // n2 and n3 fill the base-rate line, giving for example "30分钟1元" when n2 is "30" and n3 is
        // "1".
        tv_base_price_illustration.setText(String.format(Locale.CHINA, "%s分钟%s元", endOfRideModel.getN2(), endOfRideModel.getN3()));
        tv_trip_price_num.setText(endOfRideModel.getPrice() + "元");
        tv_trip_time.setText(String.format(Locale.CHINA, "共骑行%d分钟", endOfRideModel.getRidingTime()));
        // The arguments are passed in the order m1, m3, m2. With m1=60, m2=30 and m3=1 the text
        // reads "…低于60,收起1元/30分钟…", so m2 is the minutes and m3 the amount.
        tv_illustrate.setText(String.format(Locale.CHINA, "注:青禾信用分低于%d,收起%d元/%d分钟浮动费用,详情见用户指南", endOfRideModel.getM1(), endOfRideModel.getM3(), endOfRideModel.getM2()));
    }

    /**
     * 解析骑行券
     */
    private CloseAndLockSuccessModel.RideTicketsInfoBean parserRideInfo(JSONObject rideInfoObject) {
        // Maps a ride ticket JSON object onto the bean. A missing price becomes NaN through
        // optDouble, and missing strings become empty.
        CloseAndLockSuccessModel.RideTicketsInfoBean rideTicketsInfoBean = new CloseAndLockSuccessModel.RideTicketsInfoBean();
        rideTicketsInfoBean.setPrice(rideInfoObject.optDouble("price"));
        rideTicketsInfoBean.setTitle(rideInfoObject.optString("title"));
        rideTicketsInfoBean.setStatus(rideInfoObject.optString("status"));
        rideTicketsInfoBean.setEffectiveDate(rideInfoObject.optString("effectiveDate"));
        return rideTicketsInfoBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initView. The null check covers a destroy that
        // happens before initView has run.
        if (unbinder != null) {//解绑
            unbinder.unbind();
        }
    }
}
