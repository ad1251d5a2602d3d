/*
 * Settings-style screen that shows the app version and the Glide image cache size. Taps on its
 * rows open feedback, open agreement and note pages in WebViewActivity, call customer service,
 * clear the cache, or confirm logout. initView binds views and registers eventListener under event
 * code 4103, which refreshes the cache label; onDestroy unbinds and removes that listener, so the
 * two must stay paired. Confirmed logout clears stored preferences, sends event 4104 and finishes
 * the activity.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.utils.GlideCacheUtil;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Version;

import org.json.JSONException;

public class MoreActivity extends TitleBarActivity {

    private Unbinder unbinder;
    @BindView(R.id.tv_current_version) TextView tv_current_version;//当前版本
    @BindView(R.id.tv_cache) TextView tv_cache;//缓存大小
    @BindView(R.id.layout_feedback) LinearLayout layout_feedback;
    @BindView(R.id.layout_user_agreement) LinearLayout layout_user_agreement;
    @BindView(R.id.layout_deposit_note) LinearLayout layout_deposit_note;
    @BindView(R.id.layout_charge_agreement) LinearLayout layout_charge_agreement;
    @BindView(R.id.layout_about_us) LinearLayout layout_about_us;
    @BindView(R.id.layout_call_custom_service) LinearLayout layout_call_custom_service;
    @BindView(R.id.layout_current_version) LinearLayout layout_current_version;
    @BindView(R.id.layout_clear_cache) LinearLayout layout_clear_cache;
    @BindView(R.id.bt_exit_login) Button bt_exit_login;
    /**
     * A fresh Bundle is assigned on each tap that needs extras, so no values carry over from an
     * earlier tap.
     */
    private Bundle bundle;


    @Override protected int setContentLayout() {
        return R.layout.activity_more;
    }

    @Override protected void initView() throws JSONException, IllegalAccessException {
        setTitle("更多");
        unbinder = ButterKnife.bind(this);
        tv_current_version.setText(": "+Version.getVersion(this)[0]);
        // The label ends up as "V" plus element 0 of Version.getVersion's result, replacing the
        // text set on the line before.
        tv_current_version.setText("V"+Version.getVersion(this)[0]);
        // The cache size is read once here; later changes reach the label only through event 4103,
        // handled below.
        tv_cache.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        // Registered with code 4103; onDestroy removes this same listener instance under the same
        // code.
        EventManager.ins().registListener(
                 4103, eventListener);
    }
    /**
     * As a field initializer, this runs while the activity is constructed, so the listener already
     * exists when initView registers it.
     */
    EventListener eventListener = new EventListener() {

        @Override
        public void handleMessage(int what, int code, int arg0, Object obj) {

            // Only code 4103 is handled and all other codes are ignored; MoreActivity.this
            // supplies the context for reading the cache size.
            switch (what){
                case 4103:{
                    tv_cache.setText(GlideCacheUtil.getInstance().getCacheSize(MoreActivity.this));
                    break ;
                }
            }
        }
    };

    /**
     * One handler serves all nine ids: ButterKnife routes each click here and the switch picks the
     * action by view id. layout_current_version has no case, so tapping it does nothing.
     */
    @OnClick({
            R.id.layout_feedback,R.id.layout_user_agreement,R.id.layout_deposit_note,
            R.id.layout_charge_agreement,R.id.layout_about_us,R.id.layout_call_custom_service,
            R.id.layout_current_version,R.id.layout_clear_cache,R.id.bt_exit_login
    })
    void onClicks(View view){
        switch (view.getId()){
            case R.id.layout_feedback:
                goActivity(FeedBackActivity.class);//反馈信息
                break;
            case R.id.layout_user_agreement:
                // Each web-page case passes the page address under key url and the screen title
                // under key title.
                bundle = new Bundle();
                bundle.putString("url", Api.USER_AGREEMENT);
                bundle.putString("title", "用户协议");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_deposit_note:
                bundle = new Bundle();
                bundle.putString("url", Api.DEPOSIT);
                bundle.putString("title", "押金说明");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_charge_agreement:
                bundle = new Bundle();
                bundle.putString("url", Api.RECHARGE);
                bundle.putString("title", "充值协议");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_about_us:
                bundle = new Bundle();
                bundle.putString("url", Api.ABOUT_US);
                bundle.putString("title", "关于我们");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_call_custom_service:
                goTelPhoneActivity("4001234567");
                break;
            case R.id.layout_clear_cache:
                // This handler does not update tv_cache itself; the label changes only if event
                // 4103 is sent.
                GlideCacheUtil.getInstance().clearImageDiskCache(this);//清除缓存
                break;
            case R.id.bt_exit_login:
                // dialog is final so that the button callbacks below can dismiss it.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("是否退出登录？")
                        .titleLineHeight(48)
                        .titleLineColor(getResources().getColor(R.color.white))
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextColor(getResources().getColor(R.color.orange_c6))
                        .titleTextSize(16)
                        .btnNum(2)
                        .btnText(getResources().getString(R.string.cancel), getResources().getString(R.string.confirm))
                        .btnTextColor(getResources().getColor(R.color.text_color),getResources().getColor(R.color.text_color))
                        .showAnim(null)
                        .dismissAnim(null)
                        .show();
                // The first listener pairs with the cancel button and only dismisses; the second
                // pairs with confirm and performs the logout.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                //清除用户信息
                                SharedPreferencesUtils.clear();
                                // Event 4104 goes out after preferences are cleared, so receivers
                                // observe the logged-out state; finish() then closes this screen.
                                EventManager.ins().sendEvent( 4104, 0, 0, "");
                                finish();
                            }
                        });
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if the activity is destroyed before initView ran.
        if(unbinder!=null){
            unbinder.unbind();
        }
        // Removal must use the same code and instance as the registration in initView.
        // eventListener captures MoreActivity.this, so if it stayed registered, 4103 could still
        // reach this destroyed activity's views.
        EventManager.ins().removeListener(
                4103, eventListener);
    }
}
