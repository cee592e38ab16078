/*
 * Builds VERSION once, at class load, from the revision keyword text. It takes the revision's
 * major and minor parts, pads a one-digit minor, and adds the date token after a space.
 */
package com.teltanix.reference;

import java.util.StringTokenizer;

/**
 * This class gives information about the release.
 */
public class VersionInfo {

	public static final String VERSION;

	static {

		// parse CVS tags
		String cvs = "$Revision: 2.23 $ $Date: 2004/09/14 08:20:49 $";

		StringTokenizer tok1 = new StringTokenizer(cvs, " ");
		tok1.nextToken();

		String rev = tok1.nextToken();

		StringTokenizer tok2 = new StringTokenizer(rev, ".");
		String major = tok2.nextToken();
		String minor = tok2.nextToken();

		// A revision of "2.5" becomes "2.05", while "2.23" is kept as it is.
		if (minor.length() == 1) // single digit
			minor = "0" + minor;

		// Skips the closing "$" of the revision and the "$Date:" label, so the next token is the
		// date.
		tok1.nextToken();
		tok1.nextToken();

		String date = tok1.nextToken();

		VERSION = major + "." + minor + " " + date;

	}

}
