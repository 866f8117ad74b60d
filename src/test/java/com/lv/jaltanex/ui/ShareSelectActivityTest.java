/*
 * Checks ShareSelectActivity on its own with a hand-made ShareInfoEntity. While the fake
 * UMShareAPI result is false, a tap is reported as 分享已取消 and the picker stays open. After
 * setShareResult(true), a tap is reported as 分享成功 and the picker finishes. tearDown puts the
 * result back to false because that flag outlives the test.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lv.jaltanex.R;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareSelectActivityTest {

    @After
    public void tearDown() {
        UMShareAPI.setShareResult(false);
    }

    // a cancelled share keeps the picker open; a finished one closes it
    @Test
    public void shareReportsAndClosesWhenDone() throws Exception {
        final ShareInfoEntity info = new ShareInfoEntity();
        info.setTitle("武汉鑫达机电有限公司");
        info.setContext("三相电机、减速电机源头厂家");
        info.setUrl("https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_CPYID_x");
        ShareSelectActivity activity = UiTestSupport.open(ShareSelectActivity.class, host -> UiHelp.showShareSelectActivity(host, info));

        activity.findViewById(R.id.ll_weixin).performClick();
        // The share result is posted, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Switching the flag mid-test shows the same picker reacting to each result in turn.
        UMShareAPI.setShareResult(true);
        activity.findViewById(R.id.ll_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
