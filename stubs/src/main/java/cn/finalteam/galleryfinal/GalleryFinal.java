/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: open Android's own gallery picker (several
 * pictures, up to FunctionConfig's most) or camera from the Activity given to init(), and hand
 * the picked pictures' absolute file paths to the callback. Under Robolectric a test answers the
 * picker: ShadowActivity.getNextStartedActivityForResult() then receiveResult(intent, RESULT_OK,
 * data) (gallery: data.setData(uri) or ClipData of uris; camera: the EXTRA_OUTPUT uri filled, or a
 * Bitmap in the "data" extra).
 */
package cn.finalteam.galleryfinal;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, true);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false);
    }

    private static void open(int requestCode, FunctionConfig config, OnHanlderResultCallback callback, boolean camera) {
        if (coreConfig == null || !(coreConfig.context instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "请先初始化GalleryFinal");
            }
            return;
        }
        if (config == null) {
            config = coreConfig.functionConfig != null ? coreConfig.functionConfig : new FunctionConfig.Builder().build();
        }
        PickerFragment fragment = new PickerFragment();
        fragment.requestCode = requestCode;
        fragment.maxSize = config.mutiSelectMaxSize;
        fragment.camera = camera;
        fragment.callback = callback;
        ((FragmentActivity) coreConfig.context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickerFragment.TAG).commitNowAllowingStateLoss();
        fragment.open();
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
