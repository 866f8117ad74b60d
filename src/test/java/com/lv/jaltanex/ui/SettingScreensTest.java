/*
 * Checks two screens opened straight from their UiHelp launchers. The privacy settings rows start
 * the system permissions and policy screens. The permission page for type 2 shows the camera title
 * and sends 去设置 to the system details page of this app's package.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    // 隐私 leads to the system permissions and the privacy policy
    @Test
    public void privacySettingsOpenPermissionsAndPolicy() throws Exception {
        SettingYinSiActivity activity = UiTestSupport.open(SettingYinSiActivity.class, UiHelp::showSettingYinSiActivity);
        activity.findViewById(R.id.ll_system_permission).performClick();
        // Each click is checked right after it is made, so the started class belongs to that
        // click.
        assertEquals(SystemPermissionActivity.class.getName(), UiTestSupport.nextStarted(activity));
        activity.findViewById(R.id.ll_yinsi_policy).performClick();
        assertEquals(YinSiPolicyActivity.class.getName(), UiTestSupport.nextStarted(activity));
    }

    // type 2 is the camera; 去设置 opens the system page of this app
    @Test
    public void permissionPageExplainsAndOpensSystemSettings() throws Exception {
        SettingPermissionActivity activity = UiTestSupport.open(SettingPermissionActivity.class,
                host -> UiHelp.showSettingPermissionActivity(host, 2));
        assertEquals("相机权限", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The details-settings action plus a package: URI is how Android opens one app's settings
        // page; the package must match the application id.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lv.jaltanex", settings.getDataString());
    }
}
