/*
 * Collects a parking photo and a note for the trip whose order number came in the intent, then
 * uploads both. The add button opens SelectPhotoDialog for a result, and onActivityResult keeps
 * the returned path in imagePath and previews it. The note field drives the remaining-character
 * label. The title-bar submit button needs a non-empty order number, a photo and a note before
 * bicycleParkingPlan compresses the image and sends it with the stored user id. Success closes the
 * screen, and an error is shown as a toast.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 行程中的停车图
 */
public class TravelPhotosActivity extends TitleBarActivity {

    @BindView(R.id.iv_stop_img)
    ImageView iv_stop_img;
    @BindView(R.id.et_ps)
    EditText et_ps;
    @BindView(R.id.tv_ps_lenght)
    TextView tv_ps_lenght;
    @BindView(R.id.tv_add_img)
    TextView tv_add_img;

    private Unbinder unbinder;
    private String orderNumber;
    private static final int PICPHOTO = 11;
    private String imagePath;
    /**
     * Written by compressPhoto and by its success callback. Holds the compressed file when one was
     * produced.
     */
    private File imgFile;
    /**
     * 剩余字数
     */
    private int residue;
    private final int MAX_CHARACTER = 60;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_travel_photos;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("上传停车图");
        unbinder = ButterKnife.bind(this);
        orderNumber = getIntent().getStringExtra("orderNumber");
        setRightButton("提交", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no order number the button does nothing and shows no message. The photo is
                // checked before the note, so only the first missing item is reported.
                if (!TextUtils.isEmpty(orderNumber)) {
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.create(TravelPhotosActivity.this).show("请上传停车照");
                        return;
                    }
                    if (TextUtils.isEmpty(et_ps.getText().toString())) {
                        Toast.create(TravelPhotosActivity.this).show("请说明停车信息");
                        return;
                    }
                    bicycleParkingPlan();
                }
            }
        });
    }

    /**
     * 添加图片
     */
    @OnClick(R.id.tv_add_img)
    void onClicks() {
        // PICPHOTO tags the request so onActivityResult can pick out this result.
        goActivityForResult(SelectPhotoDialog.class, PICPHOTO);
    }

    /**
     * 监听文本变化
     */
    @OnTextChanged(R.id.et_ps)
    void textChanged() {
        String content = et_ps.getText().toString();
        // Counts characters, not bytes. A 12-character note gives a residue of 48 and the label
        // 48/60.
        residue = MAX_CHARACTER - content.length();
        tv_ps_lenght.setText(String.format(Locale.CHINA, "%d/60", residue));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void bicycleParkingPlan() {
        // Observable.just with no scheduler runs the map and subscribe steps at once on the
        // calling thread, which here is the main thread of the button click.
        showDialog();
        Observable.just(imagePath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        // imagePath is non-empty here because submit checked it, so compressPhoto
                        // is the branch taken. imgFile is only the fallback for an empty path.
                        return TextUtils.isEmpty(imagePath) ? imgFile : compressPhoto(path);
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Sends the user id from shared preferences, the order number, the note
                        // text at submit time, and the file under the name file.
                        RequestManager.bicycleParkingPlan(SharedPreferencesUtils.getInt("user_id"), orderNumber, et_ps.getText().toString(), file, "file", new HttpUtils.ResultCallback<ResultData>() {
                            @Override
                            public void onResponse(ResultData response) {
                                finish();
                            }

                            @Override
                            public void onError(Call call, String e) {
                                super.onError(call, e);
                                Toast.create(TravelPhotosActivity.this).show(e + "");
                            }

                            @Override
                            public void onResult() {
                                super.onResult();
                            }
                        });
                    }
                });

    }

    /**
     * 压缩图片
     */
    private File compressPhoto(String path) {
        // Reset first so that a file from an earlier call is never returned for this one.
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
        // If onSuccess has set imgFile by the time compressWithRx returns, the compressed file is
        // returned. Otherwise the original file at imagePath is returned.
        return imgFile == null ? new File(imagePath) : imgFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier photo and path as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICPHOTO:
                    // An empty path shows no preview but still replaces imagePath, so submit then
                    // asks for a photo again.
                    imagePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(this)
                                .load(new File(imagePath))
                                .asBitmap()
                                .into(iv_stop_img);
                    }
                    break;
            }
        }
    }
}
