/*
 * Edits a signed-in shop's introduction and address and checks what is handed on. Between setUp
 * and tearDown the test object itself is registered on EventBus. Its handler stores the
 * CompanyInfoEntity from each CompanyInfoCheckEvent in changed, which the tests poll after a
 * submit. The starting company is parsed from a small JSON so the screens show known values.
 * Unregistering in tearDown stops a finished test's instance from receiving later events.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lv.jaltanex.JobTestSupport;
import com.lv.jaltanex.R;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.event.CompanyInfoCheckEvent;
import com.lv.jaltanex.utils.UiHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCheckScreensTest {

    /**
     * Null until an event arrives; JUnit builds a new instance for each test, so every test starts
     * with it null.
     */
    private CompanyInfoEntity changed;
    private CompanyInfoEntity company;

    @Subscribe
    public void onCompanyInfoCheckEvent(CompanyInfoCheckEvent event) {
        changed = event.getCompanyInfoEntity();
    }

    @Before
    public void setUp() throws Exception {
        JobTestSupport.signIn("13800000004");
        // Only id, caption, province and adress are set; the address test checks that province
        // comes back unchanged after saving.
        company = new Gson().fromJson("{\"id\":\"13800000004\",\"caption\":\"消防器材一站式采购\",\"province\":\"福建省\","
                + "\"adress\":\"泉州市丰泽区安达路9号\"}", CompanyInfoEntity.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // the new introduction is saved by the server and handed to the shop screens
    @Test
    public void introductionIsSaved() throws Exception {
        ShopCheckIntroduceActivity activity = UiTestSupport.open(ShopCheckIntroduceActivity.class,
                host -> UiHelp.showShopCheckIntroduceActivity(host, company));
        EditText introduce = activity.findViewById(R.id.et_introduce);
        assertEquals("消防器材一站式采购", introduce.getText().toString());
        introduce.setText("消防器材一站式采购，当天发货");
        activity.findViewById(R.id.tv_submit).performClick();
        // The save goes to the server first, so the event arrives later and the test waits for it.
        JobTestSupport.waitFor(() -> changed != null);
        assertEquals("消防器材一站式采购，当天发货", changed.getCaption());
        assertTrue(activity.isFinishing());
    }

    // an empty address is refused; a full one is saved with its province
    @Test
    public void addressNeedsBothParts() throws Exception {
        ShopCheckAddressActivity activity = UiTestSupport.open(ShopCheckAddressActivity.class,
                host -> UiHelp.showShopCheckAddressActivity(host, company));
        EditText address = activity.findViewById(R.id.et_address);
        assertEquals("泉州市丰泽区安达路9号", address.getText().toString());
        // An empty address must stop at the 请输入店铺地址 toast without finishing the screen.
        address.setText("");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入店铺地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        address.setText("泉州市丰泽区安达路10号");
        activity.findViewById(R.id.tv_submit).performClick();
        JobTestSupport.waitFor(() -> changed != null);
        assertEquals("福建省", changed.getProvince());
        assertEquals("泉州市丰泽区安达路10号", changed.getAdress());
        assertTrue(activity.isFinishing());
    }
}
