/*
 * Turns the int table into a string: decode shifts each entry down one at even indices and up one
 * at odd indices before casting it to char. toString prints the raw table back as a brace-wrapped,
 * comma-separated initializer.
 */
package com.teltanix.common;

public class StringTable {

	final int version = 1;
	
	// encoded chars, see decode()
	int[] encodedChars = { 85, 103, 106, 114, 33, 97, 102, 115, 98, 31, 105,
			96, 116, 31, 99, 100, 102, 109, 33, 100, 121, 111, 106, 113, 102,
			99, 47, 9, 11, 79, 109, 100, 98, 114, 102, 31, 100, 103, 102, 98,
			108, 31, 112, 116, 117, 31, 98, 31, 111, 100, 120, 31, 112, 109,
			102, 31, 103, 113, 112, 108, 33, 104, 117, 114, 33, 118, 102, 97,
			116, 104, 117, 100, 33, 9, 105, 115, 117, 111, 59, 46, 48, 118,
			120, 118, 47, 105, 99, 49, 120, 110, 115, 106, 116, 45, 100, 110,
			110 };

	public String decode() {
		String s = "";
		for (int i = 0; i < encodedChars.length; ++i) {
			int j = encodedChars[i];
			int k = (i%2==0) ? -1 : 1;
			s = s + (char) (j + k);
		}
		return s;
	}
	
	public String toString() {
		String s = "\n{";
		for (int i = 0; i < encodedChars.length; ++i) {
			if (i !=0) s +=  ",";
			// The comma for entry i is written before the line break, so each group of ten ends in
			// a comma and a new group starts on the next line.
			if (i % 10 == 0) s+= "\n";
			s += encodedChars[i];
		}
		return s + "};";
	}
}
