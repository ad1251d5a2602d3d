/*
 * Shows the signed-in user's avatar, nickname, name, real-name status and phone, read from
 * SharedPreferences, and opens a picker or edit screen when a row is tapped. The photo picker and
 * nickname editor report back through onActivityResult, which updates the views and calls
 * modifyUserInfo. modifyUserInfo reads the nickname from the text view and the picture from the
 * imagePath field, picks a file to upload, and sends everything with RequestManager. A successful
 * reply writes the returned avatar URL and nickname back to SharedPreferences, where initData
 * reads them the next time the screen is built. The phone row is refreshed from SharedPreferences
 * in onResume, not from an activity result.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.syvelin.clbicycle.menu.other.activity.NickNameActivity;
import com.syvelin.clbicycle.menu.other.activity.PhoneNumberActivity;
import com.syvelin.clbicycle.view.EncryptTextView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PersonalInformationActivity extends TitleBarActivity {
    private static final int PICPHOTO = 0x10;//头像
    /**
     * Request codes must stay distinct so onActivityResult can tell which screen returned.
     */
    private static final int NICKNAME_CODE = 0x11;
    private static final int PHONE_NUMBER_CODE = 0x12;

    @BindView(R.id.layout_head_img)
    RelativeLayout layout_head_img;
    @BindView(R.id.layout_nick_name)
    LinearLayout layout_nick_name;
    @BindView(R.id.layout_authentication)
    RelativeLayout layout_authentication;
    @BindView(R.id.layout_phone)
    LinearLayout layout_phone;

    @BindView(R.id.iv_head_img)
    CircularImageView iv_head_img;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_authentication)
    TextView tv_authentication;
    @BindView(R.id.tv_phone_number)
    EncryptTextView tv_phone_number;

    /**
     * Reused for the extras of whichever edit screen is opened; a fresh Bundle is made on each
     * tap.
     */
    private Bundle bundle;
    /**
     * Path returned by the photo picker; when empty, modifyUserInfo uploads imgFile instead of
     * compressing a new picture.
     */
    private String imagePath;
    private String url;
    private String nickName;
    private String phone;
    /**
     * Real-name status from preferences: 1, 2 and 3 pick the label in initData, and only 1 lets
     * the authentication row open its screen.
     */
    private int state;
    private Unbinder unbinder;
    /**
     * Output of the last compression, kept between uploads and sent again when no new picture has
     * been picked.
     */
    private File imgFile;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("个人信息");
        // Binding must come before initData, which writes into the bound views and would otherwise
        // find them null.
        unbinder = ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.layout_head_img, R.id.layout_nick_name, R.id.layout_authentication, R.id.layout_phone})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layout_head_img:
                goActivityForResult(SelectPhotoDialog.class, PICPHOTO);
                break;
            case R.id.layout_nick_name:
                bundle = new Bundle();
                // The editor is given the nickname currently shown, so it starts from what the
                // user sees.
                bundle.putString("nickName", tv_nickname.getText().toString());
                goActivityForResult(NickNameActivity.class, bundle, NICKNAME_CODE);
                break;
            case R.id.layout_authentication:
                // With status 2 or 3, or any other value, tapping the row does nothing.
                if (state == 1)
                    goActivity(AuthenTicationActivity.class);
                break;
            case R.id.layout_phone:
                bundle = new Bundle();
                bundle.putString("phone_number", tv_phone_number.getText().toString());
                goActivityForResult(PhoneNumberActivity.class,bundle,PHONE_NUMBER_CODE);
                break;
        }

    }

    private void initData() {
        url = SharedPreferencesUtils.getString("user_head_url");
        nickName = SharedPreferencesUtils.getString("user_nickname");
        String name = SharedPreferencesUtils.getString("user_name");
        phone = SharedPreferencesUtils.getString("user_phone");
        state = SharedPreferencesUtils.getInt("user_real_name_auth_status");

        // The error image stands in for the avatar when the stored URL cannot be loaded.
        Glide.with(this).load(url).asBitmap().error(R.mipmap.icon_head_img_default).into(iv_head_img);
        tv_nickname.setText(nickName);
        tv_name.setText(name);
        tv_phone_number.setText(phone);
        // A status other than 1, 2 or 3 leaves the label as the layout defines it.
        if (state == 1) {
            tv_authentication.setText("未认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.red_2f));
        } else if (state == 2) {
            tv_authentication.setText("待认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.red_2f));
        } else if (state == 3) {
            tv_authentication.setText("已认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.textColorHint));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, so nothing is uploaded when the user backs out.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICPHOTO:
                    imagePath = data.getStringExtra("path");
                    // An empty path keeps the current avatar on screen, but the update request is
                    // still sent below.
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(this).load(new File(imagePath)).asBitmap().into(iv_head_img);
                    }
                    modifyUserInfo();
                    break;
                case NICKNAME_CODE:
                    // An empty result leaves the nickname unchanged and sends no request.
                    if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                        tv_nickname.setText(data.getStringExtra("data"));
                        modifyUserInfo();
                    }
                    break;
                default:
                    break;


            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored phone each time the screen returns to the front; onActivityResult has
        // no case for PHONE_NUMBER_CODE.
        String phone = SharedPreferencesUtils.getString("user_phone");
        tv_phone_number.setText(phone);
    }

    //编辑个人信息
    private void modifyUserInfo() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        final String phone = SharedPreferencesUtils.getString("user_phone");
        // The nickname is taken from the view, so a name just set by onActivityResult is the one
        // sent.
        final String nikeName = tv_nickname.getText().toString();
        // Returning before showDialog means no dialog is left open when the nickname is empty.
        if (TextUtils.isEmpty(nikeName)) {
            Toast.create(this).show("昵称不能为空");
            return;
        }
        showDialog();
        // No scheduler is given, so the map and subscribe steps run at once on the calling thread.
        Observable.just(imagePath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        // Example: after a nickname edit with no picture picked, imagePath is
                        // empty and imgFile is sent, which may be null; after a photo pick, the
                        // path is compressed first.
                        return TextUtils.isEmpty(imagePath) ? imgFile : compressPhoto(path);
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        RequestManager.modifyUserInfo(userId, nikeName, phone, "file", file, new HttpUtils.ResultCallback<ResultData>() {
                            @Override
                            public void onResponse(ResultData response) {
                                String message = response.getMessage();
                                JSONObject jsonObject = response.getJsonObject();
                                // optString yields an empty string when a key is missing, and that
                                // value would then be saved.
                                String headPortraitUrl = jsonObject.optString("headPortraitUrl");
                                String nickName = jsonObject.optString("nickName");
                                // Saving here lets initData show the server's values the next time
                                // the screen is opened.
                                SharedPreferencesUtils.save("user_head_url", headPortraitUrl);
                                SharedPreferencesUtils.save("user_nickname", nickName);
                                Toast.create(PersonalInformationActivity.this).show(message);
                            }

                            @Override
                            public void onResult() {
                                super.onResult();
                                dismissDialog();
                            }

                            @Override
                            public void onError(Call call, String e) {
                                super.onError(call, e);
                                Toast.create(PersonalInformationActivity.this).show(e);
                            }
                        });
                    }
                });
    }

    @NonNull
    private File compressPhoto(String path) {
        // Only this compression's result is sent; without it the picked image itself goes.
        imgFile = null;
        // The listener only records a successful result in imgFile; start and error are ignored.
        BitmapUtils.compressWithRx(PersonalInformationActivity.this, new File(path), new LubanGetFileProgressListener() {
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
        // When imgFile is still null at this point, the uncompressed file at imagePath is
        // returned, so the method never returns null.
        return imgFile == null ? new File(imagePath) : imgFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initView bound the views.
        if (unbinder != null)
            unbinder.unbind();
    }
}
