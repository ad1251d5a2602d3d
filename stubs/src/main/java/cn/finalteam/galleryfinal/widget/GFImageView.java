/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: the ImageView an ImageLoader draws a picture into.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GFImageView extends ImageView {
    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
