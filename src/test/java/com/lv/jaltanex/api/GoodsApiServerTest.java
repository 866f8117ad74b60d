/*
 * Runs a goods round trip against the stub server through the app's OauthApi, CircleApi and
 * GoodsApi calls, each awaited by ServerCall. The seeded company owner signs in by SMS code and is
 * stored locally, so later requests go out as that owner. An industry category is saved, then a
 * goods item with one SKU is added as JSON. The item must show off sale in the owner's list (code
 * 0) and be missing from the company details page (code 2). After the put call it must be first in
 * code 3 and present in code 2.
 */
package com.lv.jaltanex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyShopShopEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopDetailHomeEntity;
import com.lv.jaltanex.entity.ShopGuiGeInfoEntity;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.http.utils.ApiConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsApiServerTest {
    /** A company of the seed data (长沙利刃工具商行); its id is the owner's phone. */
    private static final String COMPANY = "13800000002";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Every list call shares these parameters, a first page of up to 20 rows for the company; only
     * code changes which list comes back.
     */
    private static HashMap<String, Object> shopPage(int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("page", 1);
        params.put("pageSize", 20);
        params.put("cpyid", COMPANY);
        return params;
    }

    /**
     * Returns SPU names in the server's order, so index 0 is the first entry of that list.
     */
    private static List<String> companyDetailNames(int code) throws Exception {
        String body = ServerCall.ok(l -> GoodsApi.CompanyDetails(l, shopPage(code)));
        JsonResponseEntity<ShopDetailHomeEntity> jt = new Gson().fromJson(body,
                new TypeToken<JsonResponseEntity<ShopDetailHomeEntity>>() { }.getType());
        return jt.data.getSpuList().stream().map(ShopInfoEntity::getName).collect(Collectors.toList());
    }

    @Test
    public void addedGoodsShowInCompanyDetailsOnceOnSale() throws Exception {
        HashMap<String, Object> login = new HashMap<>();
        login.put("phone", COMPANY);
        ServerCall.ok(l -> OauthApi.sendCode(l, login));
        // lastCode reads the code the stub server issued for this phone, so no SMS has to arrive.
        login.put("checkCode", StubServer.lastCode(COMPANY));
        JsonResponseEntity<RegisterEntity> signedIn = new Gson().fromJson(ServerCall.ok(l -> OauthApi.loginByCode(l, login)),
                new TypeToken<JsonResponseEntity<RegisterEntity>>() { }.getType());
        User owner = RegisterEntity.toUser(signedIn.data);
        // The seeded owner signs in with level 1, whereas a freshly registered phone gets 0 in
        // OauthApiServerTest.
        assertEquals(1, owner.getUserLevel());
        new DataHelperForUser().insertOrReplace(owner);
        HashMap<String, Object> industries = new HashMap<>();
        industries.put("cname", "工具");
        ServerCall.ok(l -> CircleApi.saveCategory(l, industries));

        // as UpdateShopActivity builds it; pictures already on the server keep their URLs
        String name = "冲击电钻 " + System.nanoTime();
        ShopInfoEntity spu = new ShopInfoEntity();
        spu.setName(name);
        spu.setBname("电钻");
        spu.setCaption("家装打孔");
        spu.setIntroduction("纯铜电机");
        // The description picture is a URL already on the server; the listing must give it back
        // unchanged.
        spu.setDescribes(ApiConfig.BASE_URL + "files/seed-g4d.png");
        spu.setCpyid(COMPANY);
        ShopGuiGeInfoEntity sku = new ShopGuiGeInfoEntity();
        sku.setRang("550W");
        sku.setColor("蓝色");
        sku.setImage(ApiConfig.BASE_URL + "files/seed-g4s.png");
        ShopAllInfoEntity goods = new ShopAllInfoEntity();
        goods.setSpu(spu);
        goods.setSkuList(new ArrayList<>(List.of(sku)));
        HashMap<String, Object> add = new HashMap<>();
        // The whole goods object, the SPU plus its SKU list, goes as one Gson JSON string under
        // "goods".
        add.put("goods", new Gson().toJson(goods));
        add.put("key", "0_1_1");
        ServerCall.ok(l -> GoodsApi.addGoods(l, add));

        // new goods wait off sale in the owner's list
        JsonResponseEntity<MyShopShopEntity> offSale = new Gson().fromJson(ServerCall.ok(l -> GoodsApi.pullGoodsList(l, shopPage(0))),
                new TypeToken<JsonResponseEntity<MyShopShopEntity>>() { }.getType());
        ShopInfoEntity added = offSale.data.getItems().stream().map(ShopAllInfoEntity::getSpu)
                .filter(s -> s.getName().equals(name)).findFirst().orElseThrow(AssertionError::new);
        // "0" is the off-sale mark that new goods carry before put.
        assertEquals("0", added.getIsMarketable());
        assertEquals(ApiConfig.BASE_URL + "files/seed-g4d.png", added.getDescribes());
        assertFalse(companyDetailNames(2).contains(name));

        HashMap<String, Object> put = new HashMap<>();
        put.put("spuId", added.getId());
        // put needs the id the server assigned, which is read back from the owner's listing.
        ServerCall.ok(l -> GoodsApi.put(l, put));
        List<String> newest = companyDetailNames(3);
        // Code 3 must list the item just put on sale first.
        assertEquals(name, newest.get(0));
        assertTrue(companyDetailNames(2).contains(name));
    }
}
