package com.lv.jaltanex.event;

/**
 * 删除商铺评论
 */
public class ShopCommentDeleteAnswerEvent {
}
