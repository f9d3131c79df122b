/*
 * Checks existence and read or write access of the external storage root, or of a path relative to
 * it, and writes lines of text to such a path. writeChar2Sdcard uses these checks to choose
 * between appending to an existing writable file and creating the file, with its folders, when
 * only the root is writable.
 */
package com.brivario.diarylocker.utils.process;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * * SDCard工具 *
 * 
 * 
 */
public class SDcardUtil {
	public static boolean isExists() {
		File testFile = Environment.getExternalStorageDirectory();
		return testFile.exists();
	}

	public static boolean canRead() {
		File testFile = Environment.getExternalStorageDirectory();
		return testFile.exists() ? testFile.canRead() : false;
	}

	public static boolean canWrite() {
		File testFile = Environment.getExternalStorageDirectory();

		return testFile.exists() ? testFile.canWrite() : false;
	}

	public static boolean canReadWrite() {
		File testFile = Environment.getExternalStorageDirectory();
		return testFile.exists() ? testFile.canRead() & testFile.canWrite() : false;
	}

	/**
	 * rPath is joined to the storage root with the platform separator, so it must be relative;
	 * "logs/a.txt" becomes <root>/logs/a.txt.
	 */
	public static boolean isExists(String rPath) {
		File testFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ rPath);
		return testFile.exists();
	}

	public static boolean canRead(String rPath) {
		File testFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ rPath);
		return testFile.exists() ? testFile.canRead() : false;
	}

	public static boolean canWrite(String rPath) {
		File testFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ rPath);

		return testFile.exists() ? testFile.canWrite() : false;
	}

	public static boolean canReadWrite(String rPath) {
		File testFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ rPath);
		return testFile.exists() ? testFile.canRead() & testFile.canWrite() : false;
	}

	/**
	 * Synchronized on the class so calls from separate threads do not interleave lines; null
	 * contents writes nothing, while an empty list still opens the file.
	 */
	synchronized public static void writeChar2Sdcard(String rPath, List<String> contents) {
		if (null == contents) {
			return;
		}
		// True only for an existing writable file, which is opened in append mode.
		if (canWrite(rPath)) {
			// 文件存在的情况
			FileWriter fr = null;
			try {
				fr = new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ rPath, true);
				for (String str : contents) {
					fr.write(str);
					fr.write(System.getProperty("line.separator"));
				}
				fr.flush();

			} catch (Exception e) {
				e.printStackTrace();
				// Errors are only printed; the caller gets no sign of failure.
				return;
			} finally {

				if (null != fr) {
					try {
						fr.close();
					} catch (Exception e) {
					}
				}

			}

		} else if (canWrite()) {
			// 文件不存在的情况
			FileWriter fr = null;
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rPath;
				// The folder is the text before the last separator, which is always present
				// because root and rPath are joined with one.
				File folder = new File(path.substring(0, path.lastIndexOf(File.separator)));
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// Reached when the file is missing or not writable, and opened without the append
				// flag.
				fr = new FileWriter(path);
				for (String str : contents) {
					fr.write(str);
					fr.write(System.getProperty("line.separator"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {

				if (null != fr) {
					try {
						fr.close();
					} catch (Exception e) {
					}
				}

			}

		}
	}

}
