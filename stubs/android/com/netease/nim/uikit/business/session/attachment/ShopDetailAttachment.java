package com.netease.nim.uikit.business.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 商品详情消息：名称、图片、描述和打开地址
 */
public class ShopDetailAttachment implements MsgAttachment {
    private String productName;
    private String productImgUrl;
    private String productDescribe;
    private String productOpenUrl;

    public String getCMSYYProductName() {
        return productName;
    }

    public void setCMSYYProductName(String productName) {
        this.productName = productName;
    }

    public String getCMSYYProductImgUrl() {
        return productImgUrl;
    }

    public void setCMSYYProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getCMSYYProductDescribe() {
        return productDescribe;
    }

    public void setCMSYYProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public String getCMSYYProductOpenUrl() {
        return productOpenUrl;
    }

    public void setCMSYYProductOpenUrl(String productOpenUrl) {
        this.productOpenUrl = productOpenUrl;
    }
}
