package com.teltanix.reference;

import junit.framework.TestCase;

public class MemoryTestCase extends TestCase {


	public MemoryTestCase(String name) {
		super(name);
	}

	/**
	 * @param referent class object that must be strongly reachable
	 * @see #assertNotStronglyReachable
	 */
	public void assertStronglyReachable(String message, Class referent) {
		assertTrue0(message, Scanner.stronglyReachable(referent, this, false));
	}

	/**
	 * @param referent class object that must be strongly reachable
	 * @see #assertNotStronglyReachable
	 * @see #assertStronglyReachable(String, Class)
	 */
	public void assertStronglyReachable(Class referent) {
		assertStronglyReachable(null, referent);
	}

	/**
	 * Asserts that specified class object is not strongly reachable.
	 * 
	 * @param referent class object
	 * @see #assertNotStronglyReachable
	 */
	public void assertNotStronglyReachable(String message, Class referent) {
		assertTrue0(message, !Scanner.stronglyReachable(referent, this, true));
	}

	/**
	 * Asserts that specified class object is not strongly reachable.
	 * 
	 * @param referent class object
	 * @see #assertNotStronglyReachable
	 */
	public void assertNotStronglyReachable(Class referent) {
		assertNotStronglyReachable(null, referent);
	}

	/**
	 * @param referent object that must be strongly reachable
	 * @see #assertNotStronglyReachable
	 */
	public void assertStronglyReachable(String message, Object referent) {
		assertTrue0(message, Scanner.stronglyReachable(referent, this, false));
	}

	/**
	 * @param referent object that must be strongly reachable
	 * @see #assertNotStronglyReachable
	 * @see #assertStronglyReachable(String, Object)
	 */
	public void assertStronglyReachable(Object referent) {
		assertStronglyReachable(null, referent);
	}

	/**
	 * Asserts that specified object is not strongly reachable.
	 * 
	 * @param referent object
	 * @see #assertNotStronglyReachable
	 */
	public void assertNotStronglyReachable(String message, Object referent) {
		assertTrue0(message, !Scanner.stronglyReachable(referent, this, true));
	}

	/**
	 * Asserts that specified object is not strongly reachable.
	 * 
	 * @param referent object
	 * @see #assertNotStronglyReachable
	 */
	public void assertNotStronglyReachable(Object referent) {
		assertNotStronglyReachable(null, referent);
	}

	private static void assertTrue0(String message, boolean condition) {
		if (!condition)
			if (message != null)
				throw new junit.framework.AssertionFailedError(message);
			else
				throw new junit.framework.AssertionFailedError();
	}

}
