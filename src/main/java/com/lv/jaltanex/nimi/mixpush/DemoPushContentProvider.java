package com.lv.jaltanex.nimi.mixpush;

import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;

/**
 * 自定义推送文案（云信替身不发推送，无事可做）
 */
public class DemoPushContentProvider implements CustomPushContentProvider {
}
