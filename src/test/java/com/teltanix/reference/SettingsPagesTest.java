/*
 * Exercises the settings pages of a standalone scanner by sending HTTP requests through
 * ScannerProcess and searching the response bodies for expected text. Most tests share the
 * class-wide scanner started by StandaloneTest, so a logon or a page option set by one request is
 * still in effect for the next. The config-file and shutdown tests start their own ScannerProcess
 * and stop it in a finally block. Checks use indexOf or whole-page regular expressions on what
 * body() returns.
 */
package com.teltanix.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The config file, the logon and the start, about, help and shutdown pages.
 */
public class SettingsPagesTest extends StandaloneTest {

	/**
	 * Default credentials, the same values the start page prefills in its logon form.
	 */
	static final String LOGON = "user=user&pass=password";

	@Test
	public void configFileTakesEffectAtTheStart() throws Exception {
		String sub = "com.teltanix.reference.util.SelfTestData$SubObject";
		// Each exclude and statistics filter is given twice and the port is not numeric, so
		// startup must print one warning for each. The config also defines the user admin with
		// password secret, which makes the default logon fail.
		ScannerProcess configured = new ScannerProcess("<exclude class=\"" + sub + "\"/><exclude class=\"" + sub + "\"/>"
				+ "<statistics-filter pattern=\"*selftest*\"/><statistics-filter pattern=\"*selftest*\"/>"
				+ "<user name=\"admin\" password=\"secret\"/><page-frame use=\"false\"/>"
				+ "<page-statusline use=\"false\"/><group-by-ref use=\"true\"/><bar-graph use=\"false\"/>"
				+ "<page-resources save=\"true\"/><http port=\"80x\"/>", new String[0]);
		try {
			String output = configured.output();
			assertTrue(output, output.indexOf("Warning: duplicate exclude \"" + sub + "\"") != -1);
			assertTrue(output, output.indexOf("Warning: duplicate pattern \"*selftest*\"") != -1);
			assertTrue(output, output.indexOf("Warning: invalid port number \"80x\"") != -1);
			// Turned away because the configured admin user replaces the default one.
			assertTrue(body(configured.get("/heapprofile.page?" + LOGON)).indexOf("Logon denied") != -1);
			String page = body(configured.get("/heapprofile.page?user=admin&pass=secret"));
			// The heading shows the statistics filter pattern in upper case.
			assertTrue(page, page.indexOf("<h1>Snapshot #001 - Filter *SELFTEST*</h1>") != -1);
			assertTrue(page, page.indexOf("$SubObject</a>") != -1);
			assertTrue(page, page.indexOf("$SubSubObject</a>") == -1);
			// Group by reference is on, so class entries link to the group profile.
			assertTrue(page, page.indexOf("href=\"/groupprofile.page?class=") != -1);
			// With page-frame and page-statusline off, neither the header nor the status line
			// appears.
			assertTrue(page, page.indexOf("class=\"header\"") == -1 && page.indexOf("class=\"status\"") == -1);
			assertTrue(page, page.indexOf("class=\"bar\"") == -1 && page.indexOf("java.lang.String") == -1);
			// With page resources saved, the rendered page and its XML must appear in the work
			// directory under the process directory.
			List saved = Arrays.asList(new File(configured.dir, AppConfig.workDirectory).list());
			assertTrue(saved.toString(), saved.containsAll(Arrays.asList(new String[] { "heapprofile.page", "heapprofile.xml" })));
		} finally {
			// Stopping in finally ends the extra process even when an assertion fails.
			configured.stop();
		}
	}

	@Test
	public void startPageShowsTheLogonAndTheVm() throws Exception {
		String page = body(scanner.get("/start.page"));
		assertTrue(page, page.indexOf("<input type=\"text\" name=\"user\" value=\"user\">") != -1);
		assertTrue(page, page.indexOf("<input type=\"password\" name=\"pass\" value=\"password\">") != -1);
		assertTrue(page, page.indexOf("<form action=\"heapprofile.page\"") != -1);
		// Each pattern matches one table row, and \s* allows whitespace between the two cells. For
		// example, the MAC row accepts either six colon-separated hex pairs or n/a.
		String[] rows = { "Java version</td>\\s*<td>\\S.*" + System.getProperty("java.version"),
				"Target</td>\\s*<td>SelfTestDummy@[0-9a-f]+<", "Used memory</td>\\s*<td>[0-9]+M<",
				"Maximum memory</td>\\s*<td>[0-9]+M<", "Operating system</td>\\s*<td>" + System.getProperty("os.name"),
				"Host name</td>\\s*<td>[^<]+<", "IP address</td>\\s*<td>[0-9a-f.:]+<",
				"MAC address</td>\\s*<td>(([0-9A-F]{2}:){5}[0-9A-F]{2}|n/a)<" };
		for (int i = 0; i < rows.length; i++) {
			// String.matches must match the whole page, so each row is wrapped in .* and (?s) lets
			// . cross line breaks.
			assertTrue(rows[i], page.matches("(?s).*" + rows[i] + ".*"));
		}
	}

	@Test
	public void logonGuardsTheHeapPages() throws Exception {
		scanner.get("/start.page");
		String page = body(scanner.get("/heapdiff.page"));
		// A request without credentials gives the not-logged-on message, while wrong credentials
		// (next check) give Logon denied. The two messages must never appear together.
		assertTrue(page, page.indexOf("You are not logged on.") != -1 && page.indexOf("Logon denied") == -1);
		page = body(scanner.get("/heapdiff.page?user=user&pass=wrong"));
		assertTrue(page, page.indexOf("Logon denied") != -1 && page.indexOf("You are not logged on.") == -1);
		assertTrue(body(scanner.get("/heapdiff.page?" + LOGON)).indexOf("<h1>Diff #") != -1);
		// The logon is remembered, so the same page opens later without parameters.
		assertTrue(body(scanner.get("/heapdiff.page")).indexOf("<h1>Diff #") != -1);

		// Logging on with a new name and password is accepted, and afterwards the default
		// credentials are refused.
		assertTrue(body(scanner.get("/heapprofile.page?user=alice&pass=secret")).indexOf("<h1>Snapshot #") != -1);
		assertTrue(body(scanner.get("/heapprofile.page?" + LOGON)).indexOf("Logon denied") != -1);
		page = body(scanner.get("/helpOnLogon.page"));
		assertTrue(page, page.indexOf("alice") == -1 && page.indexOf("Restore the default logon") != -1);
		assertTrue(page, page.indexOf("Logon denied") == -1 && page.indexOf("You are not logged on.") == -1);
		assertTrue(body(scanner.get("/start.page")).indexOf("alice") == -1);
		page = body(scanner.get("/helpOnLogon.page?user=alice&pass=secret"));
		assertTrue(page, page.indexOf("name=\"user\" value=\"alice\"") == -1);
		// The help request above was made with alice's credentials, and after it the default logon
		// is accepted again.
		assertTrue(body(scanner.get("/heapprofile.page?" + LOGON)).indexOf("<h1>Snapshot #") != -1);
	}

	@Test
	public void aboutPageNamesTheVersionAndTheRuntime() throws Exception {
		String page = body(scanner.get("/about.page"));
		assertTrue(page, page.indexOf("<p>Version " + VersionInfo.VERSION + "</p>") != -1);
		assertTrue(page, page.indexOf("href=\"mailto:") != -1);
		assertTrue(page, page.indexOf("Bug Report for " + System.getProperty("java.runtime.name") + " "
				+ System.getProperty("java.runtime.version")) != -1);
	}

	@Test
	public void helpFollowsTheModeOfTheHeapPageOpenedLast() throws Exception {
		// Help follows whichever heap page was opened last, here the diff.
		scanner.get("/heapdiff.page?" + LOGON);
		String page = body(scanner.get("/helpOnHeap.page"));
		assertTrue(page, page.indexOf("<h1>Help on the Heap Diff</h1>") != -1 && page.indexOf("Heap Profile</a></p>") == -1);
		scanner.get("/heapprofile.page?groupbyref=false"); // drops the group report
		page = body(scanner.get("/helpOnHeap.page"));
		assertTrue(page, page.indexOf("<h1>Help on the Heap Profile</h1>") != -1 && page.indexOf("growing count") == -1);
		page = body(scanner.get("/helpOnScan.page"));
		assertTrue(page, page.indexOf("<h1>Help on Scan - Heap Profile</h1>") != -1);
		assertTrue(page, page.indexOf("Group By Reference") == -1);

		// Once a group profile has been opened, both the scan help and the cut help link back to
		// it.
		scanner.get("/groupprofile.page?class=com.teltanix.reference.util.SelfTestData");
		String[] pages = { "/helpOnScan.page", "/helpOnCut.page" };
		for (int i = 0; i < pages.length; i++) {
			page = body(scanner.get(pages[i]));
			assertTrue(page, page.indexOf("<a class=\"navibar\" href=\"groupprofile.page\">Group By Reference</a>") != -1);
		}
	}

	@Test
	public void pageOptionsHideAndShowTheHeaderAndTheStatusLine() throws Exception {
		scanner.get("/heapprofile.page?" + LOGON);
		// Hiding the header and the status line replaces them with [head+] and [stat+] links that
		// show them again.
		String page = body(scanner.get("/heapprofile.page?frame=false&statusline=false"));
		assertTrue(page, page.indexOf("class=\"header\"") == -1 && page.indexOf("class=\"status\"") == -1);
		assertTrue(page, page.indexOf("?frame=true\" title=\"Show page header\">[head+]") != -1);
		assertTrue(page, page.indexOf("?statusline=true\" title=\"Show status line\">[stat+]") != -1);
		scanner.get("/groupprofile.page?class=com.teltanix.reference.util.SelfTestData");
		// Each option is sent in its own request and kept, so the last page has both the header
		// and the status line back.
		scanner.get("/groupprofile.page?frame=true");
		page = body(scanner.get("/groupprofile.page?statusline=true"));
		assertTrue(page, page.indexOf("class=\"header\"") != -1 && page.indexOf("<p class=\"status\">Heap Analysis") != -1);
		assertTrue(page, page.indexOf("?frame=false\" title=\"Hide page header\">[head-]") != -1);
		assertTrue(page, page.indexOf("?statusline=false\" title=\"Hide status line\">[stat-]") != -1);
	}

	@Test
	public void shutdownStopsTheServiceAndTheStandaloneVm() throws Exception {
		ScannerProcess standalone = new ScannerProcess(null, new String[0]);
		try {
			String page = body(standalone.get("/shutdown.page"));
			assertTrue(page, page.indexOf("The VM exits in 1 sec.") != -1 && page.indexOf("Requested at ") != -1);
			assertTrue(standalone.exited());
			// The VM must exit on its own with status 0 after the shutdown page.
			assertEquals(0, standalone.process.exitValue());
		} finally {
			standalone.stop();
		}
	}
}
