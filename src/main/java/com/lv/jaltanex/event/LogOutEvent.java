package com.lv.jaltanex.event;

/**
 * 退出登录
 */
public class LogOutEvent {
}
