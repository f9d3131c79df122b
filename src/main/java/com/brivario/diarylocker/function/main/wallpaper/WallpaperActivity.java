/*
 * Hosts a two-tab pager of online and local wallpapers, plus a detail view that replaces the pager
 * when an AnimationEvent arrives on the global event bus. onCreate registers with the bus,
 * initialises the online manager, starts a background load of local wallpaper data and then builds
 * the views; onDestroy unregisters and clears the online manager. The selection carried by the
 * last AnimationEvent is kept in fields that later drive sharing, deletion and download-state
 * updates. Back navigation and goneView return from detail to the pager. The delete dialog's
 * buttons act only once their ripple animation completes after a click.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.setting.SettingsActivity;
import com.brivario.diarylocker.function.main.share.ShareActivity;
import com.brivario.diarylocker.function.main.wallpaper.detail.view.CircleProgressView;
import com.brivario.diarylocker.function.main.wallpaper.detail.view.WallpaperDetailLayout;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalBaseFragment;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.function.main.wallpaper.online.WallpaperOnlineBaseFragment;
import com.brivario.diarylocker.function.main.wallpaper.online.WallpaperOnlineManager;
import com.brivario.diarylocker.utils.download.DownloadEvent;
import com.brivario.diarylocker.utils.file.FileUtil;
import com.brivario.diarylocker.view.RippleView;
import com.brivario.diarylocker.view.TitleBar;
import com.brivario.diarylocker.view.tabindicator.PagerSlidingTabStrip;
import com.brivario.diarylocker.view.tabindicator.ViewPagerStateListener;
import com.umeng.analytics.MobclickAgent;

public class WallpaperActivity extends AppCompatActivity {

    private ViewPager mViewPager = null;
    /**
     * Parallel to mFragmentType and indexed by pager position; getCount uses this length, so both
     * arrays must change together.
     */
    private String[] mTitlesArray = {"Online", "Local"};
    private int[] mFragmentType = {TYPE_WALLPAPER_ONLINE, TYPE_WALLPAPER_LOCAL};
    /**
     * Fragments cached by pager position, filled lazily by TabAdapter.getItem.
     */
    private SparseArray<Fragment> mFragmentArray;
    private TabAdapter mTabAdapter = null;
    private LoadLocalWallpaperTask mLoadDataTask = null;
    private WallpaperDetailLayout mDetailLayout;
    private TitleBar mTitleBar;
    private PagerSlidingTabStrip mTabLayout;
    private FrameLayout mViewPagerLayout;

    public static final int TYPE_WALLPAPER_ONLINE = 1;
    public static final int TYPE_WALLPAPER_LOCAL = 2;
    /**
     * Selection state copied from the last AnimationEvent; share, delete and DownloadEvent
     * handling all read it.
     */
    private String mShareStory, mPath, mResId;
    private Bitmap mShareBitmap;
    private Context mContext;
    private int mPosition, mType;
    private RelativeLayout mDeleteDialog;
    private RippleView mCancel, mDelete;
    private View mTitleView;
    /**
     * Shared by both dialog buttons: a click sets it and the ripple-complete listener clears it,
     * so each action runs once, after the ripple ends.
     */
    private boolean mIsRippleFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        mContext = this.getApplicationContext();
        // Enables the onEventMainThread handlers below; onDestroy must unregister.
        sfApplication.globalRegisterEvent(this);
        WallpaperOnlineManager.getIntance(mContext).init();
        // Runs before initView, so the local data load starts in the background while the views
        // are built.
        loadData();
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER);
        mTitleView = findViewById(R.id.view_title_bg);
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.wallpaper_tabs);
        mViewPagerLayout = (FrameLayout) findViewById(R.id.wallpaper_paper_flayout);
        mViewPager = (ViewPager) findViewById(R.id.wallpaper_pager);

        mTabAdapter = new TabAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mTabAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setViewPager(mViewPager);

        mTabLayout.setViewPagerStateListener(new ViewPagerStateListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mDetailLayout = (WallpaperDetailLayout) findViewById(R.id.detail_layout);

        mDeleteDialog = (RelativeLayout) findViewById(R.id.layout_delete_dialog);
        mCancel = (RippleView) findViewById(R.id.tv_delete_dialog_cancel);
        mDelete = (RippleView) findViewById(R.id.tv_delete_dialog_delete);

        initOnClickListener();

    }

    private void initOnClickListener() {
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity closes only when the pager is showing; from detail, back hides the
                // loading overlay and returns to the pager.
                if (!mDetailLayout.isVisable() && mViewPagerLayout.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    findViewById(R.id.rl_layout_wallpaper_loading).setVisibility(View.GONE);
                    goneView(-1);
                }
            }
        });
        mTitleBar.setEndOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailLayout.isVisable()) {
                    // Falls back to the detail layout's static bitmap when the event carried none.
                    if (mShareBitmap == null) mShareBitmap = WallpaperDetailLayout.mImgOriBitmap;
                    ShareActivity.SharePhotoToFacebook(mContext, mShareStory, mShareBitmap);
                } else {
                    Intent intent = new Intent(WallpaperActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            }
        });

        mTitleBar.setEndSecondOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailLayout.isVisable()) {
                    // The delete dialog is offered only in detail mode.
                    mDeleteDialog.setVisibility(View.VISIBLE);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsRippleFinished = true;
            }
        });

        mCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (mIsRippleFinished) {
                    mIsRippleFinished = false;
                    mDeleteDialog.setVisibility(View.GONE);
                }
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsRippleFinished = true;
            }
        });

        mDelete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (mIsRippleFinished) {
                    mIsRippleFinished = false;
                    deleteWallpaper();
                }
            }
        });
    }

    /**
     * Online wallpapers are removed by resource id, and detail stays open with the download button
     * reset (goneView(1)). Local ones are removed by list position only if the file exists, then
     * the pager returns (goneView(2)). If the file is missing nothing changes and the dialog stays
     * open.
     */
    private void deleteWallpaper() {
        if (mType == TYPE_WALLPAPER_ONLINE) {
            WallpaperLocalManager.getIntance(mContext).removeWallpaperBean(mResId);
            goneView(1);
        } else {
            if (FileUtil.isFileExist(mPath)) {
                WallpaperLocalManager.getIntance(mContext).removeWallpaperBean(mPosition);
                goneView(2);
            }
        }
    }

    private void loadData() {
        mLoadDataTask = new LoadLocalWallpaperTask();
        // doInBackground ignores this argument.
        mLoadDataTask.execute(new Boolean[]{false});
    }

    private class LoadLocalWallpaperTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            // Runs off the main thread; onPostExecute is empty, so nothing waits for the result.
            WallpaperLocalManager.getIntance(mContext).initLocalWallpaperData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
            // The cache lives in the activity and is created only once, even if a new adapter is
            // made.
            if (mFragmentArray == null) {
                mFragmentArray = new SparseArray<>(mTitlesArray.length);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitlesArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // indexOfKey is negative when the position has no cached fragment.
            if (mFragmentArray.indexOfKey(position) > -1) {
                fragment = mFragmentArray.get(position);
            } else {
                // Position 0 is the online tab and 1 the local tab, matching mTitlesArray.
                if (position == 0) {
                    fragment = WallpaperOnlineBaseFragment.newInstance(mFragmentType[position]);
                } else if (position == 1) {
                    fragment = WallpaperLocalBaseFragment.newInstance(mFragmentType[position]);
                }
                mFragmentArray.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitlesArray.length;
        }
    }

    /**
     * Stores the selection, switches the title bar to detail style, hides the pager and shows the
     * detail layout. The second end button (delete) shows for an online wallpaper only if it is
     * downloaded, and always for a local one.
     */
    public void onEventMainThread(AnimationEvent event) {
        if (event != null) {
            mShareBitmap = event.mOriBitmap;
            mShareStory = event.mStory;
            mPath = event.mPath;
            mPosition = event.mPosition;
            mResId = event.mResId;
            mType = event.mType;
            mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER_DETAIL);
            if (mType == TYPE_WALLPAPER_ONLINE) {
                if (event.mIsDownload) {
                    mTitleBar.isShowEndSecondView(true);
                } else {
                    mTitleBar.isShowEndSecondView(false);
                }
            } else {
                mTitleBar.isShowEndSecondView(true);
            }
            mTitleView.setVisibility(View.GONE);
            mViewPagerLayout.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mDetailLayout.show(event);
            // The loading overlay stays until a bitmap exists; a LoadingEvent hides it later.
            if (event.mOriBitmap == null) {
                findViewById(R.id.rl_layout_wallpaper_loading).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_layout_wallpaper_loading).setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(LoadingEvent event) {
        if (event.mIsLoading) {
            findViewById(R.id.rl_layout_wallpaper_loading).setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DownloadEvent event) {
        // Only events for the wallpaper open in detail matter. A finished download shows delete
        // and marks the bean downloaded; any other state hides delete and marks it not downloaded.
        if (mDetailLayout.isVisable() && event.getResId().equals(mResId)) {
            if (event.getState() == DownloadEvent.STATE_FINISHED) {
                //对比新的和当前的是否相等，相等更新
                mTitleBar.isShowEndSecondView(true);
                WallpaperOnlineManager.getIntance(mContext).upDateDownloadBeanState(mResId,
                        true);
            } else {
                mTitleBar.isShowEndSecondView(false);
                WallpaperOnlineManager.getIntance(mContext).upDateDownloadBeanState(mResId,
                        false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件总线
        sfApplication.globalUnRegisterEvent(this);

        // Counterpart to the init call in onCreate.
        WallpaperOnlineManager.getIntance(mContext).clear();
    }

    @Override
    public void onBackPressed() {
        if (!mDetailLayout.isVisable() && mViewPagerLayout.getVisibility() == View.VISIBLE) {
            finish();
            super.onBackPressed();
        } else {
            findViewById(R.id.rl_layout_wallpaper_loading).setVisibility(View.GONE);

            // An open delete dialog is closed first; a second back press then leaves detail.
            if (mDeleteDialog.getVisibility() == View.VISIBLE) {
                mDeleteDialog.setVisibility(View.GONE);
            } else {
                goneView(-1);
            }
        }
    }

    /**
     * Style 1 keeps detail open and resets the download button, style 2 leaves detail, and any
     * other value (-1 from back) leaves detail too. Only styles 1 and 2 post the NotifyEvent.
     */
    private void goneView(int style) {
        NotifyEvent event = new NotifyEvent();
        event.mIsNotify = true;
        event.mType = 3;
        if (style == 1) {
            mDeleteDialog.setVisibility(View.GONE);
            mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER_DETAIL);
            mTitleBar.isShowEndSecondView(false);
            ((CircleProgressView) findViewById(R.id.detail_download_button)).setStateWithoutAnim
                    (CircleProgressView.STATE_DOWNLOAD);
            sfApplication.postEvent(event);

        } else if (style == 2) {
            mDetailLayout.exit();
            mDeleteDialog.setVisibility(View.GONE);
            mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER);
            mViewPagerLayout.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            sfApplication.postEvent(event);
        } else {
            mDetailLayout.exit();
            mDeleteDialog.setVisibility(View.GONE);
            mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER);
            mViewPagerLayout.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
