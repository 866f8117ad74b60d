package com.lv.jaltanex.event;

/**
 * 刷新假货列表
 */
public class PostWeiHuoSucessEvent {
}
