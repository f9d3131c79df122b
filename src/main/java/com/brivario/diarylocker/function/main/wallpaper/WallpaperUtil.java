/*
 * Builds the local wallpaper list by scanning the wallpaper directory for .jpg, .png and .jpeg
 * files. It drops files whose name before the first dot repeats and sorts the rest newest first.
 * Each file is joined with metadata kept in preferences under its id: a '#'-separated string of
 * id, address, story and thumbnail path, parsed by stringToBean. Files without a non-empty story
 * are left out. A separate helper builds the .jpg path for a named wallpaper.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import android.content.Context;

import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.local.LocalWallpaperBean;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallpaperUtil {

    //分隔符
    private static final String ITEM_SPACE = "#";

    /**
     * 得到手机内的壁纸
     */
    public static List<LocalWallpaperBean> getLocalWallpaper(Context context) {
        List<LocalWallpaperBean> appArray = new ArrayList<>();
        PreferencesManager sharedPreferences = PreferencesManager.getSharedPreference(context,
                ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO, Context.MODE_PRIVATE);
        try {
            List<File> wallpaperFileList = new ArrayList<>();
            File dirFile = new File(ApplicationEnv.Path.WALLPAPER_DIR);
            // The list holds one directory, so the loop runs once.
            wallpaperFileList.add(dirFile);
            for (File wallpaperFile : wallpaperFileList) {
                if (wallpaperFile.exists() && wallpaperFile.isDirectory
                        ()) {
                    File[] files = wallpaperFile.listFiles(
                            new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    // Names are trimmed before the suffix check, and the check is
                                    // case sensitive, so ".JPG" files are skipped.
                                    return filename != null && (filename.trim().endsWith(".jpg") ||
                                            filename.trim().endsWith(".png") || filename.trim()
                                            .endsWith(".jpeg"));
                                }
                            }
                    );
                    // Arrays.asList is a fixed-size view of the array, which is enough for sorting
                    // in place.
                    List<File> sortFileList = Arrays.asList(filterFilesWithoutSameName(files));
                    Collections.sort(sortFileList, new Comparator<File>() {

                        public int compare(File lhs, File rhs) {
                            //按最后修改时间逆序
                            return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
                        }
                    });
                    for (int i = 0; i < sortFileList.size(); i++) {
                        if (sortFileList.get(i).isFile()) {
                            LocalWallpaperBean bean = new LocalWallpaperBean();
                            //获取唯一的id
                            String id = sortFileList.get(i).getName().substring(0, sortFileList
                                    .get(i).getName().indexOf("."));
                            //图片的完整路径
                            bean.setmIcoLocalPath(sortFileList.get(i).getAbsolutePath());
                            bean.setmRId(id);
                            //读取内容
                            String data = sharedPreferences.getString(id, "");
                            LocalWallpaperBean spBean = stringToBean(id, data);
                            //赋值
                            bean.setmAddress(spBean.getmAddress());
                            bean.setmStory(spBean.getmStory());
                            bean.setmThumbPath(spBean.getmThumbPath());
                            if (bean.getmStory() != null && !bean.getmStory().equals("")) {
                                appArray.add(bean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appArray;
    }

    private static LocalWallpaperBean stringToBean(String id, String data) {
        LocalWallpaperBean bean = new LocalWallpaperBean();
        if (data != null && !data.equals("")) {
            // Needs four parts: "7#Paris#Walk#/t/7.jpg" fills id, address, story and thumb. split
            // drops trailing empty strings, so a value ending in '#' has too few parts; the index
            // then throws, and the caller's catch handles it.
            String dataArray[] = data.split(ITEM_SPACE);
            bean.setmRId(dataArray[0]);
            bean.setmAddress(dataArray[1]);
            bean.setmStory(dataArray[2]);
            bean.setmThumbPath(dataArray[3]);
        }
        return bean;
    }

    /**
     * 过滤掉相同文件名的图片。
     *
     * @param srcFiles 要过滤的文件路径列表
     * @return 排除后的文件路径列表
     */
    private static File[] filterFilesWithoutSameName(File[] srcFiles) {
        File[] files;
        try {
            ArrayList<File> dstFiles = new ArrayList<File>();
            // Keeps the first file of each base name in listFiles order, before sorting, so which
            // of "a.jpg" and "a.png" survives depends on that order.
            for (File file : srcFiles) {
                String filterName = getShotName(file);
                boolean ret = true;
                for (File file2 : dstFiles) {
                    String fileName = getShotName(file2);
                    if (fileName.equals(filterName)) {
                        ret = false;
                        break;
                    }
                }
                if (ret) {
                    dstFiles.add(file);
                }
            }
            files = dstFiles.toArray(new File[dstFiles.size()]);
        } catch (Exception e) {
            // On any failure the unfiltered array is returned.
            files = srcFiles;
        }

        return files;
    }

    /**
     * 得到文件的名字，不带后缀
     */
    private static String getShotName(File file) {
        String filterName = file.getName();
        // Cuts at the first dot ("a.b.jpg" gives "a"); a name with no dot is returned whole.
        int index = filterName.indexOf(".");
        if (index != -1) {
            filterName = filterName.substring(0, index);
        }
        return filterName;
    }

    public static String getWallpaperFilePath(String name){
        // Always appends ".jpg", whatever the stored file's format.
        return ApplicationEnv.Path.WALLPAPER_DIR + "/" + name + ".jpg";
    }
}
