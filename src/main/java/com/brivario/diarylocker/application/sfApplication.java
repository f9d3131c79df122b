/*
 * Application subclass that records itself in a static field in its constructor. In onCreate it
 * sets up display density, a Volley request queue and the async image loader. A background thread
 * then creates the wallpaper directories, copies the local pictures when the first-save flag is
 * unset, and loads local wallpaper data. Unless the process name contains "preview", it asks
 * KeyguardControl to start its service. It also starts a crash reporter after a delay and
 * initializes the Facebook SDK. Static helpers expose the app context, the default EventBus and
 * the request queue, and an instance map caches bitmaps by string key.
 */
package com.brivario.diarylocker.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.crashreport.CrashReport;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.file.FileUtil;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.ProcessKiller;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class sfApplication extends Application {

    /**
     * The default EventBus, which every post, sticky-post, register and unregister helper below
     * forwards to.
     */
    private static final EventBus GLOBAL_EVENT_BUS = EventBus.getDefault();
    /**
     * Stays null until onCreate runs, so getGlobalRequestQueue returns null before then.
     */
    private static RequestQueue GLOBAL_REQUESTQUEUE;

    /**
     * Assigned in the constructor, so getInstance and getAppContext return this object even before
     * onCreate runs.
     */
    private static sfApplication sInstance;
    /**
     * Plain HashMap with no size limit and no synchronization. Entries stay until
     * cleanBitmapShareCache clears them all, and a repeated key replaces the earlier bitmap.
     */
    private HashMap<String ,Bitmap> mShareBitmapCache = new HashMap<>();
    public static Bitmap mDiaryLockerBackground;

    public sfApplication(){
        sInstance = this;
    }

    public static sfApplication getInstance(){
        return sInstance;
    }

    public Bitmap getShareCacheBitmap(String hashCode){
        return this.mShareBitmapCache.get(hashCode);
    }

    public void putShareCacheBitmap(String hashCode, Bitmap bitmap){
        this.mShareBitmapCache.put(hashCode, bitmap);
    }

    public void cleanBitmapShareCache(){
        this.mShareBitmapCache.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DrawUtil.resetDensity(this);
        GLOBAL_REQUESTQUEUE = Volley.newRequestQueue(this);
        // 异步加载图片的初始化
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // One eighth of the per-app memory class, in bytes. For example, a memClass of 64 gives
        // 1024 * 1024 * 64 / 8 = 8,388,608 bytes, which is 8 MB.
        int cacheSize = 1024 * 1024 * memClass / 8;
        AsyncImageLoader.getInstance().init(this, R.drawable.image_default, cacheSize,
                ApplicationEnv.Path.IMAGE_CACHE_DIR);

        // 新建目录 并 拷贝本地图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 新建目录
                FileUtil.createNewFile(ApplicationEnv.Path.WALLPAPER_DIR);
                FileUtil.createNewFile(ApplicationEnv.Path.WALLPAPER_THUMB_DIR);

                // Reads WALLPAPER_SAVE_FIRST_KEY with a default of false, so pictures are copied
                // until some other code stores true. This method never writes that key.
                boolean isSave = PreferencesManager.getSharedPreference(getApplicationContext(),
                        ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,Context.MODE_PRIVATE).getBoolean(ApplicationEnv.WALLPAPER_SAVE_FIRST_KEY,false);

                if(!isSave){
                    // 拷贝本地图片
                    FileUtil.saveLocalPic(getApplicationContext());
                }

                // Runs on the same thread after the directories are created and any copy has
                // finished, so the local data is loaded from files that are already in place.
                WallpaperLocalManager.getIntance(sfApplication.getAppContext())
                        .initLocalWallpaperData();
            }
        }).start();

        // 生成并获取application静态context
        KeyguardControl.setAppContext(this);

        // A null process name skips the service request, as does a name containing "preview".
        String process = ProcessKiller.getCurProcessName(getApplicationContext());
        LogUtil.d("process","process: " +  process);
        if (process != null) {
            if (!process.contains("preview")) {
                KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 0, null);
            }
        }

        new Thread(){
            @Override
            public void run() {
                try {
                    // Crash reporting starts about five seconds after onCreate, on its own thread.
                    // If the sleep is interrupted, the stack trace is printed and the reporter
                    // starts at once.
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CrashReport crashReport = new CrashReport();
                crashReport.start(sfApplication.this);
            }
        }.start();

        //初始化Facebook SDK
        FacebookSdk.sdkInitialize(this);
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static EventBus getGlobalEventBus() {
        return GLOBAL_EVENT_BUS;
    }

    public static RequestQueue getGlobalRequestQueue() {
        return GLOBAL_REQUESTQUEUE;
    }

    public static boolean isRunOnUiThread(){
        // Compares the calling thread with the main looper's thread, which is the UI thread.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            return true;
        }else {
            return false;
        }
    }

    public static void postEvent(Object obj){
        GLOBAL_EVENT_BUS.post(obj);
    }

    /**
     * EventBus keeps the last sticky event of each type and delivers it to subscribers that
     * register later.
     */
    public static void postStickyEvent(Object obj){
        GLOBAL_EVENT_BUS.postSticky(obj);
    }

    public static void globalRegisterEvent(Object obj) {
        GLOBAL_EVENT_BUS.register(obj);
    }

    public static void globalUnRegisterEvent(Object obj) {
        GLOBAL_EVENT_BUS.unregister(obj);
    }

}
