/*
 * Checks that DesUtil.encode gives the same output each time for a given input, decodes back to
 * that input, never returns the input unchanged and holds no underscore, that decode returns null
 * for bad input, and that getMD5 gives lowercase hex.
 */
package com.lv.jaltanex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void encodeIsAStableReversibleShareSafeCipher() {
        // The empty string is in this list, so even it must encode to something other than itself.
        for (String plain : new String[]{"13800138000", "a", "密码Pass_word!", ""}) {
            String encoded = DesUtil.encode(plain);
            assertEquals(plain, DesUtil.decode(encoded));
            assertEquals(encoded, DesUtil.encode(plain));
            assertFalse(encoded.contains("_"));
            assertNotEquals(plain, encoded);
        }
        assertNull(DesUtil.decode("not*base64"));
        assertNull(DesUtil.decode("AAAAAAAAAAA="));
    }

    @Test
    public void md5IsLowerHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DesUtil.getMD5("abc"));
    }
}
