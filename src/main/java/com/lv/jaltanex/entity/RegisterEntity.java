package com.lv.jaltanex.entity;

import com.lv.jaltanex.dao.entity.User;

/**
 * Holds a user's account, profile and counter fields, all private and with no accessors. The
 * static toUser method is how these values are turned into a User object.
 */
public class RegisterEntity {

    private String token;
    private long lastLoginTime;
    private String password;
    private String sex;
    private String phone;
    private String birthday;
    private int userLevel;
    private String cpyid;
    private String nickName;
    private String isqq;
    private String headPic;
    private String iswx;
    private String accid;
    private long created;
    private String circleCategorys;
    private int collectionnum;
    private String status;
    private int myfoucsnum;
    private int historynum;
    private int myfansnum;
    private String introduce;

    /**
     * Builds a new User on every call and copies the fields across one setter at a time. It reads
     * entity's private fields directly, which works because it is declared in the same class. A
     * null entity throws NullPointerException at the first field read. Strings are passed by
     * reference, and numbers such as created and lastLoginTime are copied by value.
     */
    public static User toUser(RegisterEntity entity) {
        User user = new User();
        user.setPhone(entity.phone);
        user.setAccid(entity.accid);
        user.setPassword(entity.password);
        user.setCreated(entity.created);
        user.setNickName(entity.nickName);
        user.setHeadPic(entity.headPic);
        user.setSex(entity.sex);
        user.setLastLoginTime(entity.lastLoginTime);
        user.setUserLevel(entity.userLevel);
        user.setBirthday(entity.birthday);
        user.setIswx(entity.iswx);
        user.setIsqq(entity.isqq);
        user.setCpyid(entity.cpyid);
        user.setToken(entity.token);
        user.setCircleCategorys(entity.circleCategorys);
        user.setMyfoucsnum(entity.myfoucsnum);
        user.setCollectionnum(entity.collectionnum);
        user.setHistorynum(entity.historynum);
        user.setMyfansnum(entity.myfansnum);
        user.setHistorynum(entity.historynum);
        user.setIntroduce(entity.introduce);
        user.setStatus(entity.status);
        return user;
    }

}
