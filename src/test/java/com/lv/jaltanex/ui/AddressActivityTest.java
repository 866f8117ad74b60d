/*
 * Opens the address picker with a current city and clicks another city's row while registered on
 * the default EventBus. It checks that the city and its province are stored under dk_Local, that
 * exactly one AddressChangedEvent was posted and that the picker finishes.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jaltanex.common.util.CommonDataKeeper;
import com.lv.jaltanex.R;
import com.lv.jaltanex.event.AddressChangedEvent;
import com.lv.jaltanex.utils.UiHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private int changes;

    @Subscribe
    public void onAddressChangedEvent(AddressChangedEvent event) {
        // Counts the events posted while the test object is registered on the bus.
        changes++;
    }

    // the picked city is what the home screen shows, its province what every request sends
    @Test
    public void pickedCityIsStoredAndAnnounced() throws Exception {
        AddressActivity activity = UiTestSupport.open(AddressActivity.class, host -> UiHelp.showAddressActivity(host, "武汉"));
        assertEquals("当前城市：武汉", ((TextView) activity.findViewById(R.id.tv_current_city)).getText().toString());
        EventBus.getDefault().register(this);
        try {
            UiTestSupport.clickRow(UiTestSupport.findText(activity, "长沙"));
        } finally {
            // Unregistering in finally keeps the test object off the shared default bus even if
            // the click throws.
            EventBus.getDefault().unregister(this);
        }
        CommonDataKeeper keeper = new CommonDataKeeper(activity, "dk_Local");
        assertEquals("长沙", keeper.get("city", ""));
        // The province is stored under the "address" key, next to the city.
        assertEquals("湖南省", keeper.get("address", ""));
        assertEquals(1, changes);
        assertTrue(activity.isFinishing());
    }
}
