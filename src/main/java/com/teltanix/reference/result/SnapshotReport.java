/*
 * Builds XML-like snapshot reports from per-class instance counts, showing either the current scan
 * or its difference from the previous snapshot. The constructor computes the ClassDiff against the
 * previous report's counter and captures this scan's objects. When a previous report exists, it
 * also merges the previous values into the object set kept as holder. Rendering filters the stats
 * by the configured patterns and sorts them with StatsComparator. It then finds the largest
 * absolute count for scaling and writes one entry per class, with optional bar-graph attributes
 * chosen by the scan mode.
 */
package com.teltanix.reference.result;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.ScanResult;
import com.teltanix.reference.collection.IdentityBitSet;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.profile.ClassDiff;
import com.teltanix.reference.profile.ClassStats;
import com.teltanix.reference.profile.ClassStatsRegistry;
import com.teltanix.reference.profile.InstanceCounter;
import com.teltanix.reference.profile.StatsComparator;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Produces a report on the snapshot
 */
public final class SnapshotReport extends ReportBase {
    /**
     * Shared by all instances; each new report takes the next number starting at 1, and resetIds
     * starts the sequence over.
     */
    private static int nextId = 0;

    private final int snapshotId;
    private final InstanceCounter counter;
    private final ClassDiff diff;
    private final String indentation = "\t\t\t\t";
    private final Object[] values;

    public final IdentitySet holder;

    /**
     * Construct us a snapshot report
     * @param counter  current instance counter
     * @param previous last instance counter
     * @param scan     the scan of this snapshot
     */
    public SnapshotReport(InstanceCounter counter, SnapshotReport previous, ScanResult scan, IdentitySet objects) {
        super(scan);
        this.counter = counter;
        InstanceCounter previousCounter = (previous == null) ? null : previous.getCounter();
        this.diff = new ClassDiff(counter, previousCounter);
        // values is read before the previous values are added to objects, so getValues reflects
        // this scan while holder covers both; the cast requires objects to be an IdentityBitSet.
        values = ((IdentityBitSet) objects).toArray();

        if (previous == null) {
            // The first snapshot has nothing to merge, so its holder stays null.
            holder = null;
        } else {
            //holder.add(previous.getValues())
            ((IdentityBitSet) objects).addAll(previous.getValues());
            holder = objects;
        }

        snapshotId = ++nextId;
    }

    public int getSnapshotId() {
        return snapshotId;
    }

    public Object[] getValues() {
        return values;
    }

    public String renderSnapshot(String name, String filter, String scanTime) {
        return render(AppConfig.getInstance().isBargraphOn() ? "snapshot-with-bargraph" : "snapshot", counter, name, filter, scanTime);
    }

    public String renderDiffSnapshot(String name, String filter, String scanTime) {
        return render(AppConfig.getInstance().isBargraphOn() ? "snapshot-diff-with-bargraph" : "snapshot-diff", diff, name, filter, scanTime);
    }

    public String render(String snapshotTag, ClassStatsRegistry stats, String name, String filter, String scanTime) {
        final AppConfig config = AppConfig.getInstance();
        String[] filters = config.filters();
        // Kept through matchesAny, where an empty filter array keeps every class, and ordered by
        // StatsComparator.
        Set relevant = sortedMatching(stats, filters);
        int maxAbsCount = maxAbsCount(relevant);
        // A configured custom URL takes precedence over the page URL for the class links.
        String actionUrl = config.hasCustomUrl() ? config.customUrl() : config.pageUrl();
        StringBuffer sb = new StringBuffer();
        // The empty attribute tells whether any class passed the filter.
        String snapshotElement = "<" + snapshotTag + " name=\"" + name + "\" filter=\"" + filter +
                "\" time=\"" + scanTime + "\" empty=\"" + relevant.isEmpty() + "\">\n" + indentation;
        sb.append(snapshotElement);

        for (Iterator itr = relevant.iterator(); itr.hasNext();) {
            final ClassStats classStats = (ClassStats) itr.next();
            appendClassEntry(sb, classStats, actionUrl, maxAbsCount);
        }

        snapshotElement = "\t\t\t</" + snapshotTag + ">";
        sb.append(snapshotElement);
        return sb.toString();
    }

    private int maxAbsCount(Set stats) {
        // Largest magnitude over positive and negative counts: counts 5, -12 and 7 give 12; an
        // empty set gives 0, which turns the bars off.
        int result = 0;
        for (Iterator itr = stats.iterator(); itr.hasNext();) {
            ClassStats cs = (ClassStats) itr.next();
            if (cs.getCount() > result) {
                result = cs.getCount();
            }
            if (cs.getCount() < -result) {
                result = -cs.getCount();
            }
        }
        return result;
    }

    private void appendClassEntry(StringBuffer sb, ClassStats cs, String actionUrl, int maxAbsCount) {
        final AppConfig config = AppConfig.getInstance();
        // Only positive counts in DIFF mode get a plus sign and the plain-diff style.
        boolean isHighLightedInDiff = cs.getCount() > 0 && config.getScanMode() == ScanMode.DIFF;
        String count = (isHighLightedInDiff ? "+" : "") + cs.getCount();
        sb.append("<").append(config.entryTag()).append(" value=\"");
        sb.append(count + " ");
        // Pads to eight characters including the sign: +12 gets five dots.
        appendRepeated(sb, ".", 8 - count.length());
        sb.append(" \" class=\"");
        sb.append(config.getObfuscationMap().getClassName(cs.type));
        sb.append("\"");
        // Only classes with a positive count get a link, and the link carries the class name.
        if (cs.getCount() > 0) {
            sb.append(" link=\"/" + actionUrl + "?class=" + cs.getName() + "\"");
        }
        sb.append(" style=\"");
        sb.append(isHighLightedInDiff ? "plain-diff" : "plain");
        sb.append("\"");

        appendBars(sb, cs, maxAbsCount);
        sb.append("/>");

        sb.append("\n");
        sb.append(indentation);
    }

    private void appendBars(StringBuffer sb, ClassStats cs, int maxAbsCount) {
        final AppConfig config = AppConfig.getInstance();
        if (config.getScanMode() == ScanMode.PROFILE && config.isBargraphOn()) {
            // Bar width runs 1 to 91 on a 90-wide scale. Example: count 30 with a maximum of 120
            // gives 1 + 2700/120 = 23, space 67. At the maximum the bar is 91, the space is -1,
            // and the space attribute is omitted. A maximum of 0 gives no bar.
            int bar = maxAbsCount > 0 ? 1 + (cs.getCount() * 90) / (maxAbsCount) : 0;
            int space = 90 - bar;
            sb.append((bar < 1) ? "" : " bar=\"" + bar + "\"");
            sb.append((space < 1) ? "" : " space=\"" + (space) + "\"");
        }


        if (config.getScanMode() == ScanMode.DIFF && config.isBargraphOn()) {
            int positiveBar = 0;
            // Diff bars split into a plus half and a minus half of 44 each: count -30 with a
            // maximum of 120 gives minusbar 1 + 1290/120 = 11 and minusspace 33, while plusbar
            // stays 0 and only plusspace 44 is written.
            if (maxAbsCount > 0 && cs.getCount() > 0) {
                positiveBar = 1 + (cs.getCount() * 43) / (maxAbsCount);
            }

            int negativeBar = 0;
            if (maxAbsCount > 0 && cs.getCount() < 0) {
                negativeBar = 1 + (cs.getCount() * -43) / (maxAbsCount);
            }

            int positiveSpace = 44 - positiveBar;
            int negativeSpace = 44 - negativeBar;

            sb.append((positiveBar < 1) ? "" : " plusbar=\"" + positiveBar + "\"");
            sb.append((positiveSpace < 1) ? "" : " plusspace=\"" + (positiveSpace) + "\"");

            sb.append((negativeBar < 1) ? "" : " minusbar=\"" + negativeBar + "\"");
            sb.append((negativeSpace < 1) ? "" : " minusspace=\"" + (negativeSpace) + "\"");
        }
    }

    private Set sortedMatching(ClassStatsRegistry stats, String[] filters) {
        Set result = new TreeSet(new StatsComparator());
        // The TreeSet drops any class whose entry compares as 0 with one already added.
        for (Iterator itr = stats.countsByClass.values().iterator(); itr.hasNext();) {
            ClassStats cs = (ClassStats) itr.next();
            if (cs.matchesAny(filters)) {
                result.add(cs);
            }
        }
        return result;
    }

    public InstanceCounter getCounter() {
        return counter;
    }

    public ClassDiff getDiff() {
        return diff;
    }

    public IdentitySet getHolder() {
        return holder;
    }

    public static void resetIds() {
        SnapshotReport.nextId = 0;
    }
}
