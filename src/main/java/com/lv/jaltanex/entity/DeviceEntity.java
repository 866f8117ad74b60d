package com.lv.jaltanex.entity;

/**
 * Three public string fields, read and written directly without accessors.
 */
public class DeviceEntity {

    public String imei;
    public String mac;
    public String serial;
}
