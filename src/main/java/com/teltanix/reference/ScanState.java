package com.teltanix.reference;

import com.teltanix.reference.result.GraphReport;
import com.teltanix.reference.result.SnapshotReport;

/**
 * The results the pages of a {@link Scanner} build on: the newest snapshot 
 * and its scan, and the last group report.
 */
public class ScanState {

	private SnapshotReport latest = null;
	private ScanResult heapScan = null;
	private GraphReport groupReport = null;

	public SnapshotReport latest() {
		return latest;
	}

	public ScanResult getHeapScan() {
		return heapScan;
	}

	public GraphReport getGroupReport() {
		return groupReport;
	}

	public void resetGrouping() {
		groupReport = null;
	}

	void snapshot(SnapshotReport report, ScanResult scan) {
		latest = report;
		heapScan = scan;
	}

	void group(GraphReport report) {
		groupReport = report;
	}
}
