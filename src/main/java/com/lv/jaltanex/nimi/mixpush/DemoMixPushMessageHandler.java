package com.lv.jaltanex.nimi.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * 第三方推送消息处理（云信替身没有第三方推送，无事可做）
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {
}
