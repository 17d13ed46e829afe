package com.game.good.common;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Static helpers shared by the game: joining and splitting arrays, boolean text, the text
 * encoding used on the net protocol, digits of a number and the date text of the game log.
 * Every delimiter is a literal string, never a regular expression.
 */
public class Common {
	/*--- Boolean text ---*/
	private static final String VALUE_TRUE = "1";
	private static final String VALUE_FALSE = "0";

	/*--- Encoding ---*/
	private static final String CHARSET = "UTF-8";
	// Bytes of the CRC32 check value appended to the encoded data.
	private static final int CHECK_SIZE = 4;

	/*--- Date ---*/
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Encodes one text with a key. The result is Base64 text without any line break, even when
	 * the input holds line breaks, so it can travel as one net message. decrypt with the same
	 * key gives the input back. A null input is encoded like an empty one.
	 */
	public static String encrypt(String s, String key) throws IOException {
		byte[] data = ((s == null) ? "" : s).getBytes(CHARSET);
		// The plain data is followed by its CRC32, so decrypt can detect a wrong key or damage.
		byte[] buf = new byte[data.length + CHECK_SIZE];
		System.arraycopy(data, 0, buf, 0, data.length);
		long check = getCheckValue(data, 0, data.length);
		for (int i = 0; i < CHECK_SIZE; i++) {
			buf[data.length + i] = (byte)(check >>> (8 * (CHECK_SIZE - 1 - i)));
		}

		byte[] k = getKeyBytes(key);
		int state = getSeed(k);
		int prev = state & 0xFF;
		for (int i = 0; i < buf.length; i++) {
			state = nextState(state);
			// Each byte is mixed with the previous encoded byte, so repeated text does not repeat.
			int c = (buf[i] ^ state ^ prev ^ getKeyByte(k, i)) & 0xFF;
			buf[i] = (byte)c;
			prev = c;
		}
		return Base64.encodeToString(buf, Base64.NO_WRAP);
	}

	/**
	 * Decodes a text made by encrypt with the same key. Throws IOException when the text is not
	 * valid encoded data or the key does not match.
	 */
	public static String decrypt(String s, String key) throws IOException {
		if (s == null) {
			throw new IOException("no encrypted data");
		}
		byte[] buf;
		try {
			buf = Base64.decode(s, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException("invalid encrypted data", e);
		}
		if (buf.length < CHECK_SIZE) {
			throw new IOException("encrypted data too short");
		}

		byte[] k = getKeyBytes(key);
		int state = getSeed(k);
		int prev = state & 0xFF;
		for (int i = 0; i < buf.length; i++) {
			state = nextState(state);
			int c = buf[i] & 0xFF;
			buf[i] = (byte)(c ^ state ^ prev ^ getKeyByte(k, i));
			prev = c;
		}

		int len = buf.length - CHECK_SIZE;
		long check = 0;
		for (int i = 0; i < CHECK_SIZE; i++) {
			check = (check << 8) | (buf[len + i] & 0xFF);
		}
		if (check != getCheckValue(buf, 0, len)) {
			throw new IOException("encrypted data does not match the key");
		}
		return new String(buf, 0, len, CHARSET);
	}

	private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
		return ((key == null) ? "" : key).getBytes(CHARSET);
	}

	private static int getKeyByte(byte[] k, int index) {
		return (k.length == 0) ? 0 : k[index % k.length];
	}

	/**
	 * FNV-1a hash of the key, never 0 because it seeds a xorshift generator.
	 */
	private static int getSeed(byte[] k) {
		int h = 0x811C9DC5;
		for (int i = 0; i < k.length; i++) {
			h ^= (k[i] & 0xFF);
			h *= 0x01000193;
		}
		return (h == 0) ? 0x2545F491 : h;
	}

	/**
	 * One xorshift32 step.
	 */
	private static int nextState(int x) {
		x ^= x << 13;
		x ^= x >>> 17;
		x ^= x << 5;
		return x;
	}

	private static long getCheckValue(byte[] data, int offset, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, offset, length);
		return crc.getValue();
	}

	/**
	 * Splits s at the first max occurrences of delim and always returns max+1 elements; missing
	 * ones are "". The last element keeps the rest of the text, delimiters included. For example
	 * splitString("a=b=c", "=", 1) gives {"a", "b=c"} and splitString("", "=", 1) gives {"", ""}.
	 */
	public static String[] splitString(String s, String delim, int max) {
		if (max < 0) {
			max = 0;
		}
		String[] result = new String[max + 1];
		String rest = (s == null) ? "" : s;
		int count = 0;
		if (delim != null && delim.length() > 0) {
			while (count < max) {
				int pos = rest.indexOf(delim);
				if (pos < 0) {
					break;
				}
				result[count++] = rest.substring(0, pos);
				rest = rest.substring(pos + delim.length());
			}
		}
		result[count++] = rest;
		while (count <= max) {
			result[count++] = "";
		}
		return result;
	}

	/**
	 * Splits s at every occurrence of delim, keeping empty pieces. An empty or null text gives
	 * an empty array.
	 */
	private static String[] splitAll(String s, String delim) {
		ArrayList<String> list = new ArrayList<String>();
		if (s == null || s.length() == 0) {
			return new String[0];
		}
		if (delim == null || delim.length() == 0) {
			return new String[] { s };
		}
		int start = 0;
		int pos;
		while ((pos = s.indexOf(delim, start)) >= 0) {
			list.add(s.substring(start, pos));
			start = pos + delim.length();
		}
		list.add(s.substring(start));
		return list.toArray(new String[0]);
	}

	/**
	 * Joins the elements with delim. A null array gives "", and a null element is written as "".
	 */
	public static String joinStringArray(String[] array, String delim) {
		if (array == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(delim);
			}
			if (array[i] != null) {
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the numbers with delim; an empty or null array gives "". splitToIntegerArray reads
	 * it back.
	 */
	public static String joinIntegerArray(int[] array, String delim) {
		if (array == null) {
			return "";
		}
		String[] text = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			text[i] = String.valueOf(array[i]);
		}
		return joinStringArray(text, delim);
	}

	/**
	 * Joins the flags, written by convertBooleanToString, with delim; an empty or null array
	 * gives "". splitToBooleanArray reads it back.
	 */
	public static String joinBooleanArray(boolean[] array, String delim) {
		if (array == null) {
			return "";
		}
		String[] text = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			text[i] = convertBooleanToString(array[i]);
		}
		return joinStringArray(text, delim);
	}

	/**
	 * The inverse of joinIntegerArray: "" gives an empty array. A piece that is not a number
	 * throws NumberFormatException.
	 */
	public static int[] splitToIntegerArray(String s, String delim) {
		String[] pieces = splitAll(s, delim);
		int[] result = new int[pieces.length];
		for (int i = 0; i < pieces.length; i++) {
			result[i] = Integer.parseInt(pieces[i].trim());
		}
		return result;
	}

	/**
	 * The inverse of joinBooleanArray: "" gives an empty array. Each piece is read by
	 * convertStringToBoolean.
	 */
	public static boolean[] splitToBooleanArray(String s, String delim) {
		String[] pieces = splitAll(s, delim);
		boolean[] result = new boolean[pieces.length];
		for (int i = 0; i < pieces.length; i++) {
			result[i] = convertStringToBoolean(pieces[i]);
		}
		return result;
	}

	/**
	 * Writes a flag as "1" (true) or "0" (false).
	 */
	public static String convertBooleanToString(boolean b) {
		return b ? VALUE_TRUE : VALUE_FALSE;
	}

	/**
	 * Reads "1" or "true" (any letter case, surrounding spaces ignored) as true; anything else,
	 * null included, is false.
	 */
	public static boolean convertStringToBoolean(String s) {
		if (s == null) {
			return false;
		}
		String t = s.trim();
		return t.equals(VALUE_TRUE) || t.equalsIgnoreCase("true");
	}

	/**
	 * Returns the decimal digits of n, most significant first; 0 gives {0}. The sign of a
	 * negative number is dropped.
	 */
	public static int[] getNumberArray(int n) {
		String digits = String.valueOf(Math.abs((long)n));
		int[] result = new int[digits.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = digits.charAt(i) - '0';
		}
		return result;
	}

	/**
	 * Returns the current local date and time as "yyyy/MM/dd HH:mm:ss" (no tab, newline, "=" or
	 * ","), the date shown in the game log list.
	 */
	public static String getDateTimeString() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		return sdf.format(new Date());
	}
}
