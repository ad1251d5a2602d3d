/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the progress of one image
 * compression ({@link com.xilada.xldutils.utils.BitmapUtils#compressWithRx}).
 */
package com.xilada.xldutils.utils.luban;

import java.io.File;

public interface LubanGetFileProgressListener {

    void onStart();

    void onError(Throwable e);

    void onSuccess(File file);
}
