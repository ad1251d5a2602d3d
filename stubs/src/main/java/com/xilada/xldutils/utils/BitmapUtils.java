/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: image compression before upload.
 * The picture is decoded with a power-of-two sample size, scaled so its longer side is at most
 * 1280 px and re-encoded as a JPEG into a new file of the cache directory, on the calling thread:
 * onStart, then onSuccess or onError, are called before compressWithRx returns (as an Rx chain with
 * no scheduler does).
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xilada.xldutils.utils.luban.LubanGetFileProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    /**
     * 压缩图片：在调用线程上压缩，返回前依次回调onStart、onSuccess或onError
     */
    public static void compressWithRx(Context context, File file, LubanGetFileProgressListener listener) {
        listener.onStart();
        File result;
        try {
            result = compress(context.getCacheDir(), file);
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(result);
    }

    private static File compress(File dir, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + file);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + file);
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = File.createTempFile("luban", ".jpg", dir);
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
