/*
 * Checks three text helpers under Robolectric with a plain Application. StringUtils.isEmpty must
 * treat null and whitespace-only strings as empty, the StringUtils span builders must place
 * foreground colour spans over given pieces, and TimeUtil must turn one instant into a weekday and
 * two date patterns. The weekday helper must also accept the same instant given in seconds.
 */
package com.jaltanex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonTextRulesTest {

    @Test
    public void blankMeansOnlySpacesTabsAndLineBreaks() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" \t\r\n"));
        assertFalse(StringUtils.isEmpty(" a "));
    }

    @Test
    public void colouredPartsFollowTheirPieces() {
        SpannableString s = StringUtils.getDifferentFourText("a", "bc", "d", "e");
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // The four pieces join to "abcde" and carry two spans; the second starts at 3, where "d"
        // begins after "a" (length 1) and "bc" (length 2).
        assertEquals(3, s.getSpanStart(spans[1]));
        SpannableString three = StringUtils.getDifferentThreeText("ab", "c", "de");
        ForegroundColorSpan middle = three.getSpans(0, three.length(), ForegroundColorSpan.class)[0];
        // "ab" + "c" + "de": the one span covers exactly "c", from offset 2 to 3.
        assertEquals(2, three.getSpanStart(middle));
        assertEquals(3, three.getSpanEnd(middle));
    }

    @Test
    public void weekdayTakesSecondsOrMilliseconds() {
        Calendar c = Calendar.getInstance();
        // The calendar uses the default time zone and keeps its current milliseconds field; 16
        // December 2026 falls on a Wednesday, hence 周三.
        c.set(2026, Calendar.DECEMBER, 16, 15, 30, 0);
        long millis = c.getTimeInMillis();
        assertEquals("周三", TimeUtil.getWhatDay(millis));
        // Dividing by 1000 gives seconds, and the test requires the same weekday for both units.
        assertEquals("周三", TimeUtil.getWhatDay(millis / 1000));
        assertEquals("2026-12-16", TimeUtil.longNeedTime(millis));
        assertEquals("2026年12月16日 15:30", TimeUtil.longNeedTimeTwo(millis));
    }
}
