package com.lv.jaltanex.event;

/**
 * 删除答案和问题之后  触发触发事件
 */
public class DeleteAnswerEvent {
}
