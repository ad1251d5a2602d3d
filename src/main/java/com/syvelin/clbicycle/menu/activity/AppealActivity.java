/*
 * Lets the user submit an appeal made of a required text description and an optional photo. A
 * photo picked through SelectPhotoDialog is stored as imagePath and previewed in iv_photo. On
 * confirm, an empty description stops with a toast, no photo sends the appeal right away, and a
 * photo is first compressed in toFile and then sent by appeal. A successful request returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.syvelin.clbicycle.menu.activity;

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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

import rx.functions.Action1;

public class AppealActivity extends TitleBarActivity {

    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    private Unbinder unbinder;
    /**
     * Request code for the photo picker; onActivityResult matches on it.
     */
    private static final int PICPHOTO = 16;
    /**
     * Null until a photo is chosen; whether it is empty decides if confirm goes through
     * compression or sends straight away.
     */
    private String imagePath;
    private int bicId;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("我要申诉");
        unbinder = ButterKnife.bind(this);
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // does not send the appeal twice.
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String description = et_describe.getText().toString();
                if (TextUtils.isEmpty(description)) {
                    Toast.create(AppealActivity.this).show("备注不能为空");
                } else if (TextUtils.isEmpty(imagePath)) {
                    // This path opens the progress dialog itself because toFile's onStart never
                    // runs here; appeal's onResult closes it.
                    showDialog();
                    appeal(null);

                } else {
                    toFile();
                }

            }
        });

        // Defaults to 0 when the extra is absent; confirm clicks are delivered only after initView
        // returns, so appeal sees this value.
        bicId = getIntent().getIntExtra("bicId", 0);

    }

    private void toFile() {
        // Compression runs asynchronously: onStart opens the dialog, and onSuccess passes the
        // compressed file, not the original, on to appeal.
        BitmapUtils.compressWithRx(this, new File(imagePath), new LubanGetFileProgressListener() {
            @Override
            public void onStart() {
                showDialog("上传中...");
            }

            @Override
            public void onError(Throwable throwable) {
                // Compression failure closes the dialog opened in onStart and shows a toast.
                dismissDialog();
                Toast.create(AppealActivity.this).show("压缩图片失败");
            }

            @Override
            public void onSuccess(File file) {
                appeal(file);
            }
        });
    }

    //提交申诉
    private void appeal(File file) {
        // Sends the stored user id, bicId and the description text as read at send time; the file
        // goes under the part name "file" and is null when no photo was chosen.
        RequestManager.appeal(SharedPreferencesUtils.getInt("user_id"), bicId, et_describe.getText().toString(),
                file, "file",
                new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        Toast.create(AppealActivity.this).show("申诉成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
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
                        // String concatenation turns a null message into the text "null" instead
                        // of passing null to show.
                        Toast.create(AppealActivity.this).show(e + "");
                    }
                });
    }

    @OnClick({R.id.iv_photo})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                goActivityForResult(SelectPhotoDialog.class, new Bundle(), PICPHOTO);
                break;
        }
    }

    /*
          * onActivityResult处理
          */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelling the picker keeps any earlier imagePath
        // and preview.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICPHOTO:
                    imagePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(this).load(new File(imagePath)).asBitmap().into(iv_photo);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}
