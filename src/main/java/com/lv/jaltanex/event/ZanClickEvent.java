package com.lv.jaltanex.event;

/**
 *厂家界面点赞 更新假货列表 点赞数
 */
public class ZanClickEvent {
}
