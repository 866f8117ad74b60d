/*
 * A text span that draws one emoji character as a square drawable loaded from a resource id.
 */
package com.lv.jaltanex.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

/**
 * 以图片显示一个表情字符
 */
public class EmojiconSpan extends DynamicDrawableSpan {

    private final Context mContext;
    /**
     * Package-visible so that EmojiManager can map each span back to its image.
     */
    final int mResourceId;
    /**
     * The side length in pixels, used for both width and height.
     */
    private final int mSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size, int alignment, int textSize) {
        super(alignment);
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
    }

    /**
     * Loaded on first use, size x size; DynamicDrawableSpan places it by the alignment.
     */
    @Override
    public Drawable getDrawable() {
        // The drawable is cached, so the resource is read once and every later draw reuses it.
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(mContext, mResourceId);
            mDrawable.setBounds(0, 0, mSize, mSize);
        }
        return mDrawable;
    }
}
