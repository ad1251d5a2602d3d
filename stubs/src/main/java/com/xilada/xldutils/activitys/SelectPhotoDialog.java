/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a dialog-styled screen to take a
 * picture with the camera or pick one from the gallery. It returns RESULT_OK with the absolute
 * path of a file in the cache directory in the "path" extra, or RESULT_CANCELED.
 * The camera writes through the FileProvider "<package>.xldutils.fileprovider" (res/xml/xld_file_paths),
 * which the app manifest has to declare.
 */
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.xilada.xldutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectPhotoDialog extends BaseActivity implements View.OnClickListener {

    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_Dialog);
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xld_activity_select_photo);
        findViewById(R.id.xld_photo_camera).setOnClickListener(this);
        findViewById(R.id.xld_photo_gallery).setOnClickListener(this);
        findViewById(R.id.xld_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xld_photo_camera) {
            try {
                cameraFile = File.createTempFile("photo", ".jpg", getCacheDir());
            } catch (IOException e) {
                finish();
                return;
            }
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".xldutils.fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA);
        } else if (id == R.id.xld_photo_gallery) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        String path;
        if (requestCode == CAMERA) {
            path = cameraFile.getAbsolutePath();
        } else {
            try {
                path = copy(data.getData());
            } catch (IOException e) {
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    /** 把相册图片复制到缓存目录 */
    private String copy(Uri uri) throws IOException {
        File file = File.createTempFile("photo", ".jpg", getCacheDir());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
