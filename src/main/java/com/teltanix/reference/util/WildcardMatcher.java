package com.teltanix.reference.util;

import java.util.StringTokenizer;

/**
 * Tests whether the literal parts of a pattern, split on '%' and '*', occur in the text in order,
 * each after the end of the previous one; matching is unanchored, so both "a*d" and plain "ad"
 * match "xadx".
 */
public class WildcardMatcher {

    public static boolean matchesPattern(
            String text, String pattern) {

        boolean result = false;

        // Null or empty text never matches, even against "*".
        if (text == null || "".equals(text)) {

        } else if (pattern == null || "".equals(pattern) || "%".equals(pattern) || "*".equals(pattern)) {
            result = true;

        } else {
            int start = 0;
            int pos   = 0;
            StringTokenizer t = new StringTokenizer(pattern, "%*");

            while (t.hasMoreTokens()) {
                final String next = t.nextToken();
                pos = text.indexOf(next, start);
                if (pos == -1) {
                    result = false;
                    break;
                }
                // the next part is searched after the end of this match
                start = pos + next.length();
            }
            // A pattern made only of wildcards, like "**", has no tokens, so pos stays 0 and it
            // matches.
            if (pos != -1) {
                result = true;
            }
        }

        return result;
    }

}
