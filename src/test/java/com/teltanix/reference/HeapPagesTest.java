/*
 * Starts the scanner in a VM of its own that wraps TestApplication, logs in once, then drives the
 * heap pages over HTTP and checks the HTML by substring and regular expression. Every test here
 * shares the one process and what it keeps between requests: snapshots, the filter and toggles,
 * the report last shown and cut classes. So each test first requests the pages that set the state
 * it needs, such as clean=true for a single fresh snapshot.
 */
package com.teltanix.reference;

import static com.teltanix.reference.StandaloneTest.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The heap pages, on the wrapped {@link TestApplication}: three leaks, and growth.
 */
public class HeapPagesTest {

	/**
	 * These are binary names of nested classes, with '$', as the pages print them.
	 */
	static final String LEAK = TestApplication.Leak.class.getName();
	static final String GROWTH = TestApplication.Growth.class.getName();

	static ScannerProcess scanner;

	@BeforeClass
	public static void start() throws Exception {
		// An empty config makes ScannerProcess write a config file with a free port.
		scanner = new ScannerProcess("", new String[] { TestApplication.class.getName() });
		scanner.waitFor("application started");
		// Only this first request carries the credentials; later ones send none.
		page("/heapprofile.page?user=user&pass=password");
	}

	@AfterClass
	public static void stop() throws Exception {
		scanner.stop();
	}

	@Test
	public void heapProfileCountsFiltersAndRefreshes() throws Exception {
		String page = page("/heapprofile.page?clean=true");
		assertTrue(page, page.indexOf("<h1>Snapshot #001</h1>") != -1);
		// The three Leak instances show as a count of 3 padded with dots.
		assertTrue(page, page.indexOf("<td class=\"count\">3 ....... </td>") != -1);
		assertTrue(page, page.indexOf("<a href=\"/scanprofile.page?class=" + LEAK + "\">" + LEAK + "</a>") != -1);
		assertTrue(page, page.matches("(?s).*<p class=\"status\">Heap Analysis done at [-0-9]{10} [:0-9]{8} in [0-9]+ seconds?\\.</p>.*"));
		List counts = values(page);
		for (int i = 1; i < counts.size(); i++) {
			assertTrue(counts.toString(), Integer.parseInt((String) counts.get(i - 1)) >= Integer.parseInt((String) counts.get(i)));
		}
		assertTrue(page("/heapprofile.page?refresh=true").indexOf("<h1>Snapshot #002</h1>") != -1);

		// %25 decodes to '%' and '+' to a space; both show as '*' and the text is upper-cased,
		// which leaves one matching row.
		page = page("/heapprofile.page?filter=test%25app+leak");
		assertTrue(page, page.indexOf("<h1>Snapshot #002 - Filter TEST*APP*LEAK</h1>") != -1);
		assertEquals(1, values(page).size());
		// A raw '%' must give the same filter, and an empty filter must bring java.lang.String
		// back.
		assertTrue(page("/heapprofile.page?filter=test%app+leak").indexOf("Filter TEST*APP*LEAK</h1>") != -1);
		assertTrue(page("/heapprofile.page?filter=").indexOf("java.lang.String") != -1);

		page = page("/heapprofile.page?bargraph=false&groupbyref=true");
		assertTrue(page, page.indexOf("class=\"bar\"") == -1 && page.indexOf("[bar+]") != -1);
		assertTrue(page, page.indexOf("<a href=\"/groupprofile.page?class=" + LEAK + "\">") != -1);
		// With no parameters, the toggles set before still hold.
		page = page("/heapprofile.page");
		assertTrue(page, page.indexOf("[group by ref-]") != -1 && page.indexOf("[bar+]") != -1);
		page = page("/heapprofile.page?bargraph=true&groupbyref=false");
		assertTrue(page, page.indexOf("class=\"bar\"") != -1 && page.indexOf("/scanprofile.page?class=" + LEAK) != -1);
	}

	@Test
	public void heapDiffShowsTheChangeSinceTheSnapshotBefore() throws Exception {
		// After clean there is one snapshot, so the diff compares against none, shown as #---. The
		// pause lets time pass before the second snapshot.
		assertTrue(page("/heapdiff.page?clean=true").indexOf("#001 vs. #---") != -1);
		Thread.sleep(500);
		String page = page("/heapdiff.page?refresh=true");
		assertTrue(page, page.indexOf("<h1>Diff #002 / #001</h1>") != -1);
		// A growing row has the plain-diff style, a positive count, an empty minus cell, a plus
		// bar and a link for GROWTH, whose '$' is escaped for the regex.
		Matcher growth = Pattern.compile("<tr class=\"plain-diff\">\\s*<td class=\"count\">\\+[1-9][0-9]* \\.* </td>\\s*"
				+ "<td class=\"minus\"></td>\\s*<td><span class=\"plusbar\"[^<]*</span></td>\\s*<td><a href=\"[^\"]*class="
				+ GROWTH.replace("$", "\\$")).matcher(page);
		assertTrue(page, growth.find());
		// Leak is printed without a link, as rows that do not grow are.
		assertTrue(page, page.indexOf("<td>" + LEAK + "</td>") != -1);
		String signs = "";
		for (int i = 0; i < values(page).size(); i++) signs += ((String) values(page).get(i)).charAt(0);
		// The signs must run through all '+' rows, then '-' rows, then zeros.
		assertTrue(signs, signs.matches("\\+*-*0*"));
	}

	@Test
	public void groupByReferenceLeadsToTheInstances() throws Exception {
		page("/heapprofile.page");
		String page = page("/groupprofile.page?class=" + LEAK);
		// Grouped by reference, the three Leak instances share one chain: an Object[] inside an
		// ArrayList that TestApplication holds as root.
		assertTrue(page, page.matches("(?s).*3\\.\\.\\.\\.\\.\\.\\.\\. \\+- \\[Ljava.lang.Object;<span class=\"add-info\"> \\(Reference Holder class\\)</span>\\s*"
				+ "\\+- java.util.ArrayList\\s*\\+- com.teltanix.reference.TestApplication<span class=\"add-info\"> \\(Root\\)</span>.*"));
		Matcher link = Pattern.compile("<a href=\"(scanprofile.page\\?group=[^\"]*)\"[^>]*>show instances</a>").matcher(page);
		assertTrue(page, link.find());
		// Without class=, the page shows the last group again.
		assertTrue(page("/groupprofile.page").indexOf("3........ +- [Ljava.lang.Object;") != -1);
		page = page("/" + link.group(1));
		assertTrue(page, page.indexOf("<h1>Reference Chains - TestApplication$Leak@") != -1);
		assertTrue(page, page.indexOf(".leaks<span class=\"add-info\"> (Root)</span>") != -1);
	}

	@Test
	public void referenceChainsShowEachInstanceInTurn() throws Exception {
		page("/heapprofile.page?clean=true"); // one snapshot: every holder is new
		page("/groupprofile.page?class=" + LEAK);
		List shown = new ArrayList();
		// Each request with the same class= shows the next instance, elementData[0] to [2] in
		// turn, each under a new title. The fourth request finds none left and shows no rows.
		for (int i = 0; i < 3; i++) {
			String page = page("/scanprofile.page?class=" + LEAK);
			assertTrue(page, page.matches("(?s).*Reference\\[0\\] = \\s*<span class=\"diff\"><a href=\"[^\"]*\" title=\"Show details\">\\+</a>- "
					+ "java.util.ArrayList@[0-9a-f]+.elementData\\[" + i + "\\]<span class=\"add-info\"> \\(Refers to instance\\)</span></span>\\s*"
					+ "<span class=\"diff\">.*- com.teltanix.reference.TestApplication@[0-9a-f]+.leaks<span class=\"add-info\"> \\(Root\\)</span>.*"));
			String title = page.substring(page.indexOf("<h1>"), page.indexOf("</h1>"));
			assertFalse(shown.toString(), shown.contains(title));
			shown.add(title);
		}
		String page = page("/scanprofile.page?class=" + LEAK);
		assertTrue(page, page.indexOf("<h1>Reference Chains - TestApplication$Leak: no instance left</h1>") != -1);
		assertTrue(page, page.indexOf("Reference[") == -1);
	}

	@Test
	public void rowDetailsAndCutAndRelease() throws Exception {
		page("/heapprofile.page");
		page("/groupprofile.page?class=" + LEAK);
		page("/scanprofile.page?class=" + LEAK);
		// expand=0.0 shows the details of the elementData row, and the same value a second time
		// hides them.
		String page = page("/scanprofile.page?expand=0.0");
		assertTrue(page, page.indexOf("field name.......... elementData") != -1);
		assertTrue(page, page.indexOf("field type.......... [Ljava.lang.Object;") != -1);
		assertTrue(page, page.indexOf("array index......... [0]") != -1);
		assertTrue(page("/scanprofile.page?expand=0.0").indexOf("field name") == -1);
		// The second row's details offer a cut link for TestApplication.
		page = page("/scanprofile.page?expand=0.1");
		Matcher cut = Pattern.compile("<a href=\"(scanprofile.page\\?exclude=com.teltanix.reference.TestApplication)\"[^>]*>cut</a>").matcher(page);
		assertTrue(page, cut.find());
		String title = page.substring(page.indexOf("<h1>"), page.indexOf("</h1>"));

		// Cutting walks the same instance again: the title stays, no chain holds it now, and a
		// release link appears for the cut class. Releasing brings the chains back and removes the
		// release link.
		page = page("/" + cut.group(1));
		assertTrue(page, page.indexOf(title) != -1 && page.indexOf("Reference[") == -1);
		assertTrue(page, page.indexOf("No strong reference holds the instance.") != -1);
		Matcher release = Pattern.compile("com.teltanix.reference.TestApplication.class </b> \\[ <a href=\"(scanprofile.page\\?release=[^\"]*)\"").matcher(page);
		assertTrue(page, release.find());
		page = page("/" + release.group(1));
		assertTrue(page, page.indexOf(title) != -1 && page.indexOf("Reference[0]") != -1 && page.indexOf("release") == -1);

		// The test expects clean=true to drop a cut left in place.
		page("/" + cut.group(1));
		page("/heapprofile.page?clean=true");
		assertTrue(page("/scanprofile.page?class=" + LEAK).indexOf("release") == -1);
	}

	@Test
	public void diffLinksToTheInstancesOfTheLastTwoSnapshots() throws Exception {
		// Two diff snapshots are taken, so GROWTH instances can lie in the newest and the one
		// before, and their rows carry the diff span.
		page("/heapdiff.page?refresh=true");
		Thread.sleep(300);
		page("/heapdiff.page?refresh=true");
		String page = page("/scanprofile.page?class=" + GROWTH);
		assertTrue(page, page.indexOf("<h1>Reference Chains - TestApplication$Growth@") != -1);
		assertTrue(page, page.indexOf("<span class=\"diff\">") != -1); // the holders the snapshots hold
		// another class than the one before: its candidates are taken anew, whatever ran before
		page = page("/scanprofile.page?class=" + LEAK);
		assertTrue(page, page.indexOf("<h1>Reference Chains - TestApplication$Leak@") != -1);

		page("/heapprofile.page");
		page("/groupprofile.page?class=" + LEAK);
		assertTrue(page("/scanprofile.page?class=" + LEAK).indexOf("Reference[0]") != -1);
	}

	@Test
	public void memtestStartsTheSelfTestThread() throws Exception {
		// With no arguments, the scanner runs alone with no wrapped application.
		ScannerProcess standalone = new ScannerProcess("", new String[0]);
		try {
			// Matches a row with a count of 2 and a bar for SelfTestData$MainObject.
			Pattern filled = Pattern.compile("<td class=\"count\">2 \\.+ </td>\\s*<td><span class=\"bar\"[^>]*></span></td>\\s*"
					+ "<td><a [^>]*>com.teltanix.reference.util.SelfTestData\\$MainObject</a>");
			String page = body(standalone.get("/heapprofile.page?user=user&pass=password&memtest=true"));
			// The first page must not show that row yet. The loop then refreshes up to 30 times,
			// 500 ms apart, until it does.
			assertFalse(page, filled.matcher(page).find());
			for (int i = 0; i < 30 && !filled.matcher(page).find(); i++) {
				Thread.sleep(500);
				page = body(standalone.get("/heapprofile.page?refresh=true"));
			}
			assertTrue(page, filled.matcher(page).find());
		} finally {
			standalone.stop();
		}
	}

	static String page(String path) throws Exception {
		return body(scanner.get(path));
	}

	/** @return the counts of the snapshot rows, in their order */
	static List values(String page) {
		List values = new ArrayList();
		// Captures the optional sign with the number, so diff counts keep their '+' or '-'.
		Matcher value = Pattern.compile("<td class=\"count\">([-+]?[0-9]+) ").matcher(page);
		while (value.find()) values.add(value.group(1));
		return values;
	}
}
