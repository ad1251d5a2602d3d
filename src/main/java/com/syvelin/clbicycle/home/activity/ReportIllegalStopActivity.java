/*
 * Collects a bike code and a photo, then uploads them with an optional text description as a
 * parking report. The code comes back from ScanQRCodeActivity under request code 2, and the photo
 * path comes from SelectPhotoDialog under PICPHOTO. onActivityResult stores them in qrCode and
 * imagePath. The confirm button, throttled in initView, runs reportIllegalStop, which checks both
 * values, compresses the photo through compressPhoto and sends the file with RequestManager. A
 * successful response shows the server message and closes the screen.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 举报违规停车页面
 */
public class ReportIllegalStopActivity extends TitleBarActivity {

    @BindView(R.id.tv_go_scan_qr_code)
    TextView tv_go_scan_qr_code;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;

    private Unbinder unbinder;
    private Bundle bundle;
    /**
     * Request code for the photo picker; the scan uses the literal 2, and onActivityResult tells
     * the two results apart by these codes.
     */
    private static final int PICPHOTO = 16;
    /**
     * Set by the compression callback; compressPhoto clears it before each run.
     */
    private File imgFile;
    /**
     * Holds the current length of the description, not the characters left; it is written only in
     * onTextChange.
     */
    private int residue;
    /**
     * Bike code from the scan; reportIllegalStop refuses to send while it is null or empty.
     */
    private String qrCode;
    private String imagePath;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_report_illegal_stop;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // throttleFirst passes the first click and drops any others in the next 2 seconds, so a
        // quick double tap starts one upload instead of two.
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        reportIllegalStop();
                    }
                });
    }

    @OnClick({R.id.tv_go_scan_qr_code, R.id.iv_camera_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_scan_qr_code:
                bundle = new Bundle();
                // With isCustom set, ScanQRCodeActivity returns the code to this screen instead of
                // opening UnlLockActivity.
                bundle.putBoolean("isCustom", true);
                goActivityForResult(ScanQRCodeActivity.class, bundle, 2);

                break;
            case R.id.iv_camera_photo:

                goActivityForResult(SelectPhotoDialog.class, PICPHOTO);

                break;
        }
    }

    private void reportIllegalStop() {

        // Both checks run before the dialog is shown, so a missing code or photo only shows a
        // toast and leaves no dialog to dismiss.
        if (TextUtils.isEmpty(qrCode)) {
            Toast.create(this).show("请获取车辆编码");
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            Toast.create(this).show("请拍摄违章停车照片");
            return;
        }

        // The description is optional; it is trimmed and sent even when empty.
        final String des = et_describe.getText().toString().trim();

        final int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();

        // No scheduler is set on this Observable, so the compression map and the subscriber run
        // synchronously on the thread that handled the click, before reportIllegalStop returns.
        Observable.just(imagePath).map(new Func1<String, File>() {
            @Override
            public File call(String path) {
                return compressPhoto(path);
            }
        }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {


                // The photo is sent under the field name "file" together with the user id, bike
                // code and description.
                RequestManager.reportIllegalStop(userId, qrCode, des, "file", file,
                        new HttpUtils.ResultCallback<ResultData>() {
                            @Override
                            public void onResponse(ResultData response) {
                                String message = response.getMessage();
                                Toast.create(ReportIllegalStopActivity.this).show(message);
                                // Closing happens only on success; on error the screen stays open
                                // with the same code and photo, so the user can submit again.
                                finish();
                            }

                            @Override
                            public void onResult() {
                                super.onResult();
                                // Closes the dialog opened in reportIllegalStop.
                                dismissDialog();
                            }

                            @Override
                            public void onError(Call call, String e) {
                                super.onError(call, e);
                                Toast.create(ReportIllegalStopActivity.this).show(e);
                            }
                        });


            }
        });
    }

    /**
     * Returns the compressed file if onSuccess has already set imgFile before compressWithRx
     * returns, otherwise the original photo. imgFile is cleared first, so a result from an earlier
     * report is never returned instead.
     */
    private File compressPhoto(String path) {

        imgFile = null;
        BitmapUtils.compressWithRx(this, new File(path), new LubanGetFileProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(File file) {
                imgFile = file;
            }
        });
        return imgFile == null ? new File(imagePath) : imgFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so an earlier code and photo stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // "result" carries the part of a scanned code after
                    // Api.CLBUCTCLE_SUBSTRING_URL, or the typed code that ScanQRCodeActivity
                    // relays from EditCodingActivity.
                    qrCode = data.getStringExtra("result");
                    tv_go_scan_qr_code.setText(qrCode);
                    break;
                case PICPHOTO:
                    imagePath = data.getStringExtra("path");
                    // The preview loads only for a non-empty path, but imagePath is still
                    // overwritten, so an empty result makes the submit check ask for a photo
                    // again.
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(this)
                                .load(new File(imagePath))
                                .asBitmap()
                                .into(iv_camera_photo);
                    }
                    break;
            }
        }

    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        String content = et_describe.getText().toString();
        residue = content.length();
        // For example, 45 typed characters show "45/120"; the count is the raw length before
        // trimming, and the 120 is not enforced here.
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", residue));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
