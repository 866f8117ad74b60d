/*
 * Holds one daily recommendation: text, image url and time, plus cpyId and spuId, which decide
 * where a tap leads. For example, an empty cpyId with spuId set opens that product, while any
 * non-empty cpyId opens the company.
 */
package com.lv.jaltanex.entity;

/**
 * 每日推荐：cpyId 为空时跳商品 spuId，否则跳公司
 */
public class TodayMessageEntity {

    private String name;
    private String caption;
    private String url;
    private long time;
    private String cpyId;
    private String spuId;

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public String getCpyId() {
        return cpyId;
    }

    public String getSpuId() {
        return spuId;
    }
}
