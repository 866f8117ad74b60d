/*
 * Checks that StrJoiner puts the separator only between items: three items get two separators, one
 * item gets none, and an empty list gives an empty string.
 */
package com.lv.jaltanex.http.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class StrJoinerTest {

    @Test
    public void joinsWithTheSeparatorBetweenItemsOnly() {
        assertEquals("a=1&b=2&c=3", StrJoiner.on("&").join(Arrays.asList("a=1", "b=2", "c=3")));
        assertEquals("a=1", StrJoiner.on("&").join(Collections.singletonList("a=1")));
        assertEquals("", StrJoiner.on("&").join(Collections.<String>emptyList()));
    }
}
