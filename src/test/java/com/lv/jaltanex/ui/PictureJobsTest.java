/*
 * Covers the picture flows around goods: picking photos on the description screen through the
 * permission screen and the PictureSelector gallery, previewing and deleting one, opening a goods
 * detail picture full screen, and saving a QR code on a long press. Screens are opened from a bare
 * host activity through UiHelp. The intents they start are read from Robolectric's queues and
 * built into activities by hand, and their results are passed back with receiveResult. The detail
 * test needs StubServer for goods data, and the layout helpers force a tall window so that list
 * rows exist before they are clicked.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.common.permission.PermissionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.CommentImageBottomAdapter;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.QRcodeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Picking photos, previewing and removing them, pictures full screen, saving one. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    /**
     * The order matters: the refusal answer pairs its two codes with these names in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void tearDown() {
        // Runs whatever a test left queued on the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // photos picked in the gallery fill the grid; the preview removes the one on screen
    @Test
    public void pickedPhotosFillTheGridAndThePreviewRemovesOne() {
        // With storage granted and mounted, the permission screen finishes at once with its
        // result, so no answer is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopDescribeActivity screen = describeScreen();
        screen.findViewById(R.id.rl_take_photo).performClick();
        answerPermissions(screen, false);

        ShadowActivity.IntentForResult gallery = started(screen, PictureSelectorActivity.class);
        // The gallery is started with the picker's own request code, which the screen checks when
        // the result returns.
        assertEquals(PictureConfig.CHOOSE_REQUEST, gallery.requestCode);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media("/sdcard/DCIM/a.jpg"), media("/sdcard/DCIM/b.jpg")))));
        GridView grid = screen.findViewById(R.id.gv_images);
        // Two picked photos give three cells, one more than the number of photos.
        assertEquals(3, grid.getAdapter().getCount());

        // tapping the second picture opens it in the preview; deleting it leaves the first
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = started(screen, SeeImageActivity.class).intent;
        SeeImageActivity see = Robolectric.buildActivity(SeeImageActivity.class, preview).setup().get();
        // The counter reads current over total, so 2/2 is the second of two photos.
        assertEquals("2/2", ((TextView) see.findViewById(R.id.tv_all_picture)).getText().toString());
        see.findViewById(R.id.iv_delete).performClick();
        assertEquals("1/1", ((TextView) see.findViewById(R.id.tv_all_picture)).getText().toString());
        // Deleting in the preview removes the photo from the grid behind it, leaving a.jpg alone
        // at position 0.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/sdcard/DCIM/a.jpg", ((CommentImageBottomAdapter) grid.getAdapter()).getItem(0).getLocal_path());
    }

    // without the storage permission the gallery does not open and the user is told why
    @Test
    public void refusedStorageShowsANotice() {
        ShopDescribeActivity screen = describeScreen();
        screen.findViewById(R.id.rl_take_photo).performClick();
        // Nothing was granted, so the permission screen asks and receives a denial for both
        // storage permissions.
        answerPermissions(screen, true);
        // The notice is shown as a toast as soon as the denial comes back.
        assertEquals("没有外部储存卡权限，请到设置-应用-权限中开启权限", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            assertNotEquals(PictureSelectorActivity.class.getName(), String.valueOf(next.intent.getComponent()));
        }
    }

    // a goods detail picture opens full screen at the tapped one
    @Test
    public void goodsPictureOpensFullScreen() {
        // The goods detail loads its data from the stub server.
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopDeDetailActivity(host, "g6");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Row 3 of the detail list holds the picture strip; it exists only once the data has
        // arrived and a layout pass has placed it.
        waitFor(() -> row(detail, 3) != null);
        RecyclerView pictures = row(detail, 3).findViewById(R.id.rv_content);
        layout(detail);
        // Clicks the view at position 1 of the picture strip.
        pictures.getLayoutManager().findViewByPosition(1).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeeImageStringActivity.class.getName(), intent.getComponent().getClassName());
        SeeImageStringActivity full = Robolectric.buildActivity(SeeImageStringActivity.class, intent).setup().get();
        assertEquals("1/1", ((TextView) full.findViewById(R.id.tv_all_picture)).getText().toString());
        // The full-screen intent carries the picture URLs as the images list, and the first ends
        // in the file served for goods g6.
        assertTrue(intent.getStringArrayListExtra("images").get(0).endsWith("/files/seed-g6d.png"));
    }

    // a long press on a QR code saves it to the gallery
    @Test
    public void longPressSavesTheCodeToTheGallery() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRcodeDialog dialog = new QRcodeDialog(host, R.style.notitle_dialog);
        // The dialog draws its QR code from this share URL.
        dialog.setData("https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_CPYID_x");
        dialog.show();
        dialog.findViewById(R.id.iv_code).performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving makes exactly one insert through the content resolver.
        assertEquals(1, shadowOf(host.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                shadowOf(host.getContentResolver()).getInsertStatements().get(0).getUri().toString().replaceAll("/\\d+$", ""));
    }

    // ---- helpers ----

    private static ShopDescribeActivity describeScreen() {
        ShopAllInfoEntity goods = new ShopAllInfoEntity();
        // An empty spu is set on the goods rather than left unset before the description screen is
        // opened with it.
        goods.setSpu(new ShopInfoEntity());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopDescribeActivity(host, goods);
        // The intent the host started is built into the real description screen.
        return Robolectric.buildActivity(ShopDescribeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Runs the permission screen the app started and hands its answer back. */
    private static void answerPermissions(Activity screen, boolean refuse) {
        ShadowActivity.IntentForResult asked = started(screen, PermissionActivity.class);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        if (refuse) {
            // Denies both storage permissions; -1 is PERMISSION_DENIED, one code for each name in
            // STORAGE.
            permission.onRequestPermissionsResult(0, STORAGE, new int[]{-1, -1});
        }
        // Either way the permission screen must have finished: at once when the permissions were
        // already granted, or after the denial.
        assertTrue(permission.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
    }

    /** The next start of that screen (the shadow's queue also holds earlier starts). */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        do {
            // Skips earlier starts of other screens and starts without a component; the assertion
            // fails if the queue runs out first.
            next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(next);
        } while (next.intent.getComponent() == null || !screen.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // The path and the compressed path point to the same file, marked compressed, so either
        // path gives the file passed in.
        media.setCompressPath(path);
        media.setCompressed(true);
        return media;
    }

    private static void layout(Activity activity) {
        // Runs pending posts first so the adapters have their data before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // A fixed 480 by 8000 window lays out a long list far enough that lower rows get views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 8000);
    }

    private static View row(Activity activity, int position) {
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Returns null while that row has no view, which waitFor treats as not yet loaded.
        return list.getLayoutManager().findViewByPosition(position);
    }
}
