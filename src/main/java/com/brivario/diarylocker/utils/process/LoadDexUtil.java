/*
 * Copies a theme package's raw dex resources into this app's private files directory, and skips
 * the copy when the stored version already matches. copyDexFromRes reads a per-package version
 * from the default shared preferences. It then wipes and recreates <filesDir>/<package>/dex and
 * joins every listed resource into one classes.zip there. The new version is stored only when the
 * whole copy succeeded. closeStream and deleteFileDir are its helpers for stream cleanup and for
 * clearing a stale directory.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivario.diarylocker.keyguard.theme.ThemeSkinData;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadDexUtil {
	Context mAppContext = null;
	
	public LoadDexUtil(Context appContext) {
		mAppContext = appContext;
	}
	
	/**
	 * 从主题包的资源copy dex到应用files目录
	 */
	public boolean copyDexFromRes(ThemeSkinData themeSkinData) {
		boolean mergeOK = true;
		Closeable os = null;
		SharedPreferences sharePreference = PreferenceManager.getDefaultSharedPreferences(mAppContext);
		// The key is the package name followed by "versioncode"; 0 is returned when no copy has
		// ever been recorded for that package.
		int versioncode = sharePreference.getInt(themeSkinData.getPackageName() + "versioncode", 0);
		
		String dirPath = mAppContext.getFilesDir().getAbsolutePath() + "/" + themeSkinData.getPackageName() + "/dex";
		
		// Example: stored 3 and theme version 3 returns true at once without touching the files.
		if (versioncode == themeSkinData.getVersionCode()) {
			return true;
		} else {
		    File dir = new File(dirPath);
		    if (dir.exists()) {
		        // mkdirs returns false for a directory that already exists, so a failed deletion
		        // here ends the method with false.
		        deleteFileDir(dir);
		    }
		    boolean mkdir = dir.mkdirs();
		    mergeOK = mkdir;
		    if (mkdir) {
		      					
		        try {
		            // A package context with code included is needed to open the theme package's
		            // resources by id.
		            Context themeContext = mAppContext.createPackageContext(themeSkinData.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		            String path = dirPath + "/classes.zip" ;
				    File file = new File(path);
				    file.createNewFile();
				    os = new FileOutputStream(file);
				    // Every id writes, in list order, into the same stream, so the file holds
				    // their bytes back to back; an empty id list leaves an empty classes.zip that
				    // still counts as success.
				    for (int i = 0; i < themeSkinData.getDexIdList().length; i++) {
				    	// 查找res中id为dexId的文件，得到其输入流is
					    InputStream is = themeContext.getResources().openRawResource(themeSkinData.getDexIdList()[i]);
						// 读写缓冲区
					    byte[] datacache = new byte[8 * 1024];  
					      
					    // 读出dex文件的内容并写到新文件中  
					    int len;  
					    while ((len = is.read(datacache)) > 0) {  
					    	((FileOutputStream)os).write(datacache, 0, len);  
						}
					    closeStream(is);
				    }
		        } catch (Exception e) {  
		            e.printStackTrace();
		            // Any failure, such as a missing package or resource id, returns false and
		            // leaves the stored version unchanged, so the next call retries the copy.
		            mergeOK = false;
		        } 
		        // os is closed outside the try so it is also closed after a failure part way
		        // through; closeStream skips null when the stream was never opened.
		        closeStream(os);
		        if (mergeOK) {
		        	sharePreference.edit().putInt(themeSkinData.getPackageName() + "versioncode", themeSkinData.getVersionCode()).commit();
				}
		    }
		}
        return mergeOK;
	}
	
    private void closeStream(Closeable cls) {
    	if (cls == null) {
    		return;
    	}
    	try {
			cls.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	/**
     * 递归删除一个目录下的所有文件
     * 
     * @param dir
     *            需要删除的目录File
     * @return true if success else false
     */
    private boolean deleteFileDir(File dir) {
        // A missing directory counts as already deleted, while a plain file is refused and left in
        // place.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        String[] fileNameList = dir.list();
        // Children go first, depth first, because File.delete fails on a non-empty directory;
        // their failures are ignored and only the final delete decides the result.
        if (fileNameList != null && fileNameList.length != 0) {
            for (int i = 0; i < fileNameList.length; i++) {
                File file = new File(dir.getAbsolutePath() + "/" + fileNameList[i]);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        deleteFileDir(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        return dir.delete();
    }
}
