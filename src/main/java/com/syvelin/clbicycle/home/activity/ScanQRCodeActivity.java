/*
 * Hosts a QR scanner fragment and turns a decoded code into either a returned result or the unlock
 * screen. Codes must start with Api.CLBUCTCLE_SUBSTRING_URL, and the text after that prefix is the
 * bike code. When the launching intent sets the isCustom extra, the caller gets that code back
 * through setResult. This includes a code typed into EditCodingActivity, which onActivityResult
 * relays. Without the extra, the code goes to UnlLockActivity. The activity finishes after every
 * decode, matching or not, while a failed decode only shows a toast.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.Toast;

import org.json.JSONException;

public class ScanQRCodeActivity extends TitleBarActivity {
    private static final String TAG = "ScanQRCodeActivity";
    private Unbinder unbinder;

    @BindView(R.id.cb_flashlight)
    CheckBox cb_flashlight;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    /**
     * Created in initView with the custom camera layout and placed into fl_my_container.
     */
    private CaptureFragment captureFragment;
    private Bundle bundle;
    /**
     * Read from the launching intent; stays false when the extra is absent.
     */
    private boolean isCustom = false;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        hideTitle(true);
        unbinder = ButterKnife.bind(this);

        captureFragment = new CaptureFragment();
        //自定义布局
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_qr_code_camera);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        // analyzeCallback is a field initialiser, so it already exists when initView runs and can
        // be attached here.
        captureFragment.setAnalyzeCallback(analyzeCallback);

        isCustom = getIntent().getBooleanExtra("isCustom", false);

        if (isCustom) {
            // Only the label changes in custom mode; tapping it still opens EditCodingActivity.
            tv_instructions.setText("输入单车编号");
        }

        RelativeLayout.LayoutParams promptParams = (RelativeLayout.LayoutParams) tv_prompt.getLayoutParams();
        // Pushes the prompt 360 dp below the top of its container, converted to pixels for the
        // current screen.
        promptParams.setMargins(0, DensityUtil.dip2px(this, 360), 0, 0);
        tv_prompt.setLayoutParams(promptParams);
    }

    @OnCheckedChanged(R.id.cb_flashlight)
    void checkChanged() {
        // The checkbox state is passed straight to the camera light: on when checked, off when
        // not.
        if (cb_flashlight.isChecked()) {

            CodeUtils.isLightEnable(true);
        } else {
            CodeUtils.isLightEnable(false);
        }
    }

    @OnClick({R.id.tv_help, R.id.tv_back, R.id.tv_instructions})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_help:

                bundle = new Bundle();
                bundle.putString("url", Api.HELP);
                bundle.putString("title", "扫码使用帮助");
                goActivity(WebViewActivity.class, bundle);

                break;
            case R.id.tv_back:

                ScanQRCodeActivity.this.finish();

                break;
            case R.id.tv_instructions:

                bundle = new Bundle();
                bundle.putBoolean("isCustom", isCustom);
                // Request code 2 matches the case in onActivityResult that passes the typed code
                // back.
                goActivityForResult(EditCodingActivity.class, bundle, 2);
                // Outside custom mode the scanner closes right after opening manual entry; in
                // custom mode it stays open to forward the typed code to its caller.
                if (!isCustom) finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are skipped, so the scanner stays open.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                    // The new Intent copies only "result", the key ReportIllegalStopActivity
                    // reads.
                    Intent intent = new Intent();
                    intent.putExtra("result",
                            data.getStringExtra("result"));
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
            }

        }
    }


    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            // For example, a code made of the prefix followed by 12345 yields 12345; any other
            // text is rejected with a toast.
            if (result.startsWith(Api.CLBUCTCLE_SUBSTRING_URL)) {
                if (isCustom) {
                    Intent intent = new Intent();
                    intent.putExtra("result",
                            result.substring(Api.CLBUCTCLE_SUBSTRING_URL.length(), result.length()));
                    // setResult only stores the reply; the finish call below returns it to the
                    // caller.
                    setResult(RESULT_OK, intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_number", result.substring(Api.CLBUCTCLE_SUBSTRING_URL.length(), result.length()));
                    goActivity(UnlLockActivity.class, bundle);
                }

            } else {

                Toast.create(ScanQRCodeActivity.this).show("请扫描示例品牌车辆车身二维码！");

            }

            // Runs for matching and non-matching codes alike, so a wrong code also closes the
            // scanner.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {

            // The scanner stays open after a failed decode.
            Toast.create(ScanQRCodeActivity.this).show("二维码扫描出错，请稍后再试");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
