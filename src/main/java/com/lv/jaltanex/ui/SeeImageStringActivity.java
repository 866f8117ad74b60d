package com.lv.jaltanex.ui;

/**
 * The goods pictures full screen: the same viewer and extras ("position", "images") as
 * ImageDetailActivity.
 */
public class SeeImageStringActivity extends ImageDetailActivity {
}
