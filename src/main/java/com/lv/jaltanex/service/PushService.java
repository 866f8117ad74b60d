package com.lv.jaltanex.service;

import cn.jpush.android.service.JCommonService;

/**
 *  JPush Service
 */
public class PushService extends JCommonService { }
