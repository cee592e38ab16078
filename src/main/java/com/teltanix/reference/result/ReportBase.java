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

    private final ScanResult scanner;

    /**
     * Construct a report base
     * @param helper the scanner helper that produced us this report
     */
    public ReportBase(ScanResult helper) {
        // Config values are copied once here, so later config changes do not affect existing
        // reports. getScanTime and getStatus still read AppConfig on each call.
        this.scanner = helper;
        final AppConfig config = AppConfig.getInstance();
        this.verbose = config.isVerbose();
        this.lineSeparator = config.lineSeparator();
        this.excludeTag = config.excludeTag();
        this.classLabel = config.classLabel();
        this.linkStyle = config.linkStyle();
        this.indent = config.indentString();
    }

    public String getScanTime() {
        return AppConfig.getInstance().formatTime(scanner.scanTime());
    }

    public String getStatus() {
        String result = "";
        boolean usedTop = AppConfig.getInstance().isStatusLineOn();
        // Returns "" unless heap analysis is enabled. The plural uses the first elapsed reading:
        // "1 second", "2 seconds".
        if (usedTop) {
            long time = scanner.elapsedSeconds();
            String summary = getScanTime();
            result = "<status>Heap Analysis done at " + summary + " in " +
                    scanner.elapsedSeconds() + " second" + (time == 1 ? "" : "s") + ".</status>";
        }
        return result;
    }

    /**
     * A zero or negative times value appends nothing, so callers can pass a padding width such as
     * 9 minus a length without checking it.
     */
    protected void appendRepeated(StringBuffer sb, String token, int times) {
        for (int i = 0; i < times; i++) {
            sb.append(token);
        }
    }
}
