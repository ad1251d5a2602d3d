/*
 * Runs the feedback screen: the user types text, attaches photos from the GalleryFinal camera or
 * multi-select gallery, and submits. photosLists is the adapter's data. An entry whose path is
 * "default" serves as the add-photo tile and stays at the end while fewer than PHOTO_SIZE photos
 * are chosen. On submit, the real photos are copied into photoPathList and each one is compressed
 * asynchronously by toFile into the files slot for its index; the fileSize counter starts save
 * once every compression has succeeded. initPhoto runs before selectDialog because it builds the
 * functionConfig and the GalleryFinal setup that the dialog's buttons use.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.FedBackAdapter;
import com.syvelin.clbicycle.tool.GlideImageLoader;
import com.syvelin.clbicycle.tool.GlidePauseOnScrollListener;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.DiaLogBuider;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class FeedBackActivity extends TitleBarActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;

    /**
     * Holds the picked photos plus, while there is room, one placeholder entry with path
     * "default"; the adapter renders this list directly, so any change needs notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> photosLists = new ArrayList<>();
    private static final int PHOTO_SIZE = 5;
    private FedBackAdapter fedBackAdapter;
    /**
     * Rebuilt on every submit from photosLists without the placeholder; its size is the number of
     * compressions that save waits for.
     */
    private List<PhotoInfo> photoPathList = new ArrayList<>();
    /**
     * Indexed like photoPathList, so the compressed files keep the chosen order whichever
     * compression finishes first.
     */
    private File[] files;
    /**
     * Counts successful compressions for the current submit and is reset to zero before they
     * start.
     */
    private int fileSize;
    private static final String TAG = "FeedBackActivity";
    private FunctionConfig functionConfig;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("意见反馈");
        unbinder = ButterKnife.bind(this);
        setRightButton("提交", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text blocks submission even when photos are attached.
                if (TextUtils.isEmpty(et_content.getText().toString())){
                    Toast.create(FeedBackActivity.this).show("请输入内容信息");
                }else {
                    showDialog();
                    // A size above 1 means at least one real photo, because the list starts with
                    // only the placeholder; for example, two photos plus the placeholder gives
                    // size 3 and a photoPathList of 2.
                    if (photosLists.size() > 1){
                        fileSize = 0;
                        photoPathList.clear();
                        for (int i = 0; i < photosLists.size(); i++) {
                            if (!TextUtils.equals("default",photosLists.get(i).getPhotoPath())){
                                photoPathList.add(photosLists.get(i));
                            }
                        }
                        // Sized to the real photos so that each toFile callback fills its own
                        // index.
                        files = new File[photoPathList.size()];
                        for (int i = 0; i < photoPathList.size(); i++) {
                            if (!TextUtils.equals("default",photoPathList.get(i).getPhotoPath())){
                                toFile(photoPathList.get(i).getPhotoPath(),i);
                            }
                        }
                    }else {
                        // With no photos, the feedback is sent with a null file array and an empty
                        // key array.
                        save(null,new String[]{});
                    }
                }
            }
        });
        initPhotoList();
    }

    /**
     * 文件压缩
     * @param path
     * @param index
     */
    private void toFile(String path, final int index) {
        // The index is carried into the callback so that each compressed result lands in the slot
        // that matches its photo.
        BitmapUtils.compressWithRx(this,new File(path), new LubanGetFileProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // One failure closes the progress dialog and shows a toast; fileSize then never
                // reaches the photo count for this submit, so save is not called.
                dismissDialog();
                Toast.create(FeedBackActivity.this).show("压缩图片失败");
            }

            @Override
            public void onSuccess(File file) {
                files[index] = file;
                fileSize++;
                // Only the last success starts the upload; with three photos, the third success
                // makes fileSize 3, which equals photoPathList.size().
                if (fileSize == photoPathList.size()){
                    Log.d(TAG, "onSuccess: ----->" + fileSize);
                    // Builds one key "file" per compressed file, so keys and files have the same
                    // length.
                    String[] filekeys = new String[fileSize];
                    for (int i = 0; i < filekeys.length; i++) {
                        filekeys[i] = "file";
                    }
                    save(files,filekeys);
                }
            }
        });
    }

    /**
     * Sends the stored user id, the text and any files with their keys; success shows a toast and
     * closes the screen, an error shows its message, and onResult dismisses the dialog opened on
     * submit.
     */
    private void save(File[] files, String[] filekeys) {
        RequestManager.feedBack(SharedPreferencesUtils.getInt("user_id"),et_content.getText().toString(),
                files,filekeys,new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        Toast.create(FeedBackActivity.this).show("意见反馈成功");
                        finish();
                    }

                    @Override
                    public void onError(Call call, String e) {
                        super.onError(call, e);
                        Toast.create(FeedBackActivity.this).show(e + "");
                    }

                    @Override
                    public void onResult() {
                        super.onResult();
                        dismissDialog();
                    }
                });
    }

    @OnTextChanged(R.id.et_content)
    void TextChanged(){
        // Shows 200 minus the current length; for example, 37 typed characters display 163.
        tv_content_num.setText("还可输入" + (200 - et_content.getText().toString().length()) + "字");
    }

    /**
     * Seeds the list with the placeholder so the add tile appears when the screen opens, in a
     * horizontal row.
     */
    private void initPhotoList(){
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath("default");
        photosLists.add(photoInfo);
        LinearLayoutManager photoManager = new LinearLayoutManager(this);
        photoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(photoManager);
        fedBackAdapter = new FedBackAdapter(photosLists, this);
        mRecyclerView.setAdapter(fedBackAdapter);
        fedBackAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the placeholder opens the photo source dialog; tapping a photo opens the
                // preview with the whole list, placeholder included, and the tapped position.
                if (TextUtils.equals("default",photosLists.get(position).getPhotoPath())){
                    initPhoto();
                    selectDialog();
                }else {
                    Intent intent = new Intent(FeedBackActivity.this, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo_list", photosLists);
                    bundle.putInt("photo_position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    private void initPhoto(){
        //设置主题
        ThemeConfig themeConfig = ThemeConfig.ORANGE;
        //ImageLoader 图片加载器
        ImageLoader imageLoader = new GlideImageLoader();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(
                false, true);
        // The selection limit shrinks with the photos already chosen, and the +1 offsets the
        // placeholder counted in size; for example, two photos plus the placeholder give 5 - 3 + 1
        // = 3 more, for five in total.
        if (photosLists.size() <= 1){
            functionConfigBuilder.setMutiSelectMaxSize(PHOTO_SIZE);
        }else {
            functionConfigBuilder.setMutiSelectMaxSize(PHOTO_SIZE - photosLists.size() + 1);
        }
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfig = functionConfigBuilder.build();
        //配置
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        // Re-initialized on every tap of the add tile so the limit reflects the current photo
        // count.
        GalleryFinal.init(coreConfig);
    }
    /**
     * Passed to GalleryFinal and returned to the callback, which does not inspect them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Each option dismisses the dialog first; camera and gallery both report to the same result
     * callback.
     */
    private void selectDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
        final DiaLogBuider diaLogBuider = new DiaLogBuider(this).setContentView(view)
                .setFullScreen().setGrvier(Gravity.CENTER).setShow();
        TextView tv_open_camrea = (TextView) view.findViewById(R.id.tv_open_camrea);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_open_camrea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLogBuider.setDismiss();
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig,mOnHanlderResultCallback);
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLogBuider.setDismiss();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLogBuider.setDismiss();
            }
        });
    }
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // A result of PHOTO_SIZE or more replaces the whole list, dropping the placeholder
                // and any earlier photos.
                if (resultList.size() >= PHOTO_SIZE){
                    photosLists.clear();
                    photosLists.addAll(resultList);
                }else {
                    // Otherwise the placeholder is removed, the new photos are appended, and the
                    // placeholder is added back only while below PHOTO_SIZE; for example, two
                    // existing photos plus three new ones make 5, with no tile.
                    for (int i = 0; i < photosLists.size(); i++) {
                        if (TextUtils.equals("default",photosLists.get(i).getPhotoPath())){
                            photosLists.remove(i);
                        }
                    }
                    photosLists.addAll(resultList);
                    if (photosLists.size() < PHOTO_SIZE){
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath("default");
                        photosLists.add(photoInfo);
                    }
                }
                if (fedBackAdapter != null){
                    fedBackAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.create(FeedBackActivity.this).show(errorMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
