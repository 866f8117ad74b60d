package com.lv.jaltanex.event;

/**
 * 假货中删除自己的回复   UI进行相应处理
 */
public class WeiCommentDeleteAnswerEvent {
}
