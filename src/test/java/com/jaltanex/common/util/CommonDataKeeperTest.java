/*
 * Tests under Robolectric that values stored through one CommonDataKeeper are read back by a new
 * instance with the same name, that unwritten keys return the caller's default, and that an
 * instance with another name sees none of the values.
 */
package com.jaltanex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the app's own class, so only a Context is set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDataKeeperTest {

    @Test
    public void valuesAreKeptPerFileAndKey() {
        Context context = RuntimeEnvironment.getApplication();
        CommonDataKeeper local = new CommonDataKeeper(context, "dk_Local");
        local.put("city", "宜昌");
        local.put("open", true);
        local.putInt("showTime", 3);

        // A fresh instance means the values must come back from storage, not from the first
        // object.
        CommonDataKeeper again = new CommonDataKeeper(context, "dk_Local");
        assertEquals("宜昌", again.get("city", "武汉"));
        assertTrue(again.get("open", false));
        assertEquals(3, again.getInt("showTime", 0));
        // A key that was never written returns the given default.
        assertEquals("湖北省", again.get("address", "湖北省"));

        // A different name is a separate store, so all three keys give their defaults.
        CommonDataKeeper other = new CommonDataKeeper(context, "dk_Version");
        assertEquals("武汉", other.get("city", "武汉"));
        assertFalse(other.get("open", false));
        assertEquals(0, other.getInt("showTime", 0));
    }
}
