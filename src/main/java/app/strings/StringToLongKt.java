/*
 * Parses a string to a Long in a given radix, returning null instead of throwing for empty,
 * sign-only, malformed or out-of-range input; parseLong uses radix 10.
 */
package app.strings;

import kotlin.jvm.internal.Intrinsics;

abstract class StringToLongKt extends StringsJvmBase {
    public static Long parseLong(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return parseLongRadix(str,10);
    }

    public static final Long parseLongRadix(String str, int radix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        RadixUtils.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int startIndex = 0;
        char firstChar = str.charAt(0);
        // 48 is '0'. A smaller first character can only be a sign, and anything else below it
        // fails.
        int compared = Intrinsics.compare(firstChar, 48);
        // The most negative allowed accumulated value: -Long.MAX_VALUE for unsigned or "+" input,
        // Long.MIN_VALUE after "-". So "-9223372036854775808" parses, but the same digits without
        // "-" give null.
        long limit = -Long.MAX_VALUE;
        int isNegative;
        if (compared < 0) {
            isNegative = 1;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                startIndex = 1;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                startIndex = 1;
                isNegative = 0;
            }
        } else {
            isNegative = 0;
        }
        // 負の値で累積してオーバーフローを判定する
        long result = 0L;
        long limitBeforeMul = Long.MIN_VALUE / Character.MAX_RADIX;
        for (int index = startIndex; index < length; index++) {
            int digit = RadixUtils.digitOf(str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            // The first bound, MIN_VALUE/36, holds for any radix. Once it is passed, the bound is
            // tightened once to limit/radix, and passing the tightened bound means overflow.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != Long.MIN_VALUE / Character.MAX_RADIX) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            long multiplied = result * radix;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            // Digits are subtracted: "-12" gives 0*10-1 = -1, then -1*10-2 = -12, returned as is,
            // while "+12" gives the same -12, negated to 12.
            result = multiplied - digitValue;
        }
        return isNegative != 0 ? result : -result;
    }
}
