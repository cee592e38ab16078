/*
 * Builds instance counts by hand, renders them through SnapshotReport and reads the rows back with
 * regular expressions. This checks each row's sign, order, link, style and bar widths without a
 * heap walk. The diff test switches AppConfig to DIFF mode, and the @After method sets PROFILE
 * again so the next test does not start in the mode left behind.
 */
package com.teltanix.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltanix.reference.collection.IdentityBitSet;
import com.teltanix.reference.profile.ClassStats;
import com.teltanix.reference.profile.InstanceCounter;
import com.teltanix.reference.result.SnapshotReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the heap diff: signs, order and bars of the changed counts.
 */
public class DiffRulesTest {

	@After
	public void profileMode() {
		AppConfig.getInstance().setScanMode(ScanMode.PROFILE);
	}

	@Test
	public void growthFirstThenTheLargestShrinkThenNoChange() {
		// Worked counts: Double 0→5 is +5 and String 7→10 is +3. Long 4→0 is -4, since it is
		// absent now, Integer 4→2 is -2 and Short 1→1 is 0. The expected order is growth with the
		// largest first, then shrinkage with the largest first, then no change.
		InstanceCounter before = counter(new Class[] { String.class, Integer.class, Long.class, Short.class },
				new int[] { 7, 4, 4, 1 });
		InstanceCounter now = counter(new Class[] { String.class, Double.class, Integer.class, Short.class },
				new int[] { 10, 5, 2, 1 });
		AppConfig.getInstance().setScanMode(ScanMode.DIFF);
		SnapshotReport previous = new SnapshotReport(before, null, new ScanResult(), new IdentityBitSet());
		String xml = new SnapshotReport(now, previous, new ScanResult(), new IdentityBitSet())
				.renderDiffSnapshot("#002 vs. #001", "heapdiff.page", "now");

		// Group 1 is the count before the dots, group 2 the class, group 3 the optional link,
		// group 4 the style and group 5 the bar and space attributes.
		Matcher entries = Pattern.compile("<entry value=\"([^ ]*) \\.* \" class=\"([^\"]*)\"( link=\"[^\"]*\")? style=\"([^\"]*)\"([^/]*)/>").matcher(xml);
		String found = "";
		while (entries.find()) {
			found += entries.group(1) + " " + entries.group(2) + (entries.group(3) == null ? "" : " link") + " "
					+ entries.group(4) + entries.group(5) + "\n";
		}
		// Bars scale to the largest change, 5, over a width of 44 and are rounded: +3 gives
		// 26.4→26 with 18 of space, -4 gives 35.2→35 and -2 gives 17.6→18. Only growing rows get a
		// link and the plain-diff style.
		assertEquals("+5 java.lang.Double link plain-diff plusbar=\"44\" minusspace=\"44\"\n"
				+ "+3 java.lang.String link plain-diff plusbar=\"26\" plusspace=\"18\" minusspace=\"44\"\n"
				+ "-4 java.lang.Long plain plusspace=\"44\" minusbar=\"35\" minusspace=\"9\"\n"
				+ "-2 java.lang.Integer plain plusspace=\"44\" minusbar=\"18\" minusspace=\"26\"\n"
				+ "0 java.lang.Short plain plusspace=\"44\" minusspace=\"44\"\n", found);
	}

	@Test
	public void profileBarsOfCountsOfZeroAreEmpty() {
		AppConfig.getInstance().setScanMode(ScanMode.PROFILE);
		InstanceCounter counter = counter(new Class[] { String.class }, new int[] { 0 });
		String xml = new SnapshotReport(counter, null, new ScanResult(), new IdentityBitSet())
				.renderSnapshot("#001", "heapprofile.page", "now");
		// A count of zero yields no bar attribute, only the full space of 90.
		assertTrue(xml, xml.indexOf(" style=\"plain\" space=\"90\"/>") != -1);
	}

	/**
	 * Fills countsByClass directly, pairing each type with the count at the same index.
	 */
	private static InstanceCounter counter(Class[] types, int[] counts) {
		InstanceCounter counter = new InstanceCounter();
		for (int i = 0; i < types.length; i++) {
			counter.countsByClass.put(types[i], new ClassStats(types[i], counts[i]));
		}
		return counter;
	}
}
