package com.teltanix.reference.util;

import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * Normalizes search strings based on spaces, punctuation....
 */
public class SearchTextNormalizer {

    final String delimiters = "*% :+";

    /**
     * Convert search text to an sql.like expression text, ensuring that
     * all usual delimiters are replaced by the wildcard (*).
     *
     * Consecutive (multiple) delimiters always correspond only to one wildcard.
     *
     * @param search Search text to be normalized
     *
     * @return Normalized search text.
     */
    public String normalizeSeparators(String search) {

        final String srch = search;

        // use string tokenizer - trims multiple delimiters
        final StringBuffer target = new StringBuffer();

        // drops delimiters
        final StringTokenizer t = new StringTokenizer(srch, delimiters);
        while (t.hasMoreTokens()) {
            if (target.length() > 0) {
                target.append("*");
            }
            target.append(t.nextToken());
        }

        return target.toString();
    }

    /**
     * Best call this with a try-catch expression around the return statement. If not and an exception occurs, please
     * determine whether it is appropriate to catch the exception.
     *
    * @param pattern Text to be decoded
    * @return Returns the decoded string.
    */
    public static String urlDecode(final String pattern) {

        return URLDecoder.decode(pattern);

    }
}
