// Stands in for ImmersionBar 2.x (com.gyf.barlibrary): collects the chain and hands it on to the served com.gyf.immersionbar 3.x.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private boolean darkIcon;
    private boolean keyboard;
    private OnKeyboardListener keyboardListener;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        this.darkIcon = darkIcon;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean keyboard) {
        this.keyboard = keyboard;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(activity)
                .statusBarDarkFont(darkFont).navigationBarDarkIcon(darkIcon).keyboardEnable(keyboard);
        if (keyboardListener != null) bar.setOnKeyboardListener(keyboardListener);
        bar.init();
    }

    // 3.x releases an activity's bar itself when the activity is destroyed
    public void destroy() {
    }
}
