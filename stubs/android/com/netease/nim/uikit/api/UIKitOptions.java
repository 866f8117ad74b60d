// Stands in for the UIKit's options.
package com.netease.nim.uikit.api;

import com.lv.jaltanex.R;

public class UIKitOptions {
    public String appCacheDir;

    public int messageLeftBackground = R.drawable.nim_message_left_bg;

    public int messageRightBackground = R.drawable.nim_message_right_bg;
}
