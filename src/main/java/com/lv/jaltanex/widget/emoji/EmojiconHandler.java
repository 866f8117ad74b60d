/*
 * Turns Unicode emoji characters inside a Spannable into image spans. A static table maps code
 * points to drawable resource ids. addEmojis first strips every existing EmojiconSpan from the
 * text, then walks the requested range one code point at a time and attaches a new EmojiconSpan
 * wherever the table has an entry. The shorter overload processes the whole text. No instance is
 * ever created; all state is the static table, which is filled once when the class loads and is
 * only read afterwards.
 */
package com.lv.jaltanex.widget.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import com.lv.jaltanex.R;

/**
 * 表情处理
 */
public class EmojiconHandler {

    /**
     * Keys are code points as returned by Character.codePointAt and values are mipmap resource
     * ids; addEmojis treats a lookup result of 0 as "no image".
     */
    private static final SparseIntArray sEmojisMap = new SparseIntArray(1029);

    static {
        // People
        sEmojisMap.put(0x1F603, R.mipmap.u1f603);
        sEmojisMap.put(0x1F600, R.mipmap.u1f600);
        sEmojisMap.put(0x1F60A, R.mipmap.u1f60a);
        sEmojisMap.put(0x263A, R.mipmap.u263a);
        sEmojisMap.put(0x1F609, R.mipmap.u1f609);
        sEmojisMap.put(0x1F60D, R.mipmap.u1f60d);
        sEmojisMap.put(0x1F618, R.mipmap.u1f618);
        sEmojisMap.put(0x1F61A, R.mipmap.u1f61a);
        sEmojisMap.put(0x1F61C, R.mipmap.u1f61c);
        sEmojisMap.put(0x1F61D, R.mipmap.u1f61d);
        sEmojisMap.put(0x1F633, R.mipmap.u1f633);
        sEmojisMap.put(0x1F601, R.mipmap.u1f601);
        sEmojisMap.put(0x1F614, R.mipmap.u1f614);
        sEmojisMap.put(0x1F60C, R.mipmap.u1f60c);
        sEmojisMap.put(0x1F612, R.mipmap.u1f12);

        sEmojisMap.put(0x1F61F, R.mipmap.u1f61f);
        sEmojisMap.put(0x1F61E, R.mipmap.u1f61e);
        sEmojisMap.put(0x1F623, R.mipmap.u1f623);
        sEmojisMap.put(0x1F622, R.mipmap.u1f622);
        sEmojisMap.put(0x1F602, R.mipmap.u1f602);
        sEmojisMap.put(0x1F62D, R.mipmap.u1f62d);
        sEmojisMap.put(0x1F62A, R.mipmap.u1f62a);
        sEmojisMap.put(0x1F630, R.mipmap.u1f630);
        sEmojisMap.put(0x1F605, R.mipmap.u1f605);
        sEmojisMap.put(0x1F613, R.mipmap.u1f613);
        sEmojisMap.put(0x1F62B, R.mipmap.u1f62b);
        sEmojisMap.put(0x1F629, R.mipmap.u1f629);
        sEmojisMap.put(0x1F628, R.mipmap.u1f628);
        sEmojisMap.put(0x1F631, R.mipmap.u1f631);
        sEmojisMap.put(0x1F621, R.mipmap.u1f621);
        sEmojisMap.put(0x1F624, R.mipmap.u1f624);
        sEmojisMap.put(0x1F616, R.mipmap.u1f616);
        sEmojisMap.put(0x1F606, R.mipmap.u1f606);
        sEmojisMap.put(0x1F60B, R.mipmap.u1f60b);
        sEmojisMap.put(0x1F637, R.mipmap.u1f637);
        sEmojisMap.put(0x1F60E, R.mipmap.u1f60e);
        sEmojisMap.put(0x1F634, R.mipmap.u1f634);
        sEmojisMap.put(0x1F632, R.mipmap.u1f632);
        sEmojisMap.put(0x1F62E, R.mipmap.u1f62e);
        sEmojisMap.put(0x1F608, R.mipmap.u1f608);
        sEmojisMap.put(0x1F47F, R.mipmap.u1f47f);
        sEmojisMap.put(0x1F62F, R.mipmap.u1f62f);
        sEmojisMap.put(0x1F62C, R.mipmap.u1f62c);
        sEmojisMap.put(0x1F615, R.mipmap.u1f615);
        sEmojisMap.put(0x1F635, R.mipmap.u1f635);
        sEmojisMap.put(0x1F636, R.mipmap.u1f636);
        sEmojisMap.put(0x1F607, R.mipmap.u1f607);
        sEmojisMap.put(0x1F60F, R.mipmap.u1f60f);
        sEmojisMap.put(0x1F611, R.mipmap.u1f611);
        sEmojisMap.put(0x1F648, R.mipmap.u1f648);
        sEmojisMap.put(0x1F649, R.mipmap.u1f649);
        sEmojisMap.put(0x1F64A, R.mipmap.u1f64a);
        sEmojisMap.put(0x1F47D, R.mipmap.u1f47d);
        sEmojisMap.put(0x1F4A9, R.mipmap.u1f4a9);
        sEmojisMap.put(0x2764, R.mipmap.u2764);
        sEmojisMap.put(0x1F494, R.mipmap.u1f494);
        sEmojisMap.put(0x1F525, R.mipmap.u1f525);
        sEmojisMap.put(0x1F4A2, R.mipmap.u1f4a2);
        sEmojisMap.put(0x1F4A4, R.mipmap.u1f4a4);
        sEmojisMap.put(0x1F6AB, R.mipmap.u1f6ab);
        sEmojisMap.put(0x2B50, R.mipmap.u2b50);
        sEmojisMap.put(0x26A1, R.mipmap.u26a1);

        sEmojisMap.put(0x1F319, R.mipmap.u1f319);
        sEmojisMap.put(0x2600, R.mipmap.u2600);
        sEmojisMap.put(0x26C5, R.mipmap.u26c5);
        sEmojisMap.put(0x2601, R.mipmap.u2601);
        sEmojisMap.put(0x2744, R.mipmap.u2744);
        sEmojisMap.put(0x2614, R.mipmap.u2614);
        sEmojisMap.put(0x26C4, R.mipmap.u26c4);
        sEmojisMap.put(0x1F44D, R.mipmap.u1f44d);
        sEmojisMap.put(0x1F44E, R.mipmap.u1f44e);
        sEmojisMap.put(0x1F44C, R.mipmap.u1f44c);
        sEmojisMap.put(0x1F44A, R.mipmap.u1f44a);
        sEmojisMap.put(0x270A, R.mipmap.u270a);
        sEmojisMap.put(0x270C, R.mipmap.u270c);
        sEmojisMap.put(0x270B, R.mipmap.u270b);
        sEmojisMap.put(0x1F64F, R.mipmap.u1f64f);

        sEmojisMap.put(0x261D, R.mipmap.u261d);
        sEmojisMap.put(0x1F44F, R.mipmap.u1f44f);
        sEmojisMap.put(0x1F91D, R.mipmap.u1f91d);
        sEmojisMap.put(0x1F4AA, R.mipmap.u1f4aa);
        sEmojisMap.put(0x1F46A, R.mipmap.u1f46a);
        sEmojisMap.put(0x1F46B, R.mipmap.u1f46b);
        sEmojisMap.put(0x1F47C, R.mipmap.u1f47c);
        sEmojisMap.put(0x1F434, R.mipmap.u1f434);
        sEmojisMap.put(0x1F436, R.mipmap.u1f436);
        sEmojisMap.put(0x1F437, R.mipmap.u1f437);
        sEmojisMap.put(0x1F47B, R.mipmap.u1f47b);

        sEmojisMap.put(0x1F339, R.mipmap.u1f339);
        sEmojisMap.put(0x1F33B, R.mipmap.u1f33b);
        sEmojisMap.put(0x1F332, R.mipmap.u1f332);
        sEmojisMap.put(0x1F384, R.mipmap.u1f384);
        sEmojisMap.put(0x1F381, R.mipmap.u1f381);
        sEmojisMap.put(0x1F389, R.mipmap.u1f389);
        sEmojisMap.put(0x1F4B0, R.mipmap.u1f4b0);
        sEmojisMap.put(0x1F382, R.mipmap.u1f382);

        sEmojisMap.put(0x1F356, R.mipmap.u1f356);
        sEmojisMap.put(0x1F35A, R.mipmap.u1f35a);
        sEmojisMap.put(0x1F366, R.mipmap.u1f366);
        sEmojisMap.put(0x1F36B, R.mipmap.u1f36b);
        sEmojisMap.put(0x1F349, R.mipmap.u1f349);
        sEmojisMap.put(0x1F377, R.mipmap.u1f377);
        sEmojisMap.put(0x1F37B, R.mipmap.u1f37b);
        sEmojisMap.put(0x2615, R.mipmap.u2615);
        sEmojisMap.put(0x1F3C0, R.mipmap.u1f3c0);
        sEmojisMap.put(0x26BD, R.mipmap.u26bd);
        sEmojisMap.put(0x1F3C2, R.mipmap.u1f3c2);
        sEmojisMap.put(0x1F6B2, R.mipmap.u1f6b2);
        sEmojisMap.put(0x1F3A4, R.mipmap.u1f3a4);
        sEmojisMap.put(0x1F3B5, R.mipmap.u1f3b5);
        sEmojisMap.put(0x1F3B2, R.mipmap.u1f3b2);
        sEmojisMap.put(0x1F004, R.mipmap.u1f004);
        sEmojisMap.put(0x1F451, R.mipmap.u1f451);

        sEmojisMap.put(0x1F484, R.mipmap.u1f484);
        sEmojisMap.put(0x1F48B, R.mipmap.u1f48b);
        sEmojisMap.put(0x1F48D, R.mipmap.u1f48d);
        sEmojisMap.put(0x1F4DA, R.mipmap.u1f4da);
        sEmojisMap.put(0x1F393, R.mipmap.u1f393);
        sEmojisMap.put(0x270F, R.mipmap.u270f);

        sEmojisMap.put(0x1F3E1, R.mipmap.u1f3e1);
        sEmojisMap.put(0x1F6BF, R.mipmap.u1f6bf);
        sEmojisMap.put(0x1F4A1, R.mipmap.u1f4a1);
        sEmojisMap.put(0x1F4DE, R.mipmap.u1f4de);
        sEmojisMap.put(0x1F4E2, R.mipmap.u1f4e2);
        sEmojisMap.put(0x1F556, R.mipmap.u1f556);
        sEmojisMap.put(0x23F0, R.mipmap.u23f0);
        sEmojisMap.put(0x23F3, R.mipmap.u23f3);

        sEmojisMap.put(0x1F4A3, R.mipmap.u1f4a3);
        sEmojisMap.put(0x1F52B, R.mipmap.u1f52b);
        sEmojisMap.put(0x1F48A, R.mipmap.u1f48a);
        sEmojisMap.put(0x1F680, R.mipmap.u1f680);
        sEmojisMap.put(0x1F30F, R.mipmap.u1f30f);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private EmojiconHandler() {
    }

    /**
     * Add emojis to specified text
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, boolean useSystemDefault) {
        // Index 0 with a negative length makes the full overload process from the start to the end
        // of the text.
        addEmojis(context, text, emojiSize, emojiAlignment, textSize, 0, -1, useSystemDefault);
    }
    /**
     * Add emojis to specified text, starting at index for length characters (a negative length means to the end)
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int index, int length, boolean useSystemDefault) {
        // Returning here leaves any EmojiconSpans already on the text in place, because span
        // removal happens further down.
        if (useSystemDefault || text == null) {
            return;
        }
        int textLengthToProcess;

        int textLength = text.length();
        // The range end is an exclusive char index: with text length 10 and index 2, length 3
        // gives an end of 5, while length 8 or more, or any negative length, gives the end of the
        // text, 10.
        int textLengthMax = textLength - index;
        if (length < 0 || length >= textLengthMax) {
            textLengthToProcess = textLength;
        } else {
            textLengthToProcess = index + length;
        }

        // remove spans throughout all text
        EmojiconSpan[] oldSpans = text.getSpans(0, textLength, EmojiconSpan.class);
        for (int i = 0; i < oldSpans.length; i++) {
            text.removeSpan(oldSpans[i]);
        }

        int skip;
        // Steps by code point, not by char, so that a surrogate pair is read and spanned as one
        // character.
        for (int i = index; i < textLengthToProcess; i += skip) {
            int icon = 0;
            int unicode = Character.codePointAt(text, i);
            // Code points above 0xFFFF take two chars and the rest take one; this also sets how
            // far the loop advances.
            skip = Character.charCount(unicode);

            //只处理unicode大于255的文字
            if (unicode > 255) {
                // SparseIntArray.get returns 0 for a missing key, so code points without an entry
                // yield no icon.
                icon = sEmojisMap.get(unicode);
            }
            // Covers both cases: code points of 255 or less, where icon stays 0, and code points
            // with no entry in the table.
            if (icon > 0) {
                // The span covers exactly the one or two chars of this code point;
                // EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at either edge.
                text.setSpan(new EmojiconSpan(context, icon, emojiSize, emojiAlignment, textSize), i, i + skip, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
