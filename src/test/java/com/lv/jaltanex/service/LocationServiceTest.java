/*
 * Tests LocationService against a LocationClient whose reported city the test sets. On a fix, the
 * service stores the city and its province under dk_Local before calling success. With no fix, it
 * calls unSuccess with a message and leaves the stored city alone. Callback results are saved to
 * fields that the assertions read after the main looper is drained, and @After clears the city so
 * a fix cannot carry into the next test.
 */
package com.lv.jaltanex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jaltanex.common.util.CommonDataKeeper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {
    private String city;
    private String storedCity;
    private String failure;

    @After
    public void noDevice() {
        // A null city makes the client report no fix.
        LocationClient.setCity(null);
    }

    // a fix is stored in dk_Local (city, province as address) before the callback hears of it
    @Test
    public void fixIsStoredThenReported() {
        Application app = RuntimeEnvironment.getApplication();
        LocationClient.setCity("长沙");
        LocationService service = start(app);
        // The callback is delivered through the main looper, so it has not run until the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        CommonDataKeeper keeper = new CommonDataKeeper(app, "dk_Local");
        assertEquals("长沙", city);
        // storedCity was read inside the callback, which shows the store happened before success
        // was called.
        assertEquals("长沙", storedCity);
        assertEquals("湖南省", keeper.get("address", ""));

        // each start answers once more
        LocationClient.setCity("厦门");
        // Starting again with a new city produces another callback, and the stored province is
        // overwritten.
        service.start(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("厦门", city);
        assertEquals("福建省", keeper.get("address", ""));
    }

    @Test
    public void noFixKeepsTheStoredCity() {
        Application app = RuntimeEnvironment.getApplication();
        LocationClient.setCity(null);
        start(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(city);
        // The message is the failure prefix followed by BDLocation's criteria-exception type code.
        assertEquals("定位失败：" + BDLocation.TypeCriteriaException, failure);
        // The "none" default comes back, so no city key was written on failure.
        assertEquals("none", new CommonDataKeeper(app, "dk_Local").get("city", "none"));
    }

    private LocationService start(final Application app) {
        LocationService service = new LocationService(app);
        service.setCallback(new LocationService.LocationCallback() {
            @Override
            public void success(BDLocation location) {
                city = location.getCity();
                // HomeFragment compares the stored city here
                storedCity = new CommonDataKeeper(app, "dk_Local").get("city", "");
            }

            @Override
            public void unSuccess(String message) {
                failure = message;
            }
        });
        service.start(true);
        return service;
    }
}
