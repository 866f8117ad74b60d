package com.lv.jaltanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;

/**
 * 扫一扫. Minimal stand-in for lib_zxing's camera scanner (the camera is a device and the library
 * is not served): a frame handed to onPreviewFrame is decoded with zxing core, and a QR code's text
 * goes back to the caller as "result_string" with RESULT_OK.
 */
public class CaptureActivity extends BaseCommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Unbinder unbinder;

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
    }

    /**
     * One camera frame. Frames without a QR code are skipped.
     */
    public void onPreviewFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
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
