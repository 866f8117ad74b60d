package com.lv.jaltanex.event;

/**
 * 删除某条厂商答案 更新uI事件
 */
public class DeleteCommentEvent {
}
