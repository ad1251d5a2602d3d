/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: shows one picture of the "photo_list" extra (List<PhotoInfo>), the
 * one at "photo_position", full screen through the ImageLoader given to GalleryFinal (the file
 * itself when there is none). A tap closes it.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GFImageView imageView = new GFImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        @SuppressWarnings("unchecked")
        List<PhotoInfo> photos = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
        int position = getIntent().getIntExtra("photo_position", 0);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        if (position < 0 || position >= photos.size()) {
            position = 0;
        }
        String path = photos.get(position).getPhotoPath();
        CoreConfig config = GalleryFinal.getCoreConfig();
        if (config != null && config.imageLoader != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.imageLoader.displayImage(this, path, imageView, null, dm.widthPixels, dm.heightPixels);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
