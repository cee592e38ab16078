package com.teltanix.reference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: an application the scanner wraps. It holds three leaks and grows.
 */
public class TestApplication {

	static final List leaks = new ArrayList();
	static final List growth = new ArrayList();

	static class Leak {
	}

	static class Growth {
	}

	public static void main(String[] args) throws InterruptedException {
		for (int i = 0; i < 3; i++) leaks.add(new Leak());
		System.out.println("application started " + Arrays.asList(args));
		while (true) {
			Thread.sleep(100);
			growth.add(new Growth());
		}
	}
}
