package com.lv.jaltanex.widget.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;

import com.lv.jaltanex.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表情面板的表情：文字与图片，在Application中初始化
 */
public class EmojiManager {

    private static final List<String> EMOJIS = new ArrayList<>();
    private static final List<Integer> ICONS = new ArrayList<>();

    /**
     * Takes the R.mipmap.uXXXX images in code point order and keeps each one EmojiconHandler
     * draws for the character U+XXXX.
     */
    public static void init(Context context) {
        List<Integer> codes = new ArrayList<>();
        for (Field field : R.mipmap.class.getFields()) {
            if (field.getName().matches("u[0-9a-f]+")) {
                codes.add(Integer.parseInt(field.getName().substring(1), 16));
            }
        }
        Collections.sort(codes);
        StringBuilder sb = new StringBuilder();
        for (int code : codes) {
            sb.appendCodePoint(code);
        }
        SpannableString text = new SpannableString(sb);
        EmojiconHandler.addEmojis(context, text, 0, DynamicDrawableSpan.ALIGN_BASELINE, 0, false);
        EMOJIS.clear();
        ICONS.clear();
        // Spans come back in the order they were set, which is the text order.
        for (EmojiconSpan span : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            EMOJIS.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            ICONS.add(span.mResourceId);
        }
    }

    public static List<String> getEmojis() {
        return EMOJIS;
    }

    public static List<Integer> getIcons() {
        return ICONS;
    }
}
