package com.teltanix.reference;

/**
 * Modes in which a scan can be run.
 */
public final class ScanMode {
	
	public static final ScanMode INTERACTIVE = new ScanMode();
	public static final ScanMode IMMEDIATE = new ScanMode();

	/** the heap profile: instance counts per class */
	public static final ScanMode PROFILE = new ScanMode();
	/** the heap diff: the change of the counts since the snapshot before */
	public static final ScanMode DIFF = new ScanMode();

}
