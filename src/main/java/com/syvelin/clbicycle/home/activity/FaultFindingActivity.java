/*
 * Collects a fault report for a bicycle: a bicycle code, one or more checked items from a fixed
 * grid, an optional description and an optional photo. The code is passed in by the caller or
 * returned by the scan screen. A submit is throttled and then validated in order: code, at least
 * one fault, and a description when the last item is checked. After that the photo is compressed
 * when a path is set, and everything is posted through RequestManager. The scan and photo screens
 * report back through onActivityResult, which updates qrCode and imagePath, and the submit path
 * reads both.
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
import com.syvelin.clbicycle.home.adapter.FaultFindingAdapter;
import com.syvelin.clbicycle.home.model.FaultFindingModel;
import com.syvelin.clbicycle.view.GridForScoroller;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FaultFindingActivity extends TitleBarActivity {
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.et_describe)
    EditText et_describe;

    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.tv_go_scan_qr_code)
    TextView tv_go_scan_qr_code;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.gridForScorller)
    GridForScoroller gridForScorller;
    /**
     * The order matters: bicycleFault treats the last entry ("其他") as the item that requires a
     * description.
     */
    private List<FaultFindingModel> list;
    private static final int PICPHOTO = 16;
    /**
     * True when opened from the ride-end screen, which supplies the bicycle number under "number".
     */
    private boolean isOther;
    /**
     * Starts empty, so a report can be sent with no photo. Set from the photo screen's "path"
     * result.
     */
    private String imagePath = "";
    /**
     * Written by compressPhoto's success callback. When imagePath is empty, its current value is
     * what gets uploaded.
     */
    private File imgFile;
    private int residue;
    private Bundle bundle;
    /**
     * Must be non-empty before a report is sent. It comes either from the caller's extra or from
     * the scan result.
     */
    private String qrCode;
    private static final String TAG = "FaultFindingActivity";
    private Unbinder unbinder;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_fault_finding;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        isOther = getIntent().getBooleanExtra("isOther", false);
        if (isOther) {
            qrCode = getIntent().getStringExtra("number");
            String code = qrCode + "\n重新扫描或输入";
            // Colours only the trailing seven-character prompt. For qrCode "123" the text is 11
            // characters long, so the span runs from 4 to 11 and the number and line break keep
            // their colour.
            tv_go_scan_qr_code.setText(StringUtils.getSpannableString(this, code, code.length() - 7, code.length(), R.color.red_19));
        }
        list = new ArrayList<>();
        list.add(new FaultFindingModel("车太重,骑不动", false));
        list.add(new FaultFindingModel("二维码脱落", false));
        list.add(new FaultFindingModel("坐垫坏了", false));
        list.add(new FaultFindingModel("车轮坏了", false));
        list.add(new FaultFindingModel("踏板坏了", false));
        list.add(new FaultFindingModel("龙头歪斜", false));
        list.add(new FaultFindingModel("刹车失灵", false));
        list.add(new FaultFindingModel("其他", false));
        FaultFindingAdapter findingAdapter = new FaultFindingAdapter(this, list);
        gridForScorller.setAdapter(findingAdapter);

        // throttleFirst passes the first tap and drops any further taps within the next two
        // seconds, so a quick double tap cannot start two uploads.
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                bicycleFault();
            }
        });
    }

    @OnClick({R.id.tv_go_scan_qr_code, R.id.iv_camera_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_scan_qr_code:
                bundle = new Bundle();//1、使用Bundle传值
                bundle.putBoolean("isCustom", true);
                // Request code 2 is matched in onActivityResult to read the scanned code.
                // "isCustom" is passed to the scan screen.
                goActivityForResult(ScanQRCodeActivity.class, bundle, 2);
                break;
            case R.id.iv_camera_photo:
                goActivityForResult(SelectPhotoDialog.class, PICPHOTO);
                break;
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        String content = et_describe.getText().toString();
        // Only shows the current length against 120. This method does not cut the text, and
        // bicycleFault does not check the length either.
        residue = content.length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", residue));
    }

    private void bicycleFault() {
        if (TextUtils.isEmpty(qrCode)) {
            Toast.create(FaultFindingActivity.this).show("请获取车辆编码");
        } else {
            // Checked items are joined with a trailing comma, for example "车轮坏了,刹车失灵,", and the
            // string is sent in that form.
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                FaultFindingModel model = list.get(i);
                if (model.isChecked()) {
                    sb.append(model.getContent());
                    sb.append(",");
                }
            }
            if (sb.length() == 0) {
                Toast.create(FaultFindingActivity.this).show("请选择故障问题");
            } else {
                final String des = et_describe.getText().toString().trim();
                // Checks only the last list entry, so a description is required only when "其他" is
                // ticked. The trimmed text is what gets sent.
                if ((list.get(list.size() - 1).isChecked() && TextUtils.isEmpty(des))) {
                    Toast.create(FaultFindingActivity.this).show("请填写备注");
                } else {//请求接口调用后台
                    final int userId = SharedPreferencesUtils.getInt("user_id");
                    showDialog();
                    // Observable.just runs the map and subscribe on the calling thread here,
                    // because no scheduler is set.
                    Observable.just(imagePath).map(new Func1<String, File>() {
                        @Override
                        public File call(String path) {
                            // With no chosen path, the imgFile field is passed on unchanged,
                            // otherwise the chosen image is compressed first.
                            return TextUtils.isEmpty(imagePath) ? imgFile : compressPhoto(path);
                        }
                    }).subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            RequestManager.bicycleFault(userId, qrCode, des, sb.toString(), "file", file, new HttpUtils.ResultCallback<ResultData>() {
                                @Override
                                public void onResponse(ResultData response) {
                                    final String message = response.getMessage();
                                    Toast.create(FaultFindingActivity.this).show(message);
                                    // A successful response shows the server message and closes
                                    // the screen. Errors show the error text and keep the screen
                                    // open so the user can retry.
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
                                    Toast.create(FaultFindingActivity.this).show(e);
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    /**
     * 压缩照片
     */
    private File compressPhoto(String path) {
        //压缩图片
        imgFile = null;
        BitmapUtils.compressWithRx(FaultFindingActivity.this, new File(path), new LubanGetFileProgressListener() {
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
        // Returns the compressed file only if onSuccess has already set imgFile by this point,
        // otherwise a File for the original path. onError leaves imgFile null, so the original is
        // used.
        return imgFile == null ? new File(imagePath) : imgFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous code and photo stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The scanned value replaces both the stored code and the label, which drops
                    // the coloured prompt set in initView.
                    qrCode = data.getStringExtra("result");
                    tv_go_scan_qr_code.setText(qrCode);
                    break;
                case PICPHOTO:
                    String path = data.getStringExtra("path");
                    imagePath = path;
                    // The preview is only loaded for a non-empty path. imagePath still takes an
                    // empty value, which switches submit back to the no-photo branch.
                    if (!TextUtils.isEmpty(path)) {
                        Glide.with(FaultFindingActivity.this).load(new File(path)).asBitmap().into(iv_camera_photo);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initView. The null check covers a destroy that
        // happens before initView has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
