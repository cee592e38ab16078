package com.teltanix.reference.util;

public class XmlReplacement {

    final String key;
    final String replacement;
    final String context; // only to traceback file+key of error

    /**
     * Replacement of a document part.
     * 
     * @param context File name of file. Usually without path. Used in exceptions only.
     * @param key Key of replacement, for example <code>replace_this</code>.
     * @param replacement Text that replaces the element.
     */
    public XmlReplacement(String context, String key, String replacement) {
        this.key = key;
        this.replacement = replacement;
        this.context = context;
    }


    /**
     * Replaces the first element <code>&lt;replace key="key"&gt; ... &lt;/replace&gt;</code>
     * with the replacement text.
     *
     * @param destination Text containing the element to be replaced.
     *
     * @throws RuntimeException If the key or its end tag does not exist.
     */
    public void applyReplacement(StringBuffer destination) {

        final String startToken = "<replace key=\"" + key + "\">";
        final int startPos = destination.toString().indexOf(startToken) ;

        if (startPos > -1) {
            final String endToken = "</replace>";
            final int endPos = destination.toString().indexOf(endToken, startPos) ;

            if (endPos > 0) {
                destination.replace(startPos, endPos+endToken.length(), replacement);

            } else {
                throw new RuntimeException("Error due xml replacement (" + context + "):" +
                                           " No endpos found for key \"" + key + "\".");
            }

        } else {
            throw new RuntimeException("Error due xml replacement (" + context + "): "+
                                       "key \"" + key + "\" does not exist.");
        }
    }
}
