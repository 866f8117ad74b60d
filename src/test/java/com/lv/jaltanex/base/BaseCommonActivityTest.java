/*
 * Checks BaseCommonActivity's permission path without a system dialog. requestPermission must
 * start PermissionActivity for a result with PermissionHelper.CODE_PERMISSION, passing a
 * PermissionHash that marks camera as NO_MUST. The test then feeds back a result hash, and the
 * base activity must split it into granted and denied lists handed to the overridable callbacks.
 */
package com.lv.jaltanex.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jaltanex.common.permission.PermissionActivity;
import com.jaltanex.common.permission.PermissionHash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCommonActivityTest {

    /**
     * Public and static so Robolectric can build it; each override calls super first so the base
     * handling still runs, then records the list it got.
     */
    public static class AskingActivity extends BaseCommonActivity {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            super.onPermissionsGranted(requestCode, perms);
            granted.addAll(perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            super.onPermissionsDenied(requestCode, perms);
            denied.addAll(perms);
        }
    }

    @Test
    public void permissionScreenResultReachesTheCallbacks() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        activity.requestPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PermissionHelper.CODE_PERMISSION, started.requestCode);
        // a refusal comes back to the screen instead of closing the app
        PermissionHash asked = (PermissionHash) started.intent.getBundleExtra(PermissionActivity.KEY_DATA).getSerializable("ismust");
        assertEquals(PermissionActivity.NO_MUST, asked.getMap().get(Manifest.permission.CAMERA));

        HashMap<String, Object> result = new HashMap<>();
        // 0 is PackageManager.PERMISSION_GRANTED and -1 PERMISSION_DENIED, so camera comes back
        // granted and audio denied.
        result.put(Manifest.permission.CAMERA, 0);
        result.put(Manifest.permission.RECORD_AUDIO, -1);
        PermissionHash hash = new PermissionHash();
        hash.setMap(result);
        Bundle data = new Bundle();
        data.putSerializable(PermissionActivity.KEY_RESULT, hash);
        // The reply must nest the hash under KEY_RESULT in a bundle under KEY_DATA, the layout the
        // base activity reads; receiveResult matches the request by its intent and so delivers it
        // with CODE_PERMISSION.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(PermissionActivity.KEY_DATA, data));

        // Each callback gets exactly one permission, split by its result value.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), activity.granted);
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), activity.denied);
    }
}
