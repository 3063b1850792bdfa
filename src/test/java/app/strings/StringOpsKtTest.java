/*
 * Checks the StringOpsKt helpers (replace, regionMatchesCompat, parseLong and parseLongRadix) by
 * calling each one on literal inputs. No state is shared between the tests.
 */
package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringOpsKtTest {
    @Test
    public void replaceReplacesEveryMatchLeftToRight() {
        assertEquals("a-b-c", StringOpsKt.replace("a.b.c", ".", "-", false));
        // Matching runs left to right and each match uses up its characters. In "aaa" the first
        // two a's become "b", and the overlapping match that starts at index 1 is never taken,
        // which leaves "ba".
        assertEquals("ba", StringOpsKt.replace("aaa", "aa", "b", false));
        // An empty pattern matches before every character and once at the end, so the
        // two-character "ab" gets three inserts.
        assertEquals("-a-b-", StringOpsKt.replace("ab", "", "-", false));
        // With ignoreCase true, both "Ab" and "aB" match "ab".
        assertEquals("x-x", StringOpsKt.replace("Ab-aB", "ab", "x", true));
        // When nothing matches, the input instance itself comes back rather than an equal copy.
        String same = "Ab";
        assertSame(same, StringOpsKt.replace(same, "ab", "x", false));
        // mask bit 4: ignoreCase not given, so false
        assertSame(same, StringOpsKt.replace(same, "ab", "x", true, 4, null));
    }

    @Test
    public void regionMatchesCompatHonoursIgnoreCase() {
        // The region starting at index 1 of "xHello" is "He", which differs from "HE" only in
        // case, so only the ignoreCase call matches.
        assertFalse(StringOpsKt.regionMatchesCompat("xHello", 1, "HE", 0, 2, false));
        assertTrue(StringOpsKt.regionMatchesCompat("xHello", 1, "HE", 0, 2, true));
    }

    @Test
    public void parseLongGivesNullOnBadInput() {
        assertEquals(Long.valueOf(-42), StringOpsKt.parseLong("-42"));
        assertEquals(Long.valueOf(7), StringOpsKt.parseLong("+7"));
        // The negative bound parses even though its magnitude is one more than Long.MAX_VALUE.
        assertEquals(Long.valueOf(Long.MIN_VALUE), StringOpsKt.parseLong("-9223372036854775808"));
        assertEquals(Long.valueOf(Long.MAX_VALUE), StringOpsKt.parseLong("9223372036854775807"));
        // One past Long.MAX_VALUE gives null instead of wrapping around.
        assertNull(StringOpsKt.parseLong("9223372036854775808"));
        assertNull(StringOpsKt.parseLong("99999999999999999999"));
        // An empty string, a bare sign, a trailing non-digit and an unknown leading sign all give
        // null, with no exception.
        for (String bad : new String[] {"", "-", "+", "12a", "*1"}) {
            assertNull(bad, StringOpsKt.parseLong(bad));
        }
    }

    @Test
    public void parseLongRadixUsesTheRadix() {
        // Both digit cases are read in radix 16: f and F are each 15, and 15*16+15 = 255.
        assertEquals(Long.valueOf(255), StringOpsKt.parseLongRadix("fF", 16));
        assertEquals(Long.valueOf(Long.MAX_VALUE), StringOpsKt.parseLongRadix("1y2p0ij32e8e7", 36));
        // This test pins the previous string as Long.MAX_VALUE in base 36, so raising its last
        // digit by one overflows and gives null.
        assertNull(StringOpsKt.parseLongRadix("1y2p0ij32e8e8", 36));
        // A digit that is not valid in the radix gives null.
        assertNull(StringOpsKt.parseLongRadix("2", 2));
        // A radix above 36 throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> StringOpsKt.parseLongRadix("1", 37));
    }
}
