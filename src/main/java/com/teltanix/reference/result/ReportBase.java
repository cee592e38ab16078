/*
 * Holds the scan and the formatting values used by the reports that extend it. The line separator,
 * verbose flag, exclude tag, class label, link style and indent string are read from AppConfig
 * once in the constructor, so a report keeps the settings that were in force when it was created.
 */
package com.teltanix.reference.result;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.ScanResult;

/**
 * Contains commonly used items for all reports.
 */
public abstract class ReportBase {

    protected final String lineSeparator;
    protected final boolean verbose;
    protected final String excludeTag;
    protected final String classLabel;
    protected final String linkStyle;
    protected final String indent;

    private final ScanResult scan;

    /**
     * Construct a report base
     * @param scan the scan that produced this report
     */
    public ReportBase(ScanResult scan) {
        this.scan = scan;
        final AppConfig config = AppConfig.getInstance();
        this.verbose = config.isVerbose();
        this.lineSeparator = config.lineSeparator();
        this.excludeTag = config.excludeTag();
        this.classLabel = config.classLabel();
        this.linkStyle = config.linkStyle();
        this.indent = config.indentString();
    }

    public String getScanTime() {
        // The scan's own time is formatted through AppConfig, so the format follows the current
        // configuration rather than one captured at construction.
        return AppConfig.getInstance().formatTime(scan.scanTime());
    }

    public String getStatus() {
        String result = "";
        boolean statusLineOn = AppConfig.getInstance().isStatusLineOn();
        // Returns "" unless the status line is on: "1 second", "2 seconds".
        if (statusLineOn) {
            long time = scan.elapsedSeconds();
            String scanTime = getScanTime();
            result = "<status>Heap Analysis done at " + scanTime + " in " +
                    time + " second" + (time == 1 ? "" : "s") + ".</status>";
        }
        return result;
    }

    protected void appendRepeated(StringBuffer sb, String token, int times) {
        // A zero or negative count appends nothing, which callers rely on when a value is already
        // wider than its padding.
        for (int i = 0; i < times; i++) {
            sb.append(token);
        }
    }
}
