/*
 * Finds the first index of a substring at or after a start index, with an option to ignore case.
 */
package app.strings;

final class StringSearch {
    private StringSearch() {
    }

    static int indexOf(String str, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return str.indexOf(other, startIndex);
        }
        // A negative start is clamped to 0. If other is longer than what is left of str, the loop
        // never runs and the method returns -1.
        for (int index = Math.max(startIndex, 0); index <= str.length() - other.length(); index++) {
            if (str.regionMatches(true, index, other, 0, other.length())) {
                return index;
            }
        }
        return -1;
    }
}
