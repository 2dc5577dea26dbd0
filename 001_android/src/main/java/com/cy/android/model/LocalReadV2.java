/*
 * Describes one locally readable item: a plain file, a zip entry or a rar source, chosen by type.
 * The constructor turns cutting off through the inherited setCut. The getters derive the name and
 * path from whichever of zipEntry and fileName applies.
 */
package com.cy.android.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.apache.tools.zip.ZipEntry;

public class LocalReadV2 extends BaseRead implements Serializable{
	private static final long serialVersionUID = 1L;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ZIP = 1;
	public static final int TYPE_RAR = 2;
	
	private ZipEntry zipEntry; // zip/rar 对象
	private String path; // 文件地址 或者 文件夹地址
	private String fileName; // 单个文件名
	
	private int type = TYPE_NORMAL;
	
	public LocalReadV2 () {
		// Every new instance starts with cutting disabled.
		setCut(false);
	}
	
	public boolean isZip() {
		// Zip mode needs both a zip entry and TYPE_ZIP; either one alone returns false. Rar mode
		// checks only the type.
		return zipEntry != null && type == TYPE_ZIP;
	}
	
	public boolean isRar() {
		return type == TYPE_RAR;
	}
	
	public ZipEntry getZipEntry() {
		return zipEntry;
	}
	public void setZipEntry(ZipEntry zipEntry) {
		this.zipEntry = zipEntry;
	}
	
	public String getPath() {
		// A trailing separator is appended so a file name can be concatenated directly:
		// "/sdcard/comic" becomes "/sdcard/comic/". A null or empty path yields "".
		return TextUtils.isEmpty(path) ? "" : path + File.separator ; 
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getFileName() {
		// When an entry is set, its name takes priority over fileName.
		return zipEntry == null ? fileName: zipEntry.getName();
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
