/*
 * Carries the user and pass credentials handled by AccessCheckedPage plus the clean and memtest
 * request parameters, each held as a QueryParam.
 */
package com.teltanix.reference.page;

public class ScanOptions extends AccessCheckedPage {
    public final QueryParam clean;
    public final QueryParam memtest;

    public ScanOptions(QueryParam user, QueryParam pass, QueryParam clean, QueryParam memtest) {
        super(user, pass);
        this.clean = clean;
        this.memtest = memtest;
    }

    /** Create the options from a request string.
     * @param request request string  */
    public static ScanOptions parseArgs(String request) {
        // Each of the four parameters is parsed on its own from the same raw request string,
        // looked up by its key name.
        QueryParam user = QueryParam.parse("user", request);
        QueryParam pass = QueryParam.parse("pass", request);
        QueryParam clean = QueryParam.parse("clean", request);
        QueryParam memtest = QueryParam.parse("memtest", request);
        return new ScanOptions(user, pass, clean, memtest);
    }
}
