/*
 * Scans a QR code from the camera preview and returns its text. The camera opens only when three
 * conditions hold together: permission granted, a surface holder present and no camera already
 * open. openCamera is called from each event that can complete that set (grant, surface creation,
 * resume), so whichever comes last starts the preview. onPause and surfaceDestroyed release the
 * camera. The first frame that decodes sets RESULT_OK with the text and finishes.
 */
package com.lv.jaltanex.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.barlibrary.ImmersionBar;
import com.jaltanex.common.permission.PermissionUtil;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.UiHelp;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫: shows the back camera's preview and decodes each frame with zxing core; a QR code's
 * text goes back to the caller as "result_string" with RESULT_OK.
 */
public class CaptureActivity extends BaseCommonActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv_preview)
    SurfaceView svPreview;

    private Unbinder unbinder;
    private Camera camera;
    /**
     * Read when the camera opens; the frame decoder needs it to interpret the raw preview bytes.
     */
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    /**
     * Set only on grant; until then, openCamera returns early even when the surface is ready.
     */
    private boolean granted;

    /**
     * Callers read the text from the "result_string" extra in onActivityResult, under the
     * requestCode they passed.
     */
    public static void showActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        tvTitle.setText("扫一扫");
        svPreview.getHolder().addCallback(this);
        requestPermission(Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        granted = true;
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        UiHelp.makeToast(this, PermissionUtil.PERMISSION_TIP);
        // Without the permission, the screen closes after the tip and sets no result, so the
        // caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after a pause; nothing happens here while permission or the surface
        // is still missing.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // Clearing the holder stops openCamera from binding to a surface that no longer exists.
        holder = null;
        releaseCamera();
    }

    // 已授权且预览界面就绪时打开后置摄像头
    private void openCamera() {
        // The camera != null check makes repeated calls a no-op; for example, a grant followed by
        // a resume opens the camera once.
        if (!granted || holder == null || camera != null) {
            return;
        }
        camera = Camera.open();
        // The preview size comes from parameters that this code never changes, so it matches the
        // frames delivered to onPreviewFrame.
        previewSize = camera.getParameters().getPreviewSize();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the surface cannot be attached, the camera is released at once so that a later
            // call can try again.
            releaseCamera();
            return;
        }
        // The callback is set before the preview starts, so the first frame reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before release, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Resetting to null lets the next openCamera call open the camera again.
            camera = null;
        }
    }

    /**
     * One NV21 frame at the preview size. Frames without a QR code are skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        try {
            // Treats the first width*height bytes of the NV21 frame as luminance and crops
            // nothing; for example, at 640x480 it reads 307200 luma bytes and ignores the chroma
            // after them.
            String result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false)))).getText();
            // The first decoded frame wins; finish ends the scan, and onPause then releases the
            // camera.
            setResult(RESULT_OK, new Intent().putExtra("result_string", result));
            finish();
        } catch (ReaderException ignored) {
        }
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
