/*
 * The camera follows the preview surface: surfaceCreated opens the default camera, binds it to the
 * SurfaceView and registers this activity for frames, and surfaceDestroyed or onDestroy release
 * it. Each frame is decoded by a reader limited to QR codes in initView, and its text is parsed as
 * JSON. Only a ScanBean with a non-empty url stops the camera and opens the web page.
 * releaseCamera nulls the field, so repeated calls from these paths do nothing.
 */
package com.garrora.tiku.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.mine.bean.ScanBean;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.base.BasePresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;

/**
 * Scans a QR code with the camera. The code holds a ScanBean as JSON; the page at its url is
 * opened and this screen closes. Frames that hold no readable code are skipped.
 */
public class ScanActivity extends BaseActivity<BasePresenter> implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // With only QR_CODE in the hints, the reader doesn't try other formats on each frame.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
        SurfaceView preview = findViewById(R.id.sv_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() returns null on a device without a back-facing camera; then no preview
        // starts.
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rotates only the on-screen preview; the frame bytes decoded below keep the sensor's
        // orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview format defaults to NV21, whose first width times height bytes are the
        // luminance plane read here. The crop spans the whole frame and is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            // Any failure, usually no code found in the frame, skips the frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return;
        } finally {
            // reset runs after success and failure alike, so each frame is decoded afresh.
            reader.reset();
        }
        ScanBean scanBean;
        try {
            // Text that is not a JSON object throws, and the frame is dropped while scanning goes
            // on.
            scanBean = JSON.parseObject(result.getText(), ScanBean.class);
        } catch (RuntimeException e) {
            return;
        }
        if (scanBean != null && !TextUtils.isEmpty(scanBean.getUrl())) {
            releaseCamera();
            WebActivity.startByUrl(this, scanBean.getUrl());
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed first, so no frame reaches onPreviewFrame for a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
