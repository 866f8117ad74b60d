package com.lv.jaltanex.event;

/**
 * 消息中心----互动消息  全部设置未已读
 */
public class HudongMessageClickEvent {
}
