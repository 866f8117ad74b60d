/*
 * Robolectric tests that open the picture viewers and the picked-picture preview through the
 * UiHelp launch helpers, then check what each screen shows. UiTestSupport.open gives the lambda a
 * host to start the screen from and returns the started activity. The counter helper reads the
 * "n/total" label that the viewers keep in step with their pager.
 */
package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

    /**
     * Three entries give the counter a total of 3, and index 1 is a middle page, so an opening
     * position that followed the tapped index could not be mistaken for a default of the first
     * page.
     */
    private final ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:9007/jaltanex/files/a.png",
            "http://127.0.0.1:9007/jaltanex/files/b.png", "http://127.0.0.1:9007/jaltanex/files/c.png"));

    // the viewers open at the tapped picture and count along as the pages turn
    @Test
    public void viewersStartAtTheTappedPicture() throws Exception {
        ImageDetailActivity detail = UiTestSupport.open(ImageDetailActivity.class, host -> UiHelp.showImageDetailActivity(host, 1, urls));
        ViewPager pager = detail.findViewById(R.id.vp_images);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: pager index 1 out of 3 pictures shows "2/3".
        assertEquals("2/3", counter(detail));
        pager.setCurrentItem(2);
        assertEquals("3/3", counter(detail));

        SeeImageStringActivity goods = UiTestSupport.open(SeeImageStringActivity.class, host -> UiHelp.showSeeImageStringActivity(host, 0, urls));
        // Passing this screen to counter compiles only because SeeImageStringActivity is an
        // ImageDetailActivity, so it is read through the same counter view id.
        assertEquals("1/3", counter(goods));
    }

    // the preview lists every picked picture
    @Test
    public void previewListsThePickedPictures() throws Exception {
        final ArrayList<LocalMedia> images = new ArrayList<>();
        // The adapter must report one row per picked item, which is 2 here, each with its own
        // compress path.
        for (int i = 0; i < 2; i++) {
            LocalMedia media = new LocalMedia();
            media.setCompressPath("/sdcard/describe" + i + ".jpg");
            images.add(media);
        }
        ShopImageSeeActivity preview = UiTestSupport.open(ShopImageSeeActivity.class, host -> UiHelp.showShopImageSeeActivity(host, images));
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    private static String counter(ImageDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_all_picture)).getText().toString();
    }
}
