package com.teltanix.reference;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test helper: the tests of one standalone start of the scanner.
 */
public abstract class StandaloneTest {

	static ScannerProcess scanner;

	@BeforeClass
	public static void start() throws Exception {
		scanner = new ScannerProcess("", new String[0]);
	}

	@AfterClass
	public static void stop() throws Exception {
		scanner.stop();
	}

	/** @return the body of a response */
	static String body(String response) {
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}
}
