/*
 * Collects a free-form problem report for a bike, made of a bike code, a required trimmed
 * description and an optional photo, and sends it through RequestManager.otherPro. The code comes
 * from the "number" extra when the caller sets isOther, or from ScanQRCodeActivity through
 * onActivityResult, and is held in qrCode. The picked photo path is held in imagePath. The confirm
 * button, throttled to one tap per 2 seconds, calls otherProblem, which maps imagePath to a File
 * through compressPhoto and then uploads it. On success the server's message is shown as a toast
 * and the screen closes.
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
import com.xilada.xldutils.utils.StringUtils;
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

public class OtherActivity extends TitleBarActivity {

    @BindView(R.id.tv_go_scan_qr_code)
    TextView tv_go_scan_qr_code;

    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;

    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    private Bundle bundle;
    private String qrCode;
    private Unbinder unbinder;
    private static final int PICPHOTO = 0x0010;
    /**
     * Starts empty, so a submit before any photo is picked skips compression.
     */
    private String imagePath = "";
    private int residue;
    private boolean isOther;
    /**
     * Receives the result of compressPhoto's asynchronous compression; otherProblem also sends it
     * when no path is set.
     */
    private File imgFile;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_other;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // isOther defaults to false, which leaves qrCode null and the label showing its layout
        // text until a scan returns.
        isOther = getIntent().getBooleanExtra("isOther", false);
        if (isOther) {
            qrCode = getIntent().getStringExtra("number");
            // The suffix is a newline plus seven characters, so code.length() - 7 starts just
            // after the newline and the red span covers only the prompt. For example, qrCode
            // "12345" gives length 13 and a span from 6 to 13.
            String code = qrCode + "\n重新扫描或输入";
            tv_go_scan_qr_code.setText(StringUtils.getSpannableString(this, code, code.length() - 7, code.length(), R.color.red_19));
        }
        RxView.clicks(bt_confirm)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                otherProblem();
            }
        });
    }


    @OnClick({R.id.tv_go_scan_qr_code, R.id.iv_camera_photo})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_go_scan_qr_code:
                bundle = new Bundle();
                //识别自定义二维码
                bundle.putBoolean("isCustom", true);
                // onActivityResult matches request code 2 to read the scanned code.
                goActivityForResult(ScanQRCodeActivity.class, bundle, 2);
                break;

            case R.id.iv_camera_photo:
                goActivityForResult(SelectPhotoDialog.class, PICPHOTO);
                break;
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        // Shows the raw length out of 120; for example, 42 characters shows "42/120", and longer
        // text is not cut here.
        String content = et_describe.getText().toString();
        residue = content.length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", residue));
    }


    /**
     * 故障反馈
     */
    private void otherProblem() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        // Trimmed, so whitespace-only input counts as empty and is rejected.
        final String des = et_describe.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            Toast.create(this).show("请填写备注");
        } else {
            showDialog();
            // Observable.just with no scheduler runs map and subscribe synchronously on the
            // calling thread, so compressPhoto returns before the upload begins.
            Observable.just(imagePath).map(new Func1<String, File>() {
                @Override
                public File call(String path) {
                    // An empty path sends imgFile, which is null unless an earlier compression
                    // filled it.
                    return TextUtils.isEmpty(imagePath) ? imgFile : compressPhoto(path);
                }
            }).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    // qrCode may still be null if neither the intent nor a scan supplied it.
                    RequestManager.otherPro(userId, qrCode, des, "file", file, new HttpUtils.ResultCallback<ResultData>() {
                        @Override
                        public void onResponse(ResultData response) {
                            String message = response.getMessage();
                            Toast.create(OtherActivity.this).show(message);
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
                            Toast.create(OtherActivity.this).show(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns imgFile if this compression has already set it, otherwise the uncompressed original,
     * since onSuccess may fire only after this method has returned.
     */
    private File compressPhoto(String path) {
        // Reset so that a file from an earlier call is not returned for this path.
        imgFile = null;
        BitmapUtils.compressWithRx(this, new File(path), new LubanGetFileProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The scanned code replaces both qrCode and the label text, which drops the
                    // red prompt span.
                    qrCode = data.getStringExtra("result");
                    tv_go_scan_qr_code.setText(qrCode);
                    break;
                case PICPHOTO:
                    // An empty or missing path skips the preview but still overwrites imagePath,
                    // so the next submit sends imgFile instead of a new photo.
                    imagePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(this).load(new File(imagePath)).asBitmap().into(iv_camera_photo);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only in initView; unbind releases the views and the description watcher.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
