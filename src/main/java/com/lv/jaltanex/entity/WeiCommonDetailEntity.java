package com.lv.jaltanex.entity;

/**
 * 微货圈评论详情，结构同 WeiCommentEntity
 */
public class WeiCommonDetailEntity extends WeiCommentEntity {
}
