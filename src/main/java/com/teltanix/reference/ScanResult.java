package com.teltanix.reference;

import com.teltanix.reference.profile.ClassStatsRegistry;

/**
 * When a scan ran, how long it took, and for a snapshot its instance counts.
 */
public class ScanResult {

	private final long scanTime = System.currentTimeMillis();
	private long elapsedSeconds;
	private ClassStatsRegistry classIndex;

	void done(ClassStatsRegistry classIndex) {
		this.classIndex = classIndex;
		elapsedSeconds = (System.currentTimeMillis() - scanTime) / 1000;
	}

	public long scanTime() {
		return scanTime;
	}

	public long elapsedSeconds() {
		return elapsedSeconds;
	}

	/**
	 * @return the instance counts of a snapshot, to find a class by name
	 */
	public ClassStatsRegistry getClassIndex() {
		return classIndex;
	}
}
