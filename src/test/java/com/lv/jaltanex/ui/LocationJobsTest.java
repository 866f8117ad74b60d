/*
 * Robolectric tests of how the home screen chooses its city and province, and of the province
 * header put on every request. Each test starts the stub server, empties the stored users and
 * clears the city the location client reports, so home begins with whatever the "dk_Local" keeper
 * holds. The city tests open HomeActivity, find its HomeFragment, and compare the city label and
 * shop-count header with the keeper and with the count the server gives for the province now sent.
 * provinceHeader drives the app's HeadInterceptor through an OkHttp client whose last interceptor
 * answers locally.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.settle;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.LocationClient;
import com.google.gson.JsonParser;
import com.jaltanex.common.util.CommonDataKeeper;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.http.interceptor.HeadInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubServer;

/** The located city, a city chosen by hand, the province sent with every request. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
        LocationClient.setCity(null);
        // Location permissions are granted so that home can ask for a fix; with the city left
        // null, no fix arrives unless a test sets one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // The reported city is static state that would carry into the next test in the same JVM,
        // so it is cleared again here.
        LocationClient.setCity(null);
    }

    // home shows the located city over the one kept from before; a city picked by hand then
    // takes its place, and the header is reloaded for its province
    @Test
    public void locatedCityThenCityChosenByHand() {
        // The keeper values and the located city are set before home is built, because home reads
        // both when it starts.
        CommonDataKeeper local = new CommonDataKeeper(RuntimeEnvironment.getApplication(), "dk_Local");
        local.put("city", "广州");
        local.put("address", "广东省");
        LocationClient.setCity("长沙");
        HomeActivity home = home();
        HomeFragment fragment = homeFragment(home);
        TextView city = fragment.getView().findViewById(R.id.tv_city);
        waitFor(() -> "长沙".equals(city.getText().toString()));
        assertEquals("长沙", local.get("city", ""));
        assertEquals("湖南省", local.get("address", ""));
        // Asked only after the app has stored 湖南省, so the server's count is for the province the
        // app now sends; it is kept as text to compare with the header label.
        String hunan = String.valueOf(provinceShops());
        assertTrue(Integer.parseInt(hunan) >= 1);
        waitFor(() -> hunan.equals(shopsShown(fragment)));

        // The city row opens the picker, and the intent carries the current city as loadCity.
        fragment.getView().findViewById(R.id.ll_adress).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("长沙", pick.getStringExtra("loadCity"));
        // Building the picker from the captured intent gives it exactly the extras home sent.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        UiTestSupport.clickRow(UiTestSupport.findText(address, "南昌"));
        assertTrue(address.isFinishing());
        // No wait is needed: the label and the stored province are already updated when the picked
        // row finishes the picker.
        assertEquals("南昌", city.getText().toString());
        assertEquals("江西省", local.get("address", ""));

        // the reloaded header counts the shops of the chosen province (none in the seed), as the server has them
        String jiangxi = String.valueOf(provinceShops());
        waitFor(() -> jiangxi.equals(shopsShown(fragment)));
    }

    // with no fix the kept city stays
    @Test
    public void noFixKeepsTheKeptCity() {
        new CommonDataKeeper(RuntimeEnvironment.getApplication(), "dk_Local").put("city", "泉州");
        HomeActivity home = home();
        HomeFragment fragment = homeFragment(home);
        // settle gives a fix 1.5 seconds to arrive; none comes because setUp cleared the city, so
        // the kept 泉州 must survive both on screen and in the keeper.
        settle(1500);
        assertEquals("泉州", ((TextView) fragment.getView().findViewById(R.id.tv_city)).getText().toString());
        assertEquals("泉州", new CommonDataKeeper(RuntimeEnvironment.getApplication(), "dk_Local").get("city", ""));
    }

    // every request carries the kept province without its trailing 省, 湖北 when none is kept
    @Test
    public void provinceHeaderDropsTrailingSheng() throws Exception {
        assertEquals("湖北", provinceHeader());
        new CommonDataKeeper(RuntimeEnvironment.getApplication(), "dk_Local").put("address", "广西省");
        // Only the trailing 省 is dropped, so 广西省 goes out as 广西.
        assertEquals("广西", provinceHeader());
    }

    // ---- helpers

    private static HomeActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        // The fragment is found by type among everything the activity's fragment manager holds.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home fragment");
    }

    private static String shopsShown(HomeFragment fragment) {
        try {
            // tvShangHuTotal is private, so it is read by reflection; if the field is renamed, the
            // test fails with an AssertionError.
            Field header = HomeFragment.class.getDeclaredField("tvShangHuTotal");
            header.setAccessible(true);
            return ((TextView) header.get(fragment)).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shops the server counts in the province the app now sends. */
    private static int provinceShops() {
        HashMap<String, Object> p = new HashMap<>();
        // The request goes out with an empty city, and the provinceNum in its data is the figure
        // the header is expected to show.
        p.put("city", "");
        return JsonParser.parseString(call(l -> SystemApi.firstTopFindAll(l, p))).getAsJsonObject()
                .getAsJsonObject("data").get("provinceNum").getAsInt();
    }

    /** The province header the app's interceptor puts on a request, decoded. */
    private static String provinceHeader() throws Exception {
        final String[] seen = new String[1];
        // HeadInterceptor is added first, so it has already changed the request when the second
        // interceptor records the province header and answers with an empty 200 without touching
        // the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeadInterceptor()).addInterceptor(chain -> {
            seen[0] = chain.request().header("province");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
        }).build();
        client.newCall(new Request.Builder().url("http://localhost/").build()).execute().close();
        // The header value is URL-encoded, so it is decoded as UTF-8 before it is compared with
        // the Chinese province name.
        return java.net.URLDecoder.decode(seen[0], "UTF-8");
    }
}
