/*
 * Case-aware string helpers. regionMatchesCompat picks the case-sensitive or case-insensitive
 * String.regionMatches, and replace rebuilds a string with every occurrence of a value swapped,
 * finding matches through StringSearch.indexOf. A second replace overload takes a bit mask and
 * forwards to the first.
 */
package app.strings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

abstract class StringOpsKt extends StringToLongKt {
    public static final boolean regionMatchesCompat(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        if (!ignoreCase) {
            return str.regionMatches(thisOffset, other, otherOffset, length);
        }
        return str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replace(String str, String oldValue, String newValue, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        int startIndex = 0;
        int indexOf = StringSearch.indexOf(str, oldValue, 0, ignoreCase);
        if (indexOf < 0) {
            return str;
        }
        int length = oldValue.length();
        // Searching resumes at least one character past a match, so an empty oldValue advances
        // instead of matching the same spot forever.
        int searchStep = RangesKt.coerceAtLeast(length, 1);
        // Sized for one replacement, and the builder grows for more; a negative value means the
        // int sum overflowed.
        int capacity = str.length() - length + newValue.length();
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder stringBuilder = new StringBuilder(capacity);
        do {
            // Copies the text before each match and then newValue: "aXbX" with X replaced by "yy"
            // gives "ayybyy".
            stringBuilder.append(str, startIndex, indexOf).append(newValue);
            startIndex = indexOf + length;
            if (indexOf >= str.length()) {
                break;
            }
            indexOf = StringSearch.indexOf(str, oldValue, indexOf + searchStep, ignoreCase);
        } while (indexOf > 0);
        String result = stringBuilder.append(str, startIndex, str.length()).toString();
        Intrinsics.checkNotNullExpressionValue(result, "stringBuilder.append(this, i, length).toString()");
        return result;
    }

    public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        // Bit value 4 forces ignoreCase to false before delegating; the last parameter is not
        // read.
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return replace(str, oldValue, newValue, ignoreCase);
    }
}
