/*
 * Starts the stub server and empties the user table so the visitor has no account. It then opens
 * the company page for a company id, waits for the contact label loaded from the server, clicks it
 * and expects the phone login screen to be the next activity started. The test checks that
 * chatting with a company requires login first.
 */
package com.lv.jaltanex.fragment;

import static org.junit.Assert.assertEquals;

import com.lv.jaltanex.JobTestSupport;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.ui.CompanyInfoActivity;
import com.lv.jaltanex.ui.LoginWithPhoneActivity;
import com.lv.jaltanex.ui.UiTestSupport;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyInfoChatFragmentTest {

    // a visitor without an account is asked to log in before chatting with the company
    @Test
    public void chatAsksForLoginFirst() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
        final CompanyInfoActivity page = UiTestSupport.open(CompanyInfoActivity.class,
                host -> UiHelp.showCompanyDetailActivity(host, "13800000002"));
        // The label is built from company data that arrives asynchronously, so the click waits
        // until the text exists.
        JobTestSupport.waitFor(() -> UiTestSupport.findText(page, "联系长沙利刃工具商行") != null);
        UiTestSupport.findText(page, "联系长沙利刃工具商行").performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), UiTestSupport.nextStarted(page));
    }
}
