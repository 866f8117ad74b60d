/*
 * Resolves a city name to a city-and-province pair using a fixed JSON table held in this class. On
 * every call, getAddress parses that JSON with Gson into a fresh list. getEntity scans that list
 * for an exact city match and falls back to the table's first entry when nothing matches.
 */
package com.lv.jaltanex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.entity.AddressEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddressUtil {
    /**
     * The JSON is shaped like a response with flag, code, message and a data array of
     * city/province objects. getAddress keeps only the data field of the parsed result.
     */
    public final static String address = "{\"flag\": true,"
            + "\"code\": \"200\","
            + "\"message\": \"查询成功\","
            + "\"data\": [{\"city\": \"武汉\","
            + "\"province\": \"湖北省\"}, {"
            + "\"city\": \"长沙\","
            + "\"province\": \"湖南省\"}, {"
            + "\"city\": \"南昌\","
            + "\"province\": \"江西省\"}, {"
            + "\"city\": \"佛山\","
            + "\"province\": \"广东省\"}, {"
            + "\"city\": \"广州\","
            + "\"province\": \"广东省\"}, {"
            + "\"city\": \"中山\","
            + "\"province\": \"广东省\"}, {"
            + "\"city\": \"东莞\","
            + "\"province\": \"广东省\"}, {"
            + "\"city\": \"泉州\","
            + "\"province\": \"福建省\"}, {"
            + "\"city\": \"福州\","
            + "\"province\": \"福建省\"}, {"
            + "\"city\": \"厦门\","
            + "\"province\": \"福建省\"}, {"
            + "\"city\": \"贵阳\","
            + "\"province\": \"贵州省\""
            + "\t}, {"
            + "\t\"city\": \"南宁\","
            + "\t\"province\": \"广西省\"}, {"
            + "\"city\": \"温州\","
            + "\"province\": \"浙江省\"}, {"
            + "\"city\": \"杭州\","
            + "\"province\": \"浙江省\"}, {"
            + "\"city\": \"昆明\","
            + "\"province\": \"云南省\"}]}";

    /**
     * Matching uses equals, so it is exact and case-sensitive, and addr must not be null. The
     * first hit wins, and its values are copied into a new entity that the caller owns.
     */
    public static AddressEntity getEntity(String addr) {
        AddressEntity entity=new AddressEntity();
        ArrayList<AddressEntity> gps = getAddress();
        boolean hava=false;
        for (int i = 0; i < gps.size(); i++) {
            if (addr.equals(gps.get(i).getCity())) {
                hava=true;
                entity.setCity(gps.get(i).getCity());
                entity.setProvince(gps.get(i).getProvince());
                break;
            }
        }
        // With no match, the city and province fall back to the same pair as the first entry in
        // the table, so the result always has both fields set.
        if (!hava) {
            entity.setCity("武汉");
            entity.setProvince("湖北省");
        }
        return entity;
    }

    public static ArrayList<AddressEntity> getAddress() {
        ArrayList<AddressEntity> gps = new ArrayList<AddressEntity>();
        Gson gson = new Gson();
        Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<AddressEntity>>>() {
        }.getType();

        // The TypeToken keeps the generic element type, so Gson builds AddressEntity objects for
        // the data list instead of generic maps.
        JsonResponseEntity<ArrayList<AddressEntity>> response = gson.fromJson(address, jsonType);
        gps.clear();
        gps.addAll(response.data);
        return gps;
    }
}
