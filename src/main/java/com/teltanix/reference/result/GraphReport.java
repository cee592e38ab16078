/*
 * Renders a ClassGraph as text, one entry per reference path, ordered by visit count from highest
 * down. Each entry shows the count padded with dots, then the path's classes as an indented tree
 * with notes for the holder and the root, then a link. The link's group id is the path's toString,
 * the same string findPath later matches to get the path object back. Formatting strings come from
 * ReportBase, which reads them from AppConfig when the report is built.
 */
package com.teltanix.reference.result;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.ScanResult;
import com.teltanix.reference.profile.ClassGraph;
import com.teltanix.reference.profile.PathCount;
import com.teltanix.reference.profile.ReferencePath;
import com.teltanix.reference.util.ClassInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Produces the ClassGraph report
 */
public class GraphReport extends ReportBase {
    public final ClassGraph graph;

    public GraphReport(ClassGraph graph, ScanResult scan) {
        super(scan);
        this.graph = graph;
    }

    public Class getRootClass() {
        return graph.rootClass;
    }

    public boolean isEmpty() {
        return graph.nodes.size() == 0;
    }

    public String render() {
        final ReportRenderer renderer = new ReportRenderer(this);
        StringBuffer sb = new StringBuffer();
        // Entries come out in the TreeMap's key order, which sortByScore arranges as descending
        // count.
        Map sorted = sortByScore(graph.nodes.values());
        for (Iterator itr = sorted.values().iterator(); itr.hasNext();) {
            PathCount pcount = (PathCount) itr.next();
            sb.append(lineSeparator);
            renderer.appendEntry(sb, pcount);
        }
        sb.append(lineSeparator);
        return sb.toString();
    }

    /**
     * Sort the path counts in decending order of reference count
     * @param nodes the nodes to sort
     * @return the sorted nodes
     */
    private Map sortByScore(Collection nodes) {
        //sort in reverse order by keying on the inverted count
        Map groups = new TreeMap();
        for (Iterator itr = nodes.iterator(); itr.hasNext();) {
            PathCount pcount = (PathCount) itr.next();
            // Keys are strings, so the TreeMap sorts them lexicographically; while counts stay
            // below 73741824 every key has ten digits, which matches numeric order and gives
            // higher counts smaller keys: count 5 yields 1073741818 and count 3 yields 1073741820,
            // so 5 comes first. The hash code suffix keeps paths with equal counts as separate
            // keys.
            int secondarySort = 1073741823 - (pcount.getCount());
            groups.put(secondarySort + ";" + pcount.hashCode(), pcount);
        }
        return groups;
    }

    /**
     * Find the path for groupId
     * @param groupId the server surrogate key
     * @return the path object from the server environment
     */
    public ReferencePath findPath(String groupId) {
        ReferencePath result = null;
        for (Iterator itr = graph.nodes.keySet().iterator(); itr.hasNext();) {
            ReferencePath path = (ReferencePath) itr.next();
            // The match uses toString because appendEntry built the group id in the page link from
            // the same call; null is returned when no node matches.
            if (path.toString().equals(groupId)) {
                result = path;
                break;
            }
        }
        return result;
    }

    /**
     * A nested class to do the rendering work
     */
    static final class ReportRenderer {
        /* the enclosing report */
        private final GraphReport report;

        private ReportRenderer(GraphReport report) {
            this.report = report;
        }

        private void appendEntry(StringBuffer sb, PathCount pc) {
            String count = pc.getCount() + "";
            sb.append(count);
            // Pads the count to nine characters: count 42 gets seven dots, and a count of nine or
            // more digits gets none because appendRepeated ignores a non-positive repeat.
            report.appendRepeated(sb, ".", 9 - count.length());
            Class[] path = pc.path.getClasses();
            boolean root = pc.path.isRoot();

            for (int i = 0; i < path.length; i++) {
                Class clss = path[i];
                if (i != 0) {
                    report.appendRepeated(sb, report.indent, 9);
                }

                String comment = "";
                // The first class is the reference holder, and a single-element path is holder and
                // root at once; only the last element of a root path is labelled Root.
                if (i == 0 && path.length == 1) {
                    comment = "<add-info>Reference Holder class == Root</add-info>";
                } else if (i == 0) {
                    comment = "<add-info>Reference Holder class</add-info>";
                } else if (i == (path.length - 1) && root) {
                    comment = "<add-info>Root</add-info>";
                }

                final String line = " +- " + ClassInfo.mappedName(clss) + comment + report.lineSeparator;
                sb.append(line);
            }

            // A path that does not reach a root ends with a line saying that more elements follow.
            if (!root) {
                report.appendRepeated(sb, report.indent, 9);
                final String line = " +- ... <add-info>more elements</add-info>" + report.lineSeparator;
                sb.append(line);
            }

            report.appendRepeated(sb, report.indent, 10);
            String actionUrl = AppConfig.getInstance().pageUrl();
            String href = actionUrl + "?group=" + pc.path.toString();
            sb.append("<a href=\"" + href + "\" class=\"navibar\" title=\"Show instances and reference graphs for this group\">show instances</a>" +
                    report.lineSeparator);
        }
    }
}
