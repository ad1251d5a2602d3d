/*
 * Collects a foreign user's name, ID number, nationality and two ID photos, then compresses the
 * photos and uploads everything for real-name verification. Each photo row opens SelectPhotoDialog
 * with its own request code, and onActivityResult stores the returned path and shows a preview.
 * The throttled submit button set up in initV checks the fields in order before
 * realNameAuthentication starts one compression per photo. The compression callbacks share files
 * and compressedCount, and the second success sends the request. A successful upload saves status
 * 2, returns RESULT_OK and finishes the host activity.
 */
package com.syvelin.clbicycle.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.xilada.xldutils.fragment.BaseFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.functions.Action1;

public class ForeignCertificationFragment extends BaseFragment {
    private View view;
    private Unbinder unbinder;
    private static final String TAG="CertificationFragment";
    /**
     * The codes tie each result to its slot: 6 fills positiveCardImage from the hand-certificate
     * row, and 7 fills cardImage from the positive-document row.
     */
    private static final int PHOTO_CODE = 7;
    private static final int POSITIVE_PHOTO_CODE = 6;
    @BindView(R.id.et_name)EditText et_name;
    @BindView(R.id.et_certificate)EditText et_certificate;
    @BindView(R.id.et_nationality)EditText et_nationality;
    @BindView(R.id.iv_document)ImageView iv_document;
    @BindView(R.id.iv_hand_certificate)ImageView iv_hand_certificate;
    @BindView(R.id.layout_positive_document)RelativeLayout layout_positive_document;
    @BindView(R.id.layout_hand_certificate)RelativeLayout layout_hand_certificate;
    @BindView(R.id.bt_get)Button bt_get;
    private String positiveCardImage,cardImage;
    /**
     * Slot 0 receives the compressed positiveCardImage and slot 1 the compressed cardImage,
     * following the order in realNameAuthentication.
     */
    private File[] files=new File[2];
    private int compressedCount=0;
    /**
     * Kept by the instance newInstance made, so it goes with this fragment.
     */
    private UserModeTypeLisener userModeTypeLisener;
    public static Fragment newInstance(UserModeTypeLisener listener) {
        ForeignCertificationFragment fragment=new ForeignCertificationFragment();
        fragment.userModeTypeLisener = listener;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view=inflater.inflate(R.layout.fragment_foreign_certification,null,false);
            unbinder= ButterKnife.bind(this,view);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initV();
    }
    @OnClick({R.id.layout_hand_certificate, R.id.layout_positive_document})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layout_hand_certificate:
                goActivityForResult(SelectPhotoDialog.class, POSITIVE_PHOTO_CODE);
                break;
            case R.id.layout_positive_document:
                goActivityForResult(SelectPhotoDialog.class, PHOTO_CODE);
                break;
        }
    }
    private void initV() {
        // throttleFirst lets the first tap through and drops taps for the next two seconds, e.g.
        // taps at 0 s, 1 s and 2.5 s deliver only 0 s and 2.5 s.
        RxView.clicks(bt_get).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Fields are checked top to bottom, and only the first empty one is reported.
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    Toast.create(getActivity()).show("请输入名字（Name）");
                }else if (TextUtils.isEmpty(et_certificate.getText().toString())){
                    Toast.create(getActivity()).show("请输入证件号（ID Card）");
                }else if (TextUtils.isEmpty(et_nationality.getText().toString())){
                    Toast.create(getActivity()).show("请输入国籍（Nationality）");
                }else if (TextUtils.isEmpty(positiveCardImage)){
                    Toast.create(getActivity()).show("请选择身份证照片");
                }else if (TextUtils.isEmpty(cardImage)){
                    Toast.create(getActivity()).show("请选择身份证正面照片");
                }else {
                    realNameAuthentication();
                }
            }
        });
    }

    /**
     * compressedCount is reset before the compressions start. The upload fires only after both
     * onSuccess callbacks have counted up to 2.
     */
    private void realNameAuthentication() {
        showDialog();
        List<String> fileList=new ArrayList<>();
        fileList.add(positiveCardImage);
        fileList.add(cardImage);
        compressedCount=0;
        for (int i = 0; i < fileList.size(); i++) {
            // The loop index becomes the slot in files, so the slots stay correct even when the
            // compressions finish out of order.
            toFile(fileList.get(i),i);
        }

    }
    private void toFile(String path,int index) {
        // Compression runs asynchronously and each photo reports back through its own listener.
        BitmapUtils.compressWithRx(getActivity(), new File(path), new LubanGetFileProgressListener() {
            @Override
            public void onStart() {}
            @Override
            public void onError(Throwable throwable) {
                // A failed compression closes the dialog, and because compressedCount can then
                // never reach 2, no upload is sent.
                dismissDialog();
                if (getActivity()!=null){
                    Toast.create(getActivity()).show("压缩图片失败");
                }
            }
            @Override
            public void onSuccess(File file) {
                files[index]=file;
                compressedCount++;
                if (compressedCount==2){
                    // Both photos go under the same part name "file", so the server can only tell
                    // them apart by their order in files.
                    String[] fileKeys= new String[]{"file", "file"};
                    RequestManager.realNameAuthentication(SharedPreferencesUtils.getInt("user_id"), et_name.getText().toString(), et_certificate.getText().toString(), et_nationality.getText().toString(), files,fileKeys, new HttpUtils.ResultCallback<ResultData>() {
                        @Override
                        public void onResponse(ResultData response) {
                            // The status is saved before the activity closes, and RESULT_OK tells
                            // the caller that verification was submitted.
                            SharedPreferencesUtils.save("user_real_name_auth_status",2);
                            if (getActivity()!=null){
                                getActivity().setResult(Activity.RESULT_OK, new Intent());
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onResult() {
                            super.onResult();
                            // The dialog opened in realNameAuthentication is closed here in
                            // onResult, not inside either outcome branch.
                            dismissDialog();
                        }

                        @Override
                        public void onError(Call call, String e) {
                            super.onError(call, e);
                            if (getActivity()!=null){
                                Toast.create(getActivity()).show(""+e);
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private mChildFragmentManager field of the support Fragment class by
            // name and sets it to null; if that fails, detach throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous path and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case POSITIVE_PHOTO_CODE:
                    // The path extra may be empty, in which case the preview is skipped but the
                    // field still takes the empty value and blocks submit.
                    positiveCardImage=data.getStringExtra("path");
                    if (!TextUtils.isEmpty(positiveCardImage)){
                        Glide.with(getActivity()).load(new File(positiveCardImage)).asBitmap().into(iv_hand_certificate);
                    }
                    break;
                case PHOTO_CODE:
                    cardImage=data.getStringExtra("path");
                    if (!TextUtils.isEmpty(cardImage)){
                        Glide.with(getActivity()).load(new File(cardImage)).asBitmap().into(iv_document);
                    }
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here, not in onDestroyView, keeps the bound fields valid for the cached view
        // until the fragment is destroyed.
        if (unbinder!=null){
            unbinder.unbind();
        }  
    }
}
