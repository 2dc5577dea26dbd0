package com.cy.android.util;

/**
 * String tests used when reading /proc/mounts.
 */
public class Strings {

	/**
	 * True when s starts with at least one of the prefixes, e.g. ({"/mnt", "/Removable"},
	 * "/mnt/sdcard") is true. A null s or prefix list is false; null prefixes are skipped.
	 */
	public static boolean StartsWith(String[] prefixes, String s) {
		// A null s or a null prefix list gives false at once, before any prefix is tried.
		if (prefixes == null || s == null) {
			return false;
		}
		for (String prefix : prefixes) {
			// Null entries are passed over, and the first prefix that matches ends the scan.
			if (prefix != null && s.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
