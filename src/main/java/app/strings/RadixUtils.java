/*
 * Package-private helpers for checking radixes and reading digits in a radix.
 */
package app.strings;

final class RadixUtils {
    private RadixUtils() {
    }

    static void checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            // The bounds are Character.MIN_RADIX and Character.MAX_RADIX.
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
    }

    // -1 when the char is not a digit of the radix.
    static int digitOf(char c, int radix) {
        // For example, 'f' in radix 16 gives 15.
        return Character.digit(c, radix);
    }
}
