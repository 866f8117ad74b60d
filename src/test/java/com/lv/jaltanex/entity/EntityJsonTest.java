/*
 * Checks that the goods-detail and company entities map the server's JSON through Gson, and that
 * the company entity survives an Android Parcel round trip. The first test parses a wrapped
 * response and turns its generic data into a ShopDetailInfoEntity, then checks fields in nested
 * objects and lists. The second parses a company, writes it to a Parcel and reads back a copy.
 */
package com.lv.jaltanex.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
public class EntityJsonTest {

    /**
     * Keys follow the server's spelling, including "bannner", and the entity must use the same
     * names for Gson to fill the fields. saleNum and commentNum are JSON numbers, while
     * isMarketable and status are strings.
     */
    private static final String GOODS_DETAILS = "{\"flag\":true,\"code\":\"200\",\"message\":\"ok\",\"data\":{"
            + "\"bannner\":[{\"image\":\"http://h/b.jpg\"}],"
            + "\"goods\":{\"spu\":{\"id\":\"g1\",\"name\":\"钳子\",\"images\":\"a,b\",\"introduction\":\"x;y\","
            + "\"describes\":\"d\",\"isMarketable\":\"1\",\"status\":\"0\",\"saleNum\":3,\"commentNum\":2},"
            + "\"skuList\":[{\"name\":\"大 红\",\"image\":\"http://h/k.jpg\"}]},"
            + "\"company\":{\"id\":\"13800000001\",\"cpname\":\"五金\",\"cname\":\"工具\",\"accid\":\"acc1\"},"
            + "\"shell\":{\"url\":\"http://h/s\"},"
            + "\"microCommentGrandpa\":{},"
            + "\"recommended\":[{\"id\":\"g2\",\"saleNum\":1}]}}";

    @Test
    public void goodsDetailsKeepTheServerFieldNames() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the full generic type, so Gson knows which
        // class to build for data.
        Type type = new TypeToken<JsonResponseEntity<ShopDetailInfoEntity>>() {
        }.getType();
        JsonResponseEntity<ShopDetailInfoEntity> jt = gson.fromJson(GOODS_DETAILS, type);
        // Serialising jt.data back to JSON and parsing it with the concrete class produces the
        // typed entity that the assertions read.
        ShopDetailInfoEntity entity = gson.fromJson(gson.toJson(jt.data), ShopDetailInfoEntity.class);

        assertEquals("http://h/b.jpg", entity.getBannner().get(0).getImage());
        assertEquals("1", entity.getGoods().getSpu().getIsMarketable());
        assertEquals(3, entity.getGoods().getSpu().getSaleNum());
        assertEquals(2, entity.getGoods().getSpu().getCommentNum());
        assertEquals("大 红", entity.getGoods().getSkuList().get(0).getName());
        assertEquals("acc1", entity.getCompany().getAccid());
        assertEquals("http://h/s", entity.getShell().getUrl());
        // The empty object still gives a non-null entity, with its id left null.
        assertNull(entity.getMicroCommentGrandpa().getId());
        assertEquals("g2", entity.getRecommended().get(0).getId());
        // Writing the data back out keeps the "bannner" key unchanged.
        assertTrue(gson.toJson(jt.data).contains("\"bannner\""));
    }

    @Test
    public void companyCrossesAnIntentParcel() {
        CompanyInfoEntity company = new Gson().fromJson("{\"id\":\"13800000001\",\"cpname\":\"五金\",\"adress\":\"武汉\","
                + "\"created\":1700000000000,\"attentionNum\":7,\"status\":\"1\",\"shell\":{\"url\":\"http://h/s\"}}",
                CompanyInfoEntity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(company, 0);
        // Rewinds to the start; without this, readParcelable would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        // The class loader lets the parcel find the entity's creator when it rebuilds the copy.
        CompanyInfoEntity copy = parcel.readParcelable(CompanyInfoEntity.class.getClassLoader());
        parcel.recycle();

        assertEquals("五金", copy.getCpname());
        assertEquals("武汉", copy.getAdress());
        assertEquals(1700000000000L, copy.getCreated());
        assertEquals(7, copy.getAttentionNum());
        assertEquals("1", copy.getStatus());
        assertEquals("http://h/s", copy.getShell().getUrl());
    }
}
