/*
 * Stand-in for the absent lib_zxing scanner library (the camera is a device; not rebuilt),
 * written from the app's callers. A support Fragment that inflates the layout named by
 * CodeUtils.setFragmentArgs, opens the back camera while resumed (previewing into the layout's
 * first SurfaceView, if any) and decodes every preview frame (NV21, preview size) with zxing core:
 * a QR code found -> onAnalyzeSuccess(bitmap, text) once, a frame with no readable code ->
 * onAnalyzeFailed(). Under Robolectric a test plays the camera:
 * shadowOf(fragment.getCamera()).invokePreviewCallback(nv21Frame).
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Each frame is decoded on whatever thread delivers the camera's preview callbacks, not on a
 * separate decode thread as in lib_zxing. onAnalyzeFailed fires for every frame without a readable
 * code, whereas lib_zxing just asks for the next frame and reports failure only when a decode
 * yields empty text.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** 当前打开的相机(闪光灯开关用) */
    static Camera openCamera;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    private boolean decoded;
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureFragment() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** The camera this fragment previews from while resumed (null otherwise). */
    public Camera getCamera() {
        return camera;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        View view;
        if (layoutId != -1) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            // With no layout argument this builds a bare frame holding a single SurfaceView,
            // whereas lib_zxing inflates its own capture layout with a viewfinder.
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.addView(new SurfaceView(inflater.getContext()));
            view = frame;
        }
        SurfaceView surfaceView = findSurface(view);
        if (surfaceView != null) {
            holder = surfaceView.getHolder();
            holder.addCallback(this);
        }
        return view;
    }

    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        openCamera = camera;
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            showPreview();
        }
        camera.startPreview();
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            if (openCamera == camera) {
                openCamera = null;
            }
            camera = null;
        }
        super.onPause();
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (camera != null) {
            showPreview();
            camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoded || analyzeCallback == null || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (data.length < size.width * size.height) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            reader.reset();
        }
        if (result == null || result.getText() == null) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        decoded = true;
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
    }
}
