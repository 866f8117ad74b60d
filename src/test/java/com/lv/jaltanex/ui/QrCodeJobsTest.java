/*
 * Robolectric tests cover the scan flow from the home screen, the QR code on a shop card and the
 * cooperation code. Native graphics mode gives bitmaps real pixels, so codes built with CodeUtils
 * can be drawn into camera frames and decoded by the app. The scan helper taps home's scan icon
 * and grants the camera through the permission screen. It then fires the preview surface's
 * callbacks and feeds each bitmap to the camera as an NV21 preview frame, then hands the capture
 * screen's result back to home. The links that get encoded come from GoodsApi calls to the stub
 * server. Robolectric does not run started activities, so forResult and started pop launched
 * intents until they reach the wanted screen, and each result is relayed by hand.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaltanex.common.permission.PermissionActivity;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.utils.Constants;
import com.lv.jaltanex.utils.UiHelp;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import stubserver.StubServer;

/** Scanning a code from home, a shop's code, the cooperation code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Each test starts signed out.
        new DataHelperForUser().deleteAll();
    }

    // the scan icon on home reads a goods code and home opens that goods page
    @Test
    public void scannedGoodsCodeOpensTheGoods() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("spuId", "g5");
        // The link is read from data.shell.url of the goods details for spuId g5, so the code
        // holds exactly the link the server hands out.
        String link = JsonParser.parseString(call(l -> GoodsApi.goodsDetails(l, p))).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("shell").get("url").getAsString();
        HomeActivity home = home();
        // The first 8×8 blank picture holds no code, so the capture screen has to keep previewing
        // after it and finish only on the second frame.
        scan(home, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), CodeUtils.createImage(link, 400, 400, null));
        Intent opened = started(home, ShopDetailActivity.class);
        assertEquals("g5", opened.getStringExtra("spuId"));
    }

    // a code of another app only tells so; the cooperation code opens the cooperation page
    @Test
    public void foreignCodeIsRefusedCooperationCodeOpens() {
        HomeActivity home = home();
        // The foreign link is decoded, so capture still finishes, but home answers only with a
        // toast.
        scan(home, CodeUtils.createImage("https://example.org/pay?id=42", 400, 400, null));
        assertEquals("暂时只支持本app内的二维码识别", ShadowToast.getTextOfLatestToast());

        scan(home, CodeUtils.createImage("https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_COO_", 400, 400, null));
        // The link ending in SYY_COO_ makes home open the cooperation page with type 2.
        assertEquals(2, started(home, CompanyConnectActivity.class).getIntExtra("type", 0));
    }

    // the shop card shows the shop's link as a code a phone scans back to the shop; a long press saves it
    @Test
    public void storeCodeScansBackToTheShopAndSaves() throws Exception {
        HashMap<String, Object> p = new HashMap<>();
        p.put("cpyid", "13800000002");
        p.put("model", "Android");
        // The TypeToken keeps the generic data type, so data comes out as a CompanyInfoEntity.
        CompanyInfoEntity company = new Gson().<JsonResponseEntity<CompanyInfoEntity>>fromJson(call(l -> GoodsApi.myCompany(l, p)),
                new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() { }.getType()).data;
        StoreDetailActivity card = UiTestSupport.open(StoreDetailActivity.class, h -> UiHelp.showStoreDetailActivity(h, company));
        card.findViewById(R.id.ll_store_code).performClick();
        // Tapping the store-code row shows a dialog, which is the latest one created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView code = dialog.findViewById(R.id.iv_code);

        HomeActivity home = home();
        // The dialog's own bitmap is fed back to the scanner, so the test covers the round trip
        // from showing a code to scanning it.
        scan(home, ((BitmapDrawable) code.getDrawable()).getBitmap());
        // The id extra equals the cpyid used to fetch the company, 13800000002.
        assertEquals("13800000002", started(home, CompanyInfoActivity.class).getStringExtra("id"));

        code.performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    // a long press on the cooperation page asks for storage and saves the cooperation code
    @Test
    public void cooperationCodeIsSavedAfterStorageGrant() throws Exception {
        CompanyConnectActivity page = UiTestSupport.open(CompanyConnectActivity.class, h -> UiHelp.showCompanyConnectActivity(h, 2));
        // The page's private url field is read by reflection. The wait lasts until the field no
        // longer equals the empty string, which shows the page has set it.
        Field url = CompanyConnectActivity.class.getDeclaredField("url");
        url.setAccessible(true);
        waitFor(() -> !"".equals(read(url, page)));
        // Storage is granted and external storage mounted before the long press, so the permission
        // screen returns a grant and the save has somewhere to write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ImageView code = page.findViewById(R.id.iv_code);
        code.performLongClick();
        // The long press starts the permission screen for a result. The test builds that screen
        // and relays its result code and intent to the page, which then saves.
        ShadowActivity.IntentForResult asked = forResult(page, PermissionActivity.class);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        shadowOf(page).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // After saving, the code view is disabled.
        assertFalse(code.isEnabled());
    }

    // ---- helpers

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            // Wrapping the checked exception lets read be called from the waitFor lambda.
            throw new AssertionError(e);
        }
    }

    private static HomeActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Taps the home screen's scan icon, grants the camera, shows it a frame of each picture (only
     * the last one holds a code the scanner takes) and hands the scanner's answer back to home.
     */
    private static void scan(HomeActivity home, Bitmap... pictures) {
        // The camera is granted on the application, so the permission screen started by capture
        // reports it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeFragment homeFragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeFragment = (HomeFragment) f;
            }
        }
        // The scan icon is in the HomeFragment's view, not the activity's own layout.
        homeFragment.getView().findViewById(R.id.iv_sao).performClick();
        ShadowActivity.IntentForResult asked = forResult(home, CaptureActivity.class);
        // The request code must be RESPOND_CAPTURE, which is how home recognises the scanner's
        // answer.
        assertEquals(Constants.RESPOND_CAPTURE, asked.requestCode);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup();
        CaptureActivity capture = controller.get();
        ShadowActivity.IntentForResult permission = forResult(capture, PermissionActivity.class);
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, permission.intent).setup().get();
        // Relaying the permission screen's result is what lets capture go on to set up its
        // preview.
        shadowOf(capture).receiveResult(permission.intent, shadowOf(granted).getResultCode(), shadowOf(granted).getResultIntent());
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) capture.findViewById(R.id.sv_preview)).getFakeSurfaceHolder();
        // The surface never creates itself under Robolectric, so each callback's surfaceCreated is
        // called by hand; capture opens the camera and starts previewing in response.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }

        Camera camera = ReflectionHelpers.getField(capture, "camera");
        ShadowCamera device = shadowOf(camera);
        assertTrue(device.isPreviewing());
        // The frame is built at the preview size the camera parameters report, the size the
        // scanner expects to decode.
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (Bitmap picture : pictures) {
            // Before each frame, capture must still be running, because only the last picture
            // holds a readable code.
            assertFalse(capture.isFinishing());
            device.invokePreviewCallback(nv21(picture, size.width, size.height));
        }
        assertTrue(capture.isFinishing());
        // Pausing the capture screen has to release the camera, which the next assertion checks.
        controller.pause();
        assertTrue(device.isReleased());
        // The original request intent is passed back with capture's result, so home handles it as
        // the answer to its own request.
        shadowOf(home).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The picture drawn on white in the corner of a camera frame, as NV21 (luminance, then neutral colour). */
    private static byte[] nv21(Bitmap picture, int width, int height) {
        // The picture is stretched into a square of side min(width, height) at the top-left of a
        // white frame. NV21 puts width×height luminance bytes first, then width×height/2 chroma
        // bytes. For 640×480 that is 307200 + 153600 = 460800 bytes.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        int side = Math.min(width, height);
        canvas.drawBitmap(picture, null, new Rect(0, 0, side, side), null);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        // Filling every byte with 128 leaves the chroma half at the neutral value; the loop then
        // overwrites only the luminance half.
        Arrays.fill(data, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // Luminance is (299R + 587G + 114B) / 1000. White gives 255 and black gives 0. The
            // cast keeps the low 8 bits, so 255 is stored as the byte 0xFF that NV21 expects.
            data[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
        }
        return data;
    }

    private static ShadowActivity.IntentForResult forResult(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        do {
            // Each call consumes one launch, so launches skipped on the way to the match are gone.
            // Running out fails with the screen's name. Intents with no component are passed over.
            next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(screen.getSimpleName() + " not started", next);
        } while (next.intent.getComponent() == null || !screen.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        do {
            // Works the same as forResult, for launches made with startActivity.
            next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", next);
        } while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
