package com.lv.jaltanex.event;

/**
 * 商品评论后刷新数据
 */
public class ShopCommentPostEvent {
}
