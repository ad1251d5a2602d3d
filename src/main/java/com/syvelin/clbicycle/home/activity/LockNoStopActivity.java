/*
 * Lets the rider report where a bike was parked when it could not be locked, with a required
 * description and an optional photo. initView binds the views, opens the photo picker from the
 * camera image and throttles the confirm button. onActivityResult stores and previews the picked
 * path, and the confirm handler either compresses that photo before uploading or uploads the
 * description alone through upLockNoStop. imagePath is the state shared between picking and
 * submitting. A successful upload returns RESULT_OK with the bicycle number to the caller and
 * closes the screen.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

import rx.functions.Action1;

/**
 * 停车位置
 */

public class LockNoStopActivity extends TitleBarActivity {

    @BindView(R.id.tv_bicycle_number)
    TextView tv_bicycle_number;
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    /**
     * Request code for the photo picker, matched in onActivityResult; 0x0010 is 16.
     */
    private static final int PICPHOTO = 0x0010;
    private String imagePath;
    private String bicycleNumber;
    private static final String TAG = "LockNoStopActivity";
    private Unbinder unbinder;
    /**
     * Current description length shown in the counter; only onTextChange writes it.
     */
    private int residue;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_unable_to_unlock;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        bicycleNumber = getIntent().getStringExtra("bicycleNumber");
        tv_bicycle_number.setText("单车编号: " + bicycleNumber);
        iv_camera_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivityForResult(SelectPhotoDialog.class, PICPHOTO);
            }
        });
        // throttleFirst passes the first tap and drops further taps for 2 seconds; for example,
        // taps at 0 s, 1 s and 2.5 s submit twice, at 0 s and at 2.5 s.
        RxView.clicks(bt_confirm)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The description is checked untrimmed here, so text made only of spaces passes
                // this test.
                if (TextUtils.isEmpty(et_describe.getText().toString())){
                    Toast.create(LockNoStopActivity.this).show("请说明下停车的位置！");
                }else if (!TextUtils.isEmpty(imagePath)) {
                    // The upload starts only from onSuccess, once the compressed file exists, so
                    // the upload dialog is shown there rather than before compression.
                    BitmapUtils.compressWithRx(LockNoStopActivity.this, new File(imagePath), new LubanGetFileProgressListener() {
                        @Override
                        public void onStart(){
                            Toast.create(LockNoStopActivity.this).show("图片压缩中...");
                        }


                        @Override
                        public void onError(Throwable throwable) {
                            dismissDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            showDialog("上传中...");
                            upLockNoStop(file);
                        }
                    });
                } else {
                    // No photo was chosen: show the dialog and upload the description with a null
                    // file.
                    showDialog();
                    upLockNoStop(null);
                }
            }
        });
    }

    /**
     * Sends the user id saved in preferences, the bicycle number, the current description text,
     * and the file under the form key "file"; file is null when no photo was picked.
     */
    private void upLockNoStop(File file) {
        RequestManager.closingTheLock(
                SharedPreferencesUtils.getInt("user_id"),
                bicycleNumber,
                et_describe.getText().toString(),
                "file",
                file, new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        Toast.create(LockNoStopActivity.this).show("提交成功");
                        // The caller receives the bicycle number under "order_number" together
                        // with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("order_number", bicycleNumber);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, String e) {
                        super.onError(call, e);
                        Toast.create(LockNoStopActivity.this).show(""+e);
                    }

                    // Dialog dismissal is placed in onResult rather than in onResponse or onError.
                    @Override
                    public void onResult() {
                        super.onResult();
                        dismissDialog();
                    }
                });
    }


    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        String content = et_describe.getText().toString();
        // The counter shows the raw character count out of 120, so 15 characters gives "15/120";
        // this method does not cap the text.
        residue = content.length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", residue));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves imagePath unchanged, so an earlier photo is still sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICPHOTO:
                    // The picker returns its file path in the "path" extra. An empty or missing
                    // path skips the preview but still replaces imagePath, so the next submit
                    // sends no photo.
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
        // The binding exists only after initView; unbind releases the views and the description
        // watcher.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
