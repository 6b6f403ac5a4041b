/*
 * Builds the string by hand, appending the separator before every value except the first.
 */
package text;

import java.util.ArrayList;

/**
 * Joins values into one string.
 */
public final class JoinUtils {

    private JoinUtils() {
    }

    /**
     * The values in order with the separator between them, e.g. [3, 12] and "," give "3,12".
     */
    public static String join(ArrayList<Integer> values, String separator) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                joined.append(separator);
            }
            // An empty list gives "", and a null element is appended as "null".
            joined.append(values.get(i));
        }
        return joined.toString();
    }
}
