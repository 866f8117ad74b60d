package com.netease.nim.uikit.business.session.attachment;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 商品卡片：打开单聊时带入，只显示给自己；container 由聊天界面注入
 */
public class ShopAttachment implements MsgAttachment, Serializable {
    private String url;
    private String title;
    private int want;
    private String accid;
    private String id;
    private transient Container container;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWant() {
        return want;
    }

    public void setWant(int want) {
        this.want = want;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }
}
