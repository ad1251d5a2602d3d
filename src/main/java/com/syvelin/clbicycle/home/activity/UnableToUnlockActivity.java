/*
 * Lets the user report a bike that will not unlock by sending its code and an optional
 * description. The code comes either from the launching intent (when "isOther" is set) or from a
 * scan screen started with request code 2 and read back in onActivityResult, and both paths write
 * the same qrCode field that the submit reads. Clicks on the confirm button pass through a
 * two-second throttle before submitting. The described text drives a live character counter, and
 * the Butter Knife bindings made in initView are released in onDestroy.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.functions.Action1;

/**
 * 无法开锁
 */
public class UnableToUnlockActivity extends TitleBarActivity {
    @BindView(R.id.tv_go_scan_qr_code)
    TextView tvGoScanQrCode;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.tv_edit_lenght)
    TextView tvEditLenght;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    private Unbinder unbinder;
    /**
     * Last length of the description text, refreshed on every text change.
     */
    private int residue;
    /**
     * Code sent with the report; stays null until set from the intent or a scan result, which
     * blocks submission.
     */
    private String qrCode;
    /**
     * True when the caller already supplied a code in the "number" extra.
     */
    private boolean isOther;
    @Override
    protected int setContentLayout() {
        return R.layout.activity_unable_to_unlock2;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        isOther=getIntent().getBooleanExtra("isOther",false);
        if(isOther){
            qrCode=getIntent().getStringExtra("number");
            // The prompt after the newline is 7 characters, so the span from length-7 to length
            // colours just that prompt: with code "123" the text is 11 long and characters 4 to 11
            // turn red_19.
            String codeWithPrompt=qrCode+"\n重新扫描或输入";
            tvGoScanQrCode.setText(StringUtils.getSpannableString(this,codeWithPrompt,codeWithPrompt.length()-7,codeWithPrompt.length(), R.color.red_19));
        }

        // throttleFirst passes the first click in each 2-second window and drops the rest, so a
        // quick double tap sends one report.
        RxView.clicks(btConfirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                canNotOpenTheLock();
            }
        });
    }

    /**
     * 无法开锁提交
     */
    private void canNotOpenTheLock() {
        // Without a code nothing is sent and the user only sees a prompt.
        if(TextUtils.isEmpty(qrCode)){
            Toast.create(this).show("请获取车辆编码");
        }else{
            // The trimmed text is sent, so a description of only spaces goes out as empty.
            String des=etDescribe.getText().toString().trim(); //无法开锁描述
           int userId= SharedPreferencesUtils.getInt("user_id");

            // The dialog shown here is dismissed again in onResult.
            showDialog();
            RequestManager.canNotOpenTheLock(userId, qrCode, des, new HttpUtils.ResultCallback<ResultData>() {
                @Override
                public void onResponse(ResultData response) {
                    String message=response.getMessage();
                    Toast.create(UnableToUnlockActivity.this).show(message);
                    // A successful report shows the server message and closes the screen.
                    finish();
                }

                @Override
                public void onResult() {
                    super.onResult();
                    dismissDialog();
                }

                @Override
                public void onError(Call call, String e) {
                    super.onError(call, e);
                    // On error the screen stays open with its input, so the user can try again.
                    Toast.create(UnableToUnlockActivity.this).show(e);
                }
            });
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange(){
        String content=etDescribe.getText().toString();
        residue=content.length();
        // The count is the untrimmed length, e.g. 35 characters gives "35/120".
        tvEditLenght.setText(String.format(Locale.CHINA,"%d/120",residue));
    }

    /**
     * 跳到扫描二维码
     */
    @OnClick(R.id.tv_go_scan_qr_code)
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_go_scan_qr_code:
                Bundle bundle=new Bundle();
                // "isCustom" is handed to the scan screen, whose result returns through
                // onActivityResult under request code 2.
                bundle.putBoolean("isCustom",true);
                goActivityForResult(ScanQRCodeActivity.class,bundle,2);
                break;
        }
    }
    //扫码获取到的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&data!=null){
            switch (requestCode){
                case 2:
                    // A scanned code replaces any code from the intent, and the plain code
                    // replaces the highlighted prompt text.
                    qrCode=data.getStringExtra("result");
                    tvGoScanQrCode.setText(qrCode);
                    break;

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView never ran, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
