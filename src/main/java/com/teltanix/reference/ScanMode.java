package com.teltanix.reference;

/**
 * Modes in which a scan can be run.
 */
public final class ScanMode {
	
	public static final ScanMode INTERACTIVE = new ScanMode();
	public static final ScanMode IMMEDIATE = new ScanMode();

}
