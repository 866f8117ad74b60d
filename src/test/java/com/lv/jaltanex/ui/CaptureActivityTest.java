package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    // request 43 from the home screen gets the QR code's text back as result_string
    @Test
    public void scannedCodeGoesBackToTheCaller() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureActivity.showActivityForResult(home, 43);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(43, started.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();

        capture.onPreviewFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertFalse(capture.isFinishing());

        String link = "https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_CPYID_abc";
        capture.onPreviewFrame(CodeUtils.createImage(link, 300, 300, null));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(link, shadowOf(capture).getResultIntent().getStringExtra("result_string"));
    }
}
