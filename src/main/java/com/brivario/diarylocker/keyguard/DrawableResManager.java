/*
 * Loads drawables for the current theme skin from reference strings and caches them by name. The
 * constructor reads the active skin from ThemeSkin. If no skin is set yet, each lookup calls
 * initZipData again until one is found. For a zip theme, IDs and drawables come from the zip
 * Resources and package name; otherwise they come from the skin context. cleanup recycles the
 * cached bitmaps and empties the cache, so drawables handed out before it should not be drawn
 * afterwards.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivario.diarylocker.keyguard.theme.ThemeSkin;
import com.brivario.diarylocker.keyguard.theme.ThemeSkinData;
import com.brivario.diarylocker.utils.LogUtil;

import java.util.HashMap;

public class DrawableResManager {

    private static final String LOG_TAG = "DrawableResManager";

    private Resources mZipResources = null;
    private String mZipPackageName = null;
    private Context mSkinContext;
    private Context mAppContext;
    private boolean mIsZipTheme = false;
    /**
     * Becomes true only once ThemeSkin returns a skin, and it is never reset.
     */
    private boolean mIsThemeInitial = false;

    /**
     * Entries stay until cleanup.
     */
    private final HashMap<String, Drawable> mIcons =
            new HashMap<String, Drawable>();

    public DrawableResManager(Context context) {
        mSkinContext = ThemeSkin.getInstance(context.getApplicationContext()).getThemeContext();
        mAppContext = context.getApplicationContext();
        
        ThemeSkinData tdBean = ThemeSkin.getInstance(context.getApplicationContext()).getCurThemeSkin();
        if(tdBean != null) {
        	mIsThemeInitial = true;
        	mIsZipTheme = tdBean.getIsZipBean();
        	if(mIsZipTheme) {
        		mZipResources = ThemeSkin.getInstance(context.getApplicationContext()).getZipResources();
        		mZipPackageName = ThemeSkin.getInstance(context.getApplicationContext()).getCurThemeSkin().getPackageName();
        	}
        }
    }

    public Drawable getDrawable(String strRes) {
        Drawable icon = null;

        if (strRes != null) {
            if (mIcons != null) {
                icon = mIcons.get(strRes);
                if (icon != null) {
                    return icon;
                }
            }

            // The skin context's resources are the default; a zip theme replaces them below.
            Resources res = mSkinContext.getResources();

            if(!mIsThemeInitial) {
            	initZipData();
            }
            
            if(mIsZipTheme){
            	res = mZipResources;
            }

            try {
                LogUtil.d(LOG_TAG, "getDrawable " + strRes);
                // A name with ".9" after its first character, such as "bg.9", is cut to "bg" and
                // loaded through getDrawable so nine-patch data is kept. Other names are decoded
                // as plain bitmaps.
                if (strRes.lastIndexOf(".9") > 0) {
                    strRes = strRes.substring(0, strRes.lastIndexOf(".9"));
                    int resID = getResId(strRes, mSkinContext);
                    icon = res.getDrawable(resID);
                } else {
                    int resID = getResId(strRes, mSkinContext);
                    Bitmap bmp = BitmapFactory.decodeResource(res, resID);
                    icon = new BitmapDrawable(res, bmp);
                }

                if (mIcons != null) {
                    mIcons.put(strRes, icon);
                }
            } catch (Resources.NotFoundException e) {
                LogUtil.d(LOG_TAG, "getDrawable() " + strRes + " NotFoundException");
            } catch (OutOfMemoryError e) {
                LogUtil.d(LOG_TAG, "getDrawable() " + strRes + " OutOfMemoryError");
            } catch (Exception e) {
                LogUtil.d(LOG_TAG, "getDrawable()" + strRes + " has Exception");
            }
        }
        return icon;
    }

    public void cleanup() {
        if (mIcons != null) {
            for (Drawable icon : mIcons.values()) {
                // Detaches each drawable from any view before its bitmap is recycled.
                icon.setCallback(null);

                if (icon instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            mIcons.clear();
        }
    }

    private int getResId(String value, Context context) {

        int retVal = -1;
        if (value.charAt(0) == '#') {

            String nv = value.substring(1);

            if (nv.length() == 6) {
                // A six-digit color gets full alpha, so "ff0000" becomes 0xffff0000.
                retVal = Integer.valueOf(nv, 16).intValue() | 0xff000000;
            } else if (nv.length() == 8) {
                retVal = getColorValue(nv);
            }
        } else if (value.charAt(0) == '@') {
            int nsIdx = value.indexOf(":");
            String ns = context.getPackageName();
            if(!mIsThemeInitial) {
            	initZipData();
            }
            if(mIsZipTheme){
            	ns = mZipPackageName;
            }
            int startIdx = 0;
            // An explicit package before ':' overrides both the app package and the zip package.
            // Starting the type at the colon skips the package text.
            if (nsIdx != -1) {
                ns = value.substring(1, nsIdx);
                startIdx = nsIdx;
            }

            int dotIdx = value.indexOf("/");
            String rt = value.substring(startIdx + 1, dotIdx);
            String rn = value.substring(dotIdx + 1);
            if(mIsZipTheme){
            	retVal = mZipResources.getIdentifier(rn, rt, ns);
            }else{
            	retVal = context.getResources().getIdentifier(rn, rt, ns);
            }
            
        } else {
        	if(mIsZipTheme){
        		retVal = mZipResources.getIdentifier(mZipPackageName + ":drawable/" + value, null, null);
        	}else{
        		retVal = context.getResources().getIdentifier(context.getPackageName()+ ":drawable/" + value, null, null);
        	}
        }
        return retVal;
    }

    /**
     * Eight hex digits starting at 8 or above overflow Integer.valueOf, so they are parsed as a
     * long. -(~x + 1) equals x, and the int cast keeps the low 32 bits; "80ff0000" becomes the
     * negative int 0x80ff0000. Smaller values fit an int directly.
     */
    private int getColorValue(String color) {
        Integer firstDigit = Integer.valueOf(color.substring(0, 1), 16);
        int retValue;
        if (firstDigit >= 8) {
            retValue = (int)-(~Long.valueOf(color, 16) + 1);
        } else {
            retValue = Integer.valueOf(color, 16);
        }
        return retValue;
    }

    /**
     * Repeats the constructor's theme lookup using the application context. getDrawable and
     * getResId call it while no skin has been found.
     */
    private void initZipData() {
        ThemeSkinData tdBean = ThemeSkin.getInstance(mAppContext).getCurThemeSkin();

        if(tdBean != null) {
        	mIsThemeInitial = true;
        	mIsZipTheme = tdBean.getIsZipBean();
        	if(mIsZipTheme) {
        		mZipResources = ThemeSkin.getInstance(mAppContext).getZipResources();
        		mZipPackageName = ThemeSkin.getInstance(mAppContext).getCurThemeSkin().getPackageName();
        	}
        }
    }
}
