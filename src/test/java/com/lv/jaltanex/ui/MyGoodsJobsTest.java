/*
 * Drives the goods publish screen UpdateShopActivity and the screens it opens for specs,
 * sub-category, labels, description and caption under Robolectric, reusing MyCompanyJobsTest's
 * sign-in, tap, pick and server helpers. The publish screen lives in two fields: open builds it,
 * sub taps one of its rows, builds the started screen and then pauses and stops the publish
 * screen, and back restarts and resumes it. That way the publish screen sees what the sub-screen
 * saved, as on a real return. Published goods are read back from the owner's off-sale list and
 * removed with realDelete.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.MyCompanyJobsTest.OWNER;
import static com.lv.jaltanex.ui.MyCompanyJobsTest.map;
import static com.lv.jaltanex.ui.MyCompanyJobsTest.pick;
import static com.lv.jaltanex.ui.MyCompanyJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.fragment.MeCompanyHomeFragment;
import com.lv.jaltanex.fragment.MeCompanyListFragment;
import com.lv.jaltanex.widget.linkbar.LineBreakLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Publishing and editing goods with their specs, labels, sub-category, caption and pictures. */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsJobsTest {

    /**
     * Set by open in every test that uses it; sub and back drive this controller's lifecycle, so
     * open or openNew must run before them.
     */
    private ActivityController<UpdateShopActivity> controller;
    private UpdateShopActivity shop;

    @Before
    public void setUp() throws Exception {
        // Reuses the company test's sign-in and storage setup.
        new MyCompanyJobsTest().setUp();
    }

    // a picture, name, spec, sub-category and previewed description publish goods that wait off sale; goods publish without a description too
    @Test
    public void newGoodsArePublished() throws Exception {
        CompanyManageActivity manage = MyCompanyJobsTest.manage(0);
        // The home tab's ll_update_shop starts the publish screen, which open then builds from the
        // recorded intent.
        tap(MyCompanyJobsTest.fragment(manage, MeCompanyHomeFragment.class).getView().findViewById(R.id.ll_update_shop));
        open(manage);
        // iv_firt_add asks for the main picture; once it arrives, rl_no_empty shows.
        tap(shop.findViewById(R.id.iv_firt_add));
        pick(shop, picture("main"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_no_empty).getVisibility());
        String name = "LED筒灯 " + System.nanoTime();
        ((EditText) shop.findViewById(R.id.et_shop_name)).setText(name);
        addSpec("5W", R.id.rl_color_three);

        // The sub-category choices load from the server, hence the wait for the bar to get
        // children.
        LineBreakLayout bar = screen(R.id.ll_shop_millet, ShopMilletActivity.class).findViewById(R.id.lineBreakLayout);
        waitFor(() -> bar.getChildCount() > 0);
        tap(text(bar, "LED灯泡"));
        back();
        ShopDescribeActivity describe = screen(R.id.ll_shop_describe, ShopDescribeActivity.class);
        tap(describe.findViewById(R.id.rl_take_photo));
        String path = picture("describe");
        pick(describe, path);
        // tv_see starts the preview with the picked pictures under images; the first one's
        // compress path is the temp file.
        tap(describe.findViewById(R.id.tv_see));
        Intent preview = shadowOf(describe).getNextStartedActivity();
        assertEquals(ShopImageSeeActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, ((LocalMedia) preview.getParcelableArrayListExtra("images").get(0)).getCompressPath());
        tap(describe.findViewById(R.id.tv_sure));
        back();
        assertEquals("LED灯泡", shown(shop, R.id.tv_shop_millet));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_shop_describe).getVisibility());

        // iv_bottom publishes, and the screen closes once that succeeds. New goods land off sale,
        // so goods() finds them in the off-sale list with isMarketable "0", and every picture
        // field holds an uploaded URL.
        tap(shop.findViewById(R.id.iv_bottom));
        waitFor(shop::isFinishing);
        JsonObject goods = goods(name);
        JsonObject spu = goods.getAsJsonObject("spu");
        assertEquals("0", spu.get("isMarketable").getAsString());
        assertEquals("LED灯泡", spu.get("bname").getAsString());
        assertTrue(spu.get("images").getAsString().startsWith("http"));
        assertTrue(spu.get("describes").getAsString().startsWith("http"));
        // skus joins rang and color, so the one spec of 5W with rl_color_three reads [5W 白色].
        assertEquals("[5W 白色]", skus(goods));
        assertTrue(goods.getAsJsonArray("skuList").get(0).getAsJsonObject().get("image").getAsString().startsWith("http"));
        call(l -> GoodsApi.realDelete(l, map("spuId", spu.get("id").getAsString())));

        // goods whose description was never opened publish without description pictures
        openNew();
        ((EditText) shop.findViewById(R.id.et_shop_name)).setText(name + " 无描述");
        // These goods never open the description screen, so describes comes back as an empty
        // string.
        addSpec("3W", R.id.rl_color_three);
        LineBreakLayout millets = screen(R.id.ll_shop_millet, ShopMilletActivity.class).findViewById(R.id.lineBreakLayout);
        waitFor(() -> millets.getChildCount() > 0);
        tap(text(millets, "LED灯泡"));
        back();
        tap(shop.findViewById(R.id.iv_bottom));
        waitFor(shop::isFinishing);
        JsonObject plain = goods(name + " 无描述").getAsJsonObject("spu");
        assertEquals("", plain.get("describes").getAsString());
        call(l -> GoodsApi.realDelete(l, map("spuId", plain.get("id").getAsString())));
    }

    // goods open prefilled from the list; a spec edit replaces the old spec on the server
    @Test
    public void editedGoodsReplaceTheirSpec() throws Exception {
        String name = "LED吸顶灯 " + System.nanoTime();
        String id = MyCompanyJobsTest.addGoods(name);
        // Records whether /sdcard existed beforehand, so the finally block removes it only when
        // this test created it.
        boolean sdcard = new File("/sdcard").exists();
        try {
            CompanyManageActivity manage = MyCompanyJobsTest.manage(1);
            View list = MyCompanyJobsTest.fragment(manage, MeCompanyListFragment.class).getView();
            waitFor(() -> MyCompanyJobsTest.row(list, name) != null);
            tap(MyCompanyJobsTest.row(list, name).findViewById(R.id.tv_edit));
            open(manage);
            EditText title = shop.findViewById(R.id.et_shop_name);
            assertEquals(name, title.getText().toString());
            // The caption shown is the one addGoods sent.
            assertEquals("节能省电", shown(shop, R.id.tv_introduce));
            assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_shop_guige).getVisibility());
            title.setText(name + " 升级版");

            ActivityController<AddShopStyleActivity> styles = sub(R.id.ll_shop_style, AddShopStyleActivity.class);
            AddShopStyleActivity specs = styles.get();
            // Finds the 9W text, climbs to its list row and taps that row's delete. The dialog is
            // confirmed with tv_ds_right, and ll_no_data then shows that the list is empty.
            tap(row(text(specs.findViewById(R.id.rv_content), "9W")).findViewById(R.id.tv_delete));
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("是否删除该条规格", shown(confirm, R.id.tv_ds_content));
            tap(confirm.findViewById(R.id.tv_ds_right));
            assertEquals(View.VISIBLE, specs.findViewById(R.id.ll_no_data).getVisibility());
            // The two-argument addSpec works on the spec list that sub already opened, instead of
            // opening a new one.
            addSpec(styles, "12W", R.id.rl_color_sevev);
            tap(specs.findViewById(R.id.iv_back));
            back();

            tap(shop.findViewById(R.id.iv_bottom));
            waitFor(shop::isFinishing);
            JsonObject goods = goods(name + " 升级版");
            // The same id proves the edit updated the existing goods rather than adding new ones.
            assertEquals(id, goods.getAsJsonObject("spu").get("id").getAsString());
            // Only the new spec remains: the old 9W entry is gone on the server too.
            assertEquals("[12W 红色]", skus(goods));
        } finally {
            if (!sdcard && new File("/sdcard").exists()) {
                // the placeholder files the edit writes for pictures already online
                try (Stream<Path> files = Files.walk(Paths.get("/sdcard"))) {
                    // Reverse order sorts children before their parents, so each directory is
                    // already empty when it is deleted.
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
            call(l -> GoodsApi.realDelete(l, map("spuId", id)));
        }
    }

    // a new label is saved for the company and can be unticked; ticked labels become the goods' labels; edit mode deletes
    @Test
    public void labelsAreSavedChosenAndDeleted() throws Exception {
        openNew();
        ShopLabelActivity labels = screen(R.id.ll_shop_label, ShopLabelActivity.class);
        RecyclerView rows = labels.findViewById(R.id.rv_content);
        // The seed label 质保三年 comes from the server, so its arrival marks the list as loaded.
        waitFor(() -> text(rows, "质保三年") != null);
        // The remainder keeps the label short while still varying it between runs.
        String label = "防水" + (System.nanoTime() % 10000);
        ((EditText) labels.findViewById(R.id.et_label)).setText(label);
        tap(labels.findViewById(R.id.tv_save));
        waitFor(() -> text(rows, label) != null);
        assertTrue(companyLabels().contains(label));
        // The saved label starts ticked, so this tap unticks it and the next ticks 质保三年; after
        // returning, only 质保三年 is shown.
        tap(row(text(rows, label)));
        tap(row(text(rows, "质保三年")));
        tap(labels.findViewById(R.id.iv_back));
        back();
        assertEquals("质保三年", shown(shop, R.id.tv_shop_label));

        labels = screen(R.id.ll_shop_label, ShopLabelActivity.class);
        RecyclerView again = labels.findViewById(R.id.rv_content);
        waitFor(() -> text(again, label) != null);
        // In edit mode a tap marks the label for deletion. tv_delete asks first, and after
        // confirming, the server list loses this label but keeps 质保三年.
        tap(labels.findViewById(R.id.tv_edit));
        tap(row(text(again, label)));
        tap(labels.findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除这些标签", shown(confirm, R.id.tv_ds_content));
        tap(confirm.findViewById(R.id.tv_ds_right));
        waitFor(() -> text(again, label) == null);
        assertFalse(companyLabels().contains(label));
        assertTrue(companyLabels().contains("质保三年"));
    }

    // the search finds a sub-category of the company's industry; a new one is saved by its own button
    @Test
    public void subCategoryIsSearchedOrSaved() throws Exception {
        openNew();
        ShopMilletActivity millet = screen(R.id.ll_shop_millet, ShopMilletActivity.class);
        ((EditText) millet.findViewById(R.id.et_millet)).setText("投光");
        // Typing 投光 searches the company's industry, and rv_search fills with the matches; the
        // wait covers that round trip.
        RecyclerView found = millet.findViewById(R.id.rv_search);
        waitFor(() -> text(found, "LED投光灯") != null);
        tap(row(text(found, "LED投光灯")));
        back();
        assertEquals("LED投光灯", shown(shop, R.id.tv_shop_millet));

        millet = screen(R.id.ll_shop_millet, ShopMilletActivity.class);
        ((EditText) millet.findViewById(R.id.et_millet)).setText("太阳能路灯");
        // tv_save adds the typed sub-category to the bar at once; leaving by the arrow then
        // returns it as the chosen one.
        tap(millet.findViewById(R.id.tv_save));
        assertNotNull(text(millet.findViewById(R.id.lineBreakLayout), "太阳能路灯"));
        tap(millet.findViewById(R.id.iv_back));
        back();
        assertEquals("太阳能路灯", shown(shop, R.id.tv_shop_millet));

        // leaving by the arrow without saving keeps the one chosen
        millet = screen(R.id.ll_shop_millet, ShopMilletActivity.class);
        tap(millet.findViewById(R.id.iv_back));
        back();
        assertEquals("太阳能路灯", shown(shop, R.id.tv_shop_millet));
    }

    // the caption is written on its own screen and shown on the publish screen
    @Test
    public void captionIsWritten() throws Exception {
        openNew();
        ShopIntroduceActivity caption = screen(R.id.ll_shop_introduce, ShopIntroduceActivity.class);
        ((EditText) caption.findViewById(R.id.et_introduce)).setText("  IP65防水 三年质保 ");
        // The screen trims the text and finishes straight away; the publish screen shows the
        // caption without its outer spaces.
        tap(caption.findViewById(R.id.tv_submit));
        assertTrue(caption.isFinishing());
        back();
        assertEquals("IP65防水 三年质保", shown(shop, R.id.tv_introduce));
    }

    // rules: goods need a name, a spec (with a picture and a text) and a sub-category; a caption cannot be empty
    @Test
    public void goodsNeedNameSpecSubCategoryAndCaption() throws Exception {
        openNew();
        // The checks run in a fixed order, one toast at a time: name, then spec, then
        // sub-category.
        tap(shop.findViewById(R.id.iv_bottom));
        assertEquals("请填写商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) shop.findViewById(R.id.et_shop_name)).setText("LED灯带");
        tap(shop.findViewById(R.id.iv_bottom));
        assertEquals("请上传商品规格", ShadowToast.getTextOfLatestToast());

        AddShopStyleActivity specs = screen(R.id.ll_shop_style, AddShopStyleActivity.class);
        tap(specs.findViewById(R.id.iv_add));
        // Built straight from the spec list's recorded start, since only one spec screen is needed
        // here.
        ShopStyleActivity spec = started(specs, ShopStyleActivity.class).get();
        tap(spec.findViewById(R.id.iv_submit));
        // Inside the spec screen the picture is checked before the text, and the screen stays open
        // until both are there.
        assertEquals("请选择商品图片", ShadowToast.getTextOfLatestToast());
        tap(spec.findViewById(R.id.iv_add_picture));
        pick(spec, picture("spec"));
        tap(spec.findViewById(R.id.iv_submit));
        assertEquals("请填写商品规格", ShadowToast.getTextOfLatestToast());
        assertFalse(spec.isFinishing());
        ((EditText) spec.findViewById(R.id.et_shop_style)).setText("5米");
        tap(spec.findViewById(R.id.iv_submit));
        assertTrue(spec.isFinishing());
        tap(specs.findViewById(R.id.iv_back));
        back();
        tap(shop.findViewById(R.id.iv_bottom));
        assertEquals("请选择商品小类", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.isFinishing());

        ShopIntroduceActivity caption = screen(R.id.ll_shop_introduce, ShopIntroduceActivity.class);
        ((EditText) caption.findViewById(R.id.et_introduce)).setText("   ");
        tap(caption.findViewById(R.id.tv_submit));
        assertEquals("请填写商品简介", ShadowToast.getTextOfLatestToast());
        assertFalse(caption.isFinishing());
    }

    // ---- helpers ----

    /** The publish screen for new goods, as the management home opens it. */
    private void openNew() {
        // A bare Activity plays the management home, and UiHelp records the publish screen's start
        // with fresh company data.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.lv.jaltanex.utils.UiHelp.showUpdateShopActivity(home, MyCompanyJobsTest.company());
        open(home);
    }

    private void open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UpdateShopActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, and the controller is kept for
        // sub and back.
        controller = Robolectric.buildActivity(UpdateShopActivity.class, intent).setup();
        shop = controller.get();
    }

    /** Taps a row of the publish screen and opens the screen it starts; the publish screen stops meanwhile. */
    private <T extends Activity> T screen(int row, Class<T> type) throws Exception {
        return sub(row, type).get();
    }

    private <T extends Activity> ActivityController<T> sub(int row, Class<T> type) throws Exception {
        // The sub-screen is built and resumed before the publish screen is paused and stopped. The
        // controller is returned so callers can also pause and restart the sub-screen.
        tap(shop.findViewById(row));
        ActivityController<T> screen = started(shop, type);
        controller.pause().stop();
        return screen;
    }

    private void back() {
        // Valid only after sub has stopped the publish screen: restart, start and resume bring it
        // back to the foreground.
        controller.restart().start().resume();
    }

    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Takes the next recorded plain start, fails when it targets another screen, and sets up
        // the target from that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Adds a spec with a picture, a text and a colour through the spec list of the publish screen. */
    private void addSpec(String text, int colour) throws Exception {
        // The spec list must be empty here, so this helper suits goods that have no spec yet.
        ActivityController<AddShopStyleActivity> specs = sub(R.id.ll_shop_style, AddShopStyleActivity.class);
        assertEquals(View.VISIBLE, specs.get().findViewById(R.id.ll_no_data).getVisibility());
        addSpec(specs, text, colour);
        tap(specs.get().findViewById(R.id.iv_back));
        back();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_shop_guige).getVisibility());
    }

    private static void addSpec(ActivityController<AddShopStyleActivity> specs, String text, int colour) throws Exception {
        tap(specs.get().findViewById(R.id.iv_add));
        ShopStyleActivity spec = started(specs.get(), ShopStyleActivity.class).get();
        // The spec list is stopped while the spec screen is in front and restarted after it
        // closes; the new spec must then appear in the list.
        specs.pause().stop();
        tap(spec.findViewById(R.id.iv_add_picture));
        pick(spec, picture("spec"));
        ((EditText) spec.findViewById(R.id.et_shop_style)).setText(text);
        // ll_more_color opens the wider colour choice before the colour view is tapped.
        tap(spec.findViewById(R.id.ll_more_color));
        tap(spec.findViewById(colour));
        tap(spec.findViewById(R.id.iv_submit));
        assertTrue(spec.isFinishing());
        specs.restart().start().resume();
        assertNotNull(text(specs.get().findViewById(R.id.rv_content), text));
    }

    static String picture(String name) throws Exception {
        // Writes seven bytes that begin like a PNG header into a temp file removed when the JVM
        // exits; the absolute path is what pick hands back.
        File file = Files.createTempFile(name, ".png").toFile();
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file.getAbsolutePath();
    }

    /** The goods of the owner's off-sale list with that name. */
    private static JsonObject goods(String name) {
        // Scans the first 100 off-sale goods by exact name; if none match, it throws
        // AssertionError.
        for (var item : MyCompanyJobsTest.items(call(l -> GoodsApi.pullGoodsList(l, map("page", 1, "pageSize", 100, "cpyid", OWNER))))) {
            if (item.getAsJsonObject().getAsJsonObject("spu").get("name").getAsString().equals(name)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no goods " + name);
    }

    private static String skus(JsonObject goods) {
        List<String> skus = new ArrayList<>();
        // Each sku becomes rang and color joined by a space, and List.toString adds the brackets:
        // one sku gives [12W 红色].
        goods.getAsJsonArray("skuList").forEach(k -> skus.add(k.getAsJsonObject().get("rang").getAsString() + " " + k.getAsJsonObject().get("color").getAsString()));
        return skus.toString();
    }

    private static String shown(Object in, int id) {
        // Takes an Activity or a Dialog; any other object throws ClassCastException.
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id))).getText().toString();
    }

    private static String companyLabels() {
        // Returns data as raw JSON text, so contains also matches a label that only appears inside
        // a longer one.
        return JsonParser.parseString(call(l -> GoodsApi.findIntroduction(l, map("cpyid", OWNER)))).getAsJsonObject().get("data").toString();
    }

    /** The shown TextView with exactly that text, after laying out. */
    static TextView text(View parent, String text) {
        // Lays the window out first, then searches parent and everything below it.
        MyCompanyJobsTest.layout(parent);
        return find(parent, text);
    }

    private static TextView find(View view, String text) {
        // Searches depth first in child order and returns the first visible exact match; a hidden
        // view is never returned.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(View view) {
        // Climbs parents until the view is a direct child of a RecyclerView, which is the list
        // row; the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
