package com.lv.jaltanex.entity;

/**
 * 粉丝，字段同关注；status "1" 表示已回关
 */
public class MyFansEntity extends MyAttentionEntity {
}
