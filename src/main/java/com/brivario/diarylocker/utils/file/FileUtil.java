/*
 * Static helpers for files on external storage: they copy bundled raw images into wallpaper and
 * thumbnail folders and record their details in a preferences store, write byte arrays and bitmaps
 * to paths, create and delete files and directories, and check the storage mount state.
 * saveLocalPic drives saveBitmapToSd, which builds a "#"-joined record with beanToString and
 * copies the resource with readInputStream. The target folders must already exist, because
 * readInputStream only opens a FileOutputStream and does not create parent directories. Most
 * methods print or log failures instead of throwing.
 */
package com.brivario.diarylocker.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** 判断Sdcard上的文件是否存在 */
	public static boolean isFileExist(String path) {
		// The flag stays false if building the File or calling exists throws; for example, a null
		// path makes the File constructor throw NullPointerException.
		boolean flag = false;
		try {
			File file = new File(path);
			flag = file.exists();
		} catch (Exception e) {
		}
		return flag;
	}

	// 把本地内置的图片保存到sd卡中，并把图片信息存入pref文件
	public static void saveLocalPic(Context context) {
		// Thumbnails are copied with isSave false, so they get no preferences entry. IDs 1, 7, 11,
		// 20 and 29 match the full images below, so the same name, such as 7.jpg, appears in both
		// directories.
		saveBitmapToSd(context, ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
				1, R.raw.thumb1, "address",
				"story", false);
		saveBitmapToSd(context, ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
				7, R.raw.thumb7, "address",
				"story", false);
		saveBitmapToSd(context, ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
				11, R.raw.thumb11, "address",
				"story", false);
		saveBitmapToSd(context, ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
				20, R.raw.thumb20, "address",
				"story", false);
		saveBitmapToSd(context, ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
				29, R.raw.thumb29, "address",
				"story", false);

		// Full images use isSave true. Each one stores a preferences entry keyed by its ID, and
		// that entry's URL points at the thumbnail with the same ID.
		saveBitmapToSd(
				context,
				ApplicationEnv.Path.WALLPAPER_DIR,
				1,
				R.raw.big1,
				context.getResources().getString(
						R.string.local_name_one),
				context.getResources().getString(
						R.string.local_story_one),
				true);
		saveBitmapToSd(
				context,
				ApplicationEnv.Path.WALLPAPER_DIR,
				7,
				R.raw.big7,
				context.getResources().getString(
						R.string.local_name_two),
				context.getResources().getString(
						R.string.local_story_two),
				true);
		saveBitmapToSd(
				context,
				ApplicationEnv.Path.WALLPAPER_DIR,
				11,
				R.raw.big11,
				context.getResources().getString(
						R.string.local_name_three),
				context.getResources().getString(
						R.string.local_story_three),
				true);
		saveBitmapToSd(
				context,
				ApplicationEnv.Path.WALLPAPER_DIR,
				20,
				R.raw.big20,
				context.getResources().getString(
						R.string.local_name_four),
				context.getResources().getString(
						R.string.local_story_four),
				true);
		saveBitmapToSd(
				context,
				ApplicationEnv.Path.WALLPAPER_DIR,
				29,
				R.raw.big29,
				context.getResources().getString(
						R.string.local_name_five),
				context.getResources().getString(
						R.string.local_story_five),
				true);
		// These flags are written only after all ten copies have been attempted, and both values
		// go out in a single commit.
		PreferencesManager preferences = PreferencesManager
				.getSharedPreference(
						context,
						ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,
						Context.MODE_PRIVATE);
		preferences.putBoolean(ApplicationEnv.WALLPAPER_SAVE_FIRST_KEY, true);
		//is first install
		preferences.putInt(ApplicationEnv.WALLPAPER_IS_FIRST_INSTALL, 1);
		preferences.commit();

	}

	// 把图片保存到sd卡中，并且存入pref文件
	public static void saveBitmapToSd(Context context, String path,
			int picID, int resID, String address,
			String story, boolean isSave) {
		// The stream is opened before the preference write, and readInputStream takes ownership of
		// it and closes it.
		InputStream stream = context.getResources().openRawResource(resID);

		if (isSave) {
			PreferencesManager preferences = PreferencesManager
					.getSharedPreference(
							context,
							ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,
							Context.MODE_PRIVATE);
			// The key is the ID as text. For example, picID 11, address "A" and story "S" give key
			// "11" and value "11#A#S#<thumb dir>/11.jpg#". The separator is not escaped, so the
			// fields must not contain "#".
			preferences.putString(String.valueOf(picID),
					beanToString(picID, address, story,
							ApplicationEnv.Path.WALLPAPER_THUMB_DIR + "/"
									+ picID + ".jpg"));
			preferences.commit();
		}

		// For example, path "/x/thumb" with picID 7 gives "/x/thumb/7.jpg". An existing file there
		// is truncated and overwritten.
		String finalPath = path + "/" + picID + ".jpg";
		readInputStream(finalPath, stream);
	}

	// 把输入流写入到本地文件
	public static void readInputStream(String path, InputStream stream) {
		FileOutputStream outputStream = null;
		try {
			// If the file cannot be opened, for example because its directory is missing,
			// outputStream stays null and nothing is copied. The input stream is still closed in
			// finally.
			outputStream = new FileOutputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		byte[] buffer = new byte[1024];
		int length = -1;

		try {
			if (stream != null && outputStream != null) {
				// Data is copied in chunks of up to 1024 bytes, and only the count actually read
				// is written, so the last partial chunk is not padded.
				while ((length = stream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Each stream is closed in its own try, so a failure closing the output does not skip
			// closing the input.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private static final String ITEM_SPACE = "#";

	// 把bean数据拼接成以"#"分隔的字符串
	private static String beanToString(int picID, String address, String story,
			String url) {
		StringBuffer buffer = new StringBuffer();

		// Every field is followed by "#", including the last one, so the record always ends with
		// the separator.
		buffer.append(picID).append(ITEM_SPACE);
		buffer.append(address).append(ITEM_SPACE);
		buffer.append(story).append(ITEM_SPACE);
		buffer.append(url).append(ITEM_SPACE);

		return buffer.toString();
	}

	/**
	 * 创建目录
	 * <p>如果路径path不存在，创建该目录及其父目录
	 * @param path
	 */
	public static void createNewFile(String path){
		File file = new File(path);
		// mkdirs also creates missing parents, and its result is ignored. If a regular file
		// already exists at path, nothing is done.
		if(!file.exists()){
			file.mkdirs();
		}
	}

	/**删除文件或文件夹*/
	public static  void delete(File file) {
		// A path that does not exist matches neither branch and is left alone.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error; in that case only the directory itself is
			// deleted, which fails if it is not empty.
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// Children are removed first because File.delete cannot remove a non-empty directory.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * SDCard是否可用
	 */
	public static boolean isSDCardAvaiable() {
		// This is true only for a read-write mount; a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}

	/**
	 * 把字节数组保存为一个文件
	 *
	 * @return 是否保存成功
	 */
	public static boolean saveByteToSDFile(byte[] b, String path) {
		boolean bRet = false;
		FileOutputStream fileOutStream = null;
		try {
			// With append false, any existing file is removed first, so the write starts from an
			// empty file. bRet becomes true only after both write and flush succeed.
			File destFile = createNewFile(path, false);
			fileOutStream = new FileOutputStream(destFile);
			fileOutStream.write(b);
			fileOutStream.flush();
			bRet = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException securityException) {
			securityException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutStream != null) {
				try {
					fileOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bRet;
	}

	/**
	 * 创建新文件
	 *
	 * @param path
	 * @param append
	 *            :如果为false，如果此文件存在，删除掉；否则删除同名的.png文件
	 * @return
	 */
	public static File createNewFile(String path, boolean append) {
		// With append false, an existing file at path is deleted; if there is none, a sibling path
		// + ".png" is deleted instead. For example, "/a/b" with "/a/b.png" present removes b.png.
		// The File is returned even if creating it failed.
		File file = new File(path);
		if (!append) {
			if (file.exists())
				file.delete();
			else {
				File pngFile = new File(path + ".png");
				if (pngFile != null && pngFile.exists())
					pngFile.delete();
			}
		}
		if (!file.exists()) {
			try {
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static final void saveBitmap(Bitmap bmp, String bmpName, String style) {
		// A null or empty style becomes "jpg". Any other style is written as PNG data; for
		// example, "webp" produces a ".webp" file that holds PNG bytes.
		if(style==null||style.equals("")){
			style="jpg";
		}
		File file = new File(bmpName+"."+style);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (style.equals("jpg")) {
			// Quality 100 matters only for JPEG, because PNG is lossless and ignores the quality
			// value.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}else{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * save Bitmap
	 *
	 * @param bmp
	 * @param bmpName
	 * @param format
	 * @return whether the bitmap was written
	 */
	public static final boolean saveBitmap(Bitmap bmp, String bmpName,
			Bitmap.CompressFormat format) {
		boolean bRet = false;
		FileOutputStream out = null;
		// Each failed step logs under the tag "BitmapUtility" and returns false without throwing.
		if (bmp == null) {
			Log.i("BitmapUtility", "save bitmap to file bmp is null");
			return bRet;
		}
		try {
			File file = new File(bmpName);
			// The existing file is deleted first because createNewFile returns false when the file
			// is already present.
			if (file.exists()) {
				boolean deleted = file.delete();
				if (!deleted) {
					Log.i("BitmapUtility", "delete src file fail");
					return bRet;
				}
			} else {
				File parent = file.getParentFile();
				if (parent == null) {
					Log.i("BitmapUtility", "get bmpName parent file fail");
					return bRet;
				}
				if (!parent.exists()) {
					boolean hasMkDir = parent.mkdirs();
					if (!hasMkDir) {
						Log.i("BitmapUtility", "make dir fail");
						return bRet;
					}
				}
			}
			boolean createFile = file.createNewFile();
			if (!createFile) {
				Log.i("BitmapUtility", "create file fail");
				return bRet;
			}
			out = new FileOutputStream(file);
			// bRet reflects only the compress result, and a later failure to close the stream does
			// not reset it.
			boolean compressRet = bmp.compress(format, 100, out);
			if (compressRet) {
				bRet = true;
			} else {
				Log.i("BitmapUtility", "bitmap compress file fail");
			}
		} catch (Exception e) {
			Log.i("BitmapUtility", e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.i("BitmapUtility", "close stream " + e.toString());
			}
		}
		return bRet;
	}

	/**
	 * delete file
	 *
	 * @param filePath
	 * @return whether the file was deleted
	 */
	public static boolean deleteFile(String filePath) {
		boolean bRet = false;
		File file = null;

		// A null or blank path returns false. A directory is removed only if it is empty, because
		// File.delete does not recurse.
		if (filePath != null && !"".equals(filePath.trim())) {
			file = new File(filePath);
			if (file != null && file.exists()) {
				bRet = file.delete();
			}
		}
		return bRet;
	}

}
