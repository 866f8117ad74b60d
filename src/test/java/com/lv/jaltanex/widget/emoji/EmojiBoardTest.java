/*
 * Runs under Robolectric with a plain Application. The first test runs EmojiconHandler.addEmojis
 * over a string with two emoji and checks where the spans land and which drawables they carry. The
 * second calls EmojiManager.init, lays out an EmojiBoard 480 px wide, taps one grid cell and then
 * the board's second child, and checks the codes the listener gets.
 */
package com.lv.jaltanex.widget.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.lv.jaltanex.R;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiBoardTest {

    @Test
    public void emojiTextGetsItsImageSpan() {
        // U+1F603 is the surrogate pair at indices 1 and 2, so its span runs from 1 to 3; U+2600
        // is the single char at index 4.
        SpannableString text = new SpannableString("a\uD83D\uDE03b\u2600");
        EmojiconHandler.addEmojis(RuntimeEnvironment.getApplication(), text, 20,
                DynamicDrawableSpan.ALIGN_BASELINE, 14, false);
        EmojiconSpan[] spans = text.getSpans(0, text.length(), EmojiconSpan.class);
        // Only the two emoji get spans and the letters get none; spans[0] is the one for U+1F603.
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanEnd(spans[0]));
        assertEquals(R.mipmap.u1f603, spans[0].mResourceId);
        assertEquals(R.mipmap.u2600, spans[1].mResourceId);
    }

    @Test
    public void boardSendsTheTappedEmojiOrDelete() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager.init(app);
        // u1f12 is drawn for U+1F612, not U+1F12, so the board leaves it out.
        assertEquals(131, EmojiManager.getEmojis().size());
        assertFalse(EmojiManager.getEmojis().contains(new String(Character.toChars(0x1F12))));

        EmojiBoard board = new EmojiBoard(app, null);
        final List<String> codes = new ArrayList<>();
        board.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                codes.add(code);
            }
        });
        // The width is fixed at 480 px and the height is left unspecified, so the board picks its
        // own height; layout then gives the children bounds before they are clicked.
        board.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        board.layout(0, 0, 480, board.getMeasuredHeight());
        ((ViewGroup) board.getChildAt(0)).getChildAt(1).performClick();
        board.getChildAt(1).performClick();
        // The second cell under the board's first child sends the emoji at index 1 of the list,
        // and the icon list lines up with it by index; the board's second child sends /DEL.
        assertEquals(EmojiManager.getEmojis().get(1), codes.get(0));
        assertEquals(R.mipmap.u23f3, (int) EmojiManager.getIcons().get(1));
        assertEquals("\u23F3", codes.get(0));
        assertEquals("/DEL", codes.get(1));
    }
}
