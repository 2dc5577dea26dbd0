package com.cy.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Small text-file and cache-folder helpers used by StoragePathUtil and the clear-cache row.
 */
public class FileUtil {

	private static final String CHARSET = "UTF-8";

	/**
	 * Deletes every file under dir, at any depth, and keeps the folders themselves (dir and its
	 * sub folders), so paths that other code expects stay valid.
	 *
	 * @return the number of files deleted; 0 when dir is null, missing or not a folder
	 */
	public static int clearCacheFolderKeepDir(File dir) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			// listFiles gives null when the folder cannot be read, and then nothing is deleted.
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolderKeepDir(child);
					} else if (child.delete()) {
						deletedFiles++;
					}
				}
			}
		}
		return deletedFiles;
	}

	/**
	 * The whole file as UTF-8 text, line breaks kept. A missing or unreadable file gives "".
	 */
	public static String loadContentFromFile(Context context, String path) {
		if (path == null) {
			return "";
		}
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoded once after all bytes are read, so a UTF-8 character split across two reads
			// stays whole.
			return out.toString(CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Replaces the file's content with content, as UTF-8; the parent folder is created when
	 * missing. Other write errors are logged.
	 *
	 * @throws FileNotFoundException when the file cannot be opened for writing
	 */
	public static void saveFile(Context context, String path, String content) throws FileNotFoundException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked; a failure surfaces as FileNotFoundException when
			// the file is opened.
			parent.mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, false), CHARSET);
			// Null content leaves an empty file.
			writer.write(content == null ? "" : content);
			writer.flush();
		} catch (FileNotFoundException e) {
			// Caught ahead of the IOException branch, which would otherwise swallow it.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
