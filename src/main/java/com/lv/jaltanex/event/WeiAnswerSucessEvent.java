/*
 * Bundles one reply change for the comment detail list: type picks the branch, entity is the reply
 * to insert and position is the row to remove. Fields that are never set stay 0 or null.
 */
package com.lv.jaltanex.event;

import com.lv.jaltanex.entity.WeiCommonCommonEntity;

/**
 * 微货圈评论详情：回复成功（type 1 新增 entity，否则删除 position）
 */
public class WeiAnswerSucessEvent {

    private int type;
    private int position;
    private WeiCommonCommonEntity entity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public WeiCommonCommonEntity getEntity() {
        return entity;
    }

    public void setEntity(WeiCommonCommonEntity entity) {
        this.entity = entity;
    }
}
