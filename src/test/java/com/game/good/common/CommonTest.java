/*
 * Checks two Common helpers: encrypt and decrypt must give back the input with no line break in
 * the cipher text, and splitString must always return max+1 parts, padding with empty strings.
 */
package com.game.good.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CommonTest {

	@Test
	public void encryptDecryptRoundTripWithoutLineBreaks() throws Exception {
		String key = "+%*$(!)%*/";
		StringBuilder sb = new StringBuilder();
		// Forty lines with tabs, newlines and a non-ASCII letter give a long, multi-line input, so
		// the single-line check below has breaks to catch.
		for (int i = 0; i < 40; i++) {
			sb.append("state=").append(i).append("\tname=Zoé\n");
		}
		String plain = sb.toString();
		String enc = Common.encrypt(plain, key);
		assertFalse(enc.contains("\n") || enc.contains("\r"));
		assertEquals(plain, Common.decrypt(enc, key));
	}

	@Test
	public void splitStringAlwaysGivesMaxPlusOneParts() {
		// Only the first max separators split, so "a=b" stays whole in the last part; "x" has no
		// separator and is padded with two empty parts.
		assertArrayEquals(new String[] { "d:layout", "a=b" }, Common.splitString("d:layout=a=b", "=", 1));
		assertArrayEquals(new String[] { "x", "", "" }, Common.splitString("x", "=", 2));
		assertArrayEquals(new String[] { "", "" }, Common.splitString("", "=", 1));
		assertArrayEquals(new String[] { "k", "" }, Common.splitString("k=", "=", 1));
	}
}
