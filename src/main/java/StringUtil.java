/**
 * Helpers for texts whose lines are separated by '~'.
 */
public final class StringUtil {

    /**
     * One more than the number of '~', so "" has 1 line and "a~~c" has 3.
     */
    public static int countLines(String s) {
        int count = 1;
        for (int i = s.indexOf('~'); i >= 0; i = s.indexOf('~', i + 1)) {
            count++;
        }
        return count;
    }

    /**
     * Line i of s, counted from 1.
     */
    public static String lineAt(String s, int i) {
        // Skips i - 1 tildes, with i in 1..countLines(s); for "a~~c" and i = 2, start and end are
        // both 2, giving "".
        int start = 0;
        for (; i > 1; i--) {
            start = s.indexOf('~', start) + 1;
        }
        int end = s.indexOf('~', start);
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

}
