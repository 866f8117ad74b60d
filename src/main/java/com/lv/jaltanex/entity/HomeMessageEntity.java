package com.lv.jaltanex.entity;

/**
 * Carries a single public int state, which is 0 until assigned.
 */
public class HomeMessageEntity {

    public int state;
}
