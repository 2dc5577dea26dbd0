/*
 * Detects GIF files by their leading "GIF" signature bytes.
 */
package com.cy.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtils {

	public static boolean isGif(File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			byte[] data = new byte[3];
			// Reads up to three bytes; any I/O failure, including a missing file, yields false,
			// and finally closes the stream even on the early return.
			int size = is.read(data);
			
			if (size > 0) {
				if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F')
					return true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

}
