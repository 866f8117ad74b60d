/*
 * Carries one int type: only 1 means added, and any other value means removed.
 */
package com.lv.jaltanex.event;

/**
 * 行业圈评论详情：回复成功（type 1 新增，否则删除）
 */
public class AnswerSucessEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
