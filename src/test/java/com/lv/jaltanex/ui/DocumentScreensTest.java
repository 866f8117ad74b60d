/*
 * Opens each document screen through its UiHelp launcher and checks its title and a non-trivial
 * body text. It also checks that the about screen's body contains the app's version name and that
 * its back button finishes it.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {

    // each document screen shows its own title and a text; about names the version
    @Test
    public void documentsShowTitleAndText() throws Exception {
        assertEquals("用户协议", title(UiTestSupport.open(AppAgreementActivity.class, UiHelp::showAppAgreementActivity)));
        assertEquals("隐私政策", title(UiTestSupport.open(YinSiPolicyActivity.class, UiHelp::showYinSiPolicyActivity)));
        assertEquals("平台约定", title(UiTestSupport.open(AppYueDingActivity.class, UiHelp::showAppYueDingActivity)));
        AboutAppActivity about = UiTestSupport.open(AboutAppActivity.class, UiHelp::showAboutAppActivity);
        assertEquals("关于我们", title(about));
        // The about text must contain AppApplication.versionName, so a changed version needs no
        // test edit.
        assertTrue(text(about, R.id.tv_content).contains(AppApplication.versionName));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    private static String title(Activity activity) {
        // Also requires the body text to be longer than 10 characters, so an empty body fails. The
        // title is returned for the caller to compare.
        assertTrue(text(activity, R.id.tv_content).length() > 10);
        return text(activity, R.id.tv_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
