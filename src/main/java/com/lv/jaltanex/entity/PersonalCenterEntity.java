/*
 * Pairs a User record with a list of IndustryCircleEntity posts for a profile screen. Both fields
 * are read-only and stay null until filled.
 */
package com.lv.jaltanex.entity;

import com.lv.jaltanex.dao.entity.User;

import java.util.List;

/**
 * 个人主页：用户（status "1" 表示已关注）+ 他关注的帖子
 */
public class PersonalCenterEntity {

    private User user;
    private List<IndustryCircleEntity> movementsList;

    public User getUser() {
        return user;
    }

    public List<IndustryCircleEntity> getMovementsList() {
        return movementsList;
    }
}
