/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: how the app loads a picture file into
 * a view (the app's GlideImageLoader). PhotoPreviewActivity uses it.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
