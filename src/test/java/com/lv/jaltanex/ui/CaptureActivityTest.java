/*
 * Walks through the scanner's camera permission flow by hand under Robolectric. A plain activity
 * starts CaptureActivity for a result, and the scanner starts PermissionActivity for a result. The
 * test feeds a denied camera grant into the permission screen and hands its result code and intent
 * back to the scanner. The scanner must then finish, show the permission tip as a toast and report
 * RESULT_CANCELED.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.jaltanex.common.permission.PermissionActivity;
import com.jaltanex.common.permission.PermissionUtil;
import com.lv.jaltanex.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    // a refused camera closes the scanner with the app's permission tip and nothing goes back
    @Test
    public void refusedCameraClosesTheScanner() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureActivity.showActivityForResult(home, Constants.RESPOND_CAPTURE);
        // Robolectric only records started activities, so each screen is built from the intent its
        // caller recorded.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(capture).getNextStartedActivityForResult();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        // The grant array matches the single permission entry, with DENIED as its only value.
        permission.onRequestPermissionsResult(PermissionUtil.DEFAULT_INT, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // receiveResult delivers the permission screen's outcome to the scanner as an activity
        // result.
        shadowOf(capture).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());

        assertTrue(capture.isFinishing());
        assertEquals(PermissionUtil.PERMISSION_TIP, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }
}
