package com.lv.jaltanex.event;

/**
 * 行业圈发帖成功，type 为要刷新的列表（0 全部，1 热门，2 精华，3 关注）
 */
public class PostSuccessEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
