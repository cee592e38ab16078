package com.teltanix.http;

/**
 * Content types of the files served, by extension.
 */
class MimeTypes {

	static final String[][] MAPPINGS = {
		{ ".css", "text/css" },
		{ ".gif", "image/gif" },
		{ ".html", "text/html" },
		{ ".htm", "text/html" },
		{ ".page", "text/html" },
		{ ".txt", "text/plain" },
		{ ".xml", "text/xml" },
		{ ".xsl", "text/xml" },
		{ ".dtd", "application/xml-dtd" }
	};
}
