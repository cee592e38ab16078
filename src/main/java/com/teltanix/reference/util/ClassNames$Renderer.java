package com.teltanix.reference.util;

import com.teltanix.reference.page.ScanPage;
import com.teltanix.reference.result.ReferenceReport;

/**
 * Renders one instance of a reference chain as a row of a {@link ReferenceReport}.
 */
public class ClassNames$Renderer {

    private final StringBuffer buffer;
    protected final ClassNames node;
    protected final String rowLabel;
    protected final ScanPage page;
    /** the row shows its details */
    protected final boolean expanded;
    /** the value of the expand parameter that toggles the details */
    protected final String expandParam;
    /** the query of the report the row belongs to */
    protected final String queryParams;

    public ClassNames$Renderer(StringBuffer buffer, ClassNames node, String rowLabel, ReferenceReport report, ScanPage page) {
        this.buffer = buffer;
        this.node = node;
        this.rowLabel = rowLabel;
        this.page = page;
        this.expanded = report.isExcluded(rowLabel);
        this.expandParam = rowLabel;
        this.queryParams = report.hasPath()
                ? "group=" + ClassNames.urlEncode(report.getPath().toString())
                : "class=" + ClassNames.urlEncode(ClassNames.nameOf(report.getTargetClass()));
    }

    protected void append(String text) {
        buffer.append(text);
    }

    /**
     * @return true if the instance was in the newest snapshot or the one before, or there is no
     *         snapshot before
     */
    protected boolean hasDiff() {
        return node.flagged;
    }
}
