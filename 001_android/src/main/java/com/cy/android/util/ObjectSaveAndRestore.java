/*
 * Writes one SaveData object to an app-private file with Java serialization and reads it back.
 * Failures are printed and reported as false or null instead of being thrown.
 */
package com.cy.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.cy.android.model.SaveData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSaveAndRestore {

	// 保存SaveData到本地文件
	public static boolean save(Context context, SaveData saveData,
			String fileName) {
		boolean saveSuccess = false;
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			fileOutputStream = context.openFileOutput(
					fileName, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(saveData);
			// Set only after writeObject returns without throwing.
			saveSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the object stream first flushes its buffered bytes into the file stream.
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return saveSuccess;
	}

	// 恢复SaveData
	public static SaveData restore(Context context, String fileName) {
		SaveData data = null;
		// A null or empty name returns null without opening any file.
		if (TextUtils.isEmpty(fileName)) {
			return data;
		}
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try {
			fileInputStream = context.openFileInput(fileName);
			objectInputStream = new ObjectInputStream(fileInputStream);
			// A missing file, an unreadable stream or an object of another type is caught and
			// leaves data null.
			data = (SaveData) objectInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objectInputStream != null) {
					objectInputStream.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

}
