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

        // use string tokenizer - trims multiple delimiters
        final StringBuffer target = new StringBuffer();

        // drops delimiters
        final StringTokenizer t = new StringTokenizer(search, delimiters);
        while (t.hasMoreTokens()) {
            if (target.length() > 0) {
                target.append("*");
            }
            target.append(t.nextToken());
        }

        return target.toString();
    }

    /**
    * @param pattern Text to be decoded
    * @return Returns the decoded string, or the text as it is where a '%' starts no escape.
    */
    public static String urlDecode(final String pattern) {

        try {
            return URLDecoder.decode(pattern);
        } catch (IllegalArgumentException e) {
            return pattern;
        }

    }
}
