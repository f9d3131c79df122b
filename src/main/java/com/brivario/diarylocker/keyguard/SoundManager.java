/*
 * Plays lock and unlock sound effects chosen by settings: a bundled SoundPool clip, a raw sound
 * from the current theme package, or a ringtone URI the user picked. playSound() hands the work to
 * a new thread, where playSoundInThread() reads mCustomOffRingType or mCustomOnRingType. A value
 * of 1 selects the default or theme sound, 2 selects the system ringtone, and other values play
 * nothing. load() must run first for SoundPool playback and for the ring-volume checks, and
 * unLoad() frees the pool and any ringtone player. mMediaPlayer is shared between the playing
 * thread and the helper thread that stops it.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.theme.ThemeSkin;

/**解锁音效管理类*/
public class SoundManager {
	//定义主题音效名称
	public static final String THEME_LOCK_SOUND = "app_unlock_sound"; 
	
	public static final int PLAYSOUND_LOCK = 0;//锁定时播放声音
	public static final int PLAYSOUND_UNLOCK = 1;//解锁时播放声音
	private static SoundManager sSoundManager = null;
	private SoundPool mSoundPool = null;
	private AudioManager mAudioManager = null;
	/**
	 * -1 marks that no clip is loaded; playDefaultSound() and unLoad() check it before touching
	 * the pool.
	 */
	private int mSountID = -1;
	private SharedPreferences mSharedPreferences = null;
	/**播放系统铃声用*/
	private MediaPlayer mMediaPlayer = null;
	private SoundManager(){
		
	}
	
	public static SoundManager getInstance(){
	    if (sSoundManager == null) {
	        sSoundManager = new SoundManager();
	    }
	    return sSoundManager;
	}
	
	public void load(Context context){
		// Only the first call with a context builds the pool. A failed load resets all three
		// fields, so a later call can retry.
		if(context != null && mSoundPool == null){
			// Allows up to two overlapping streams, routed to the ring stream so the ringer volume
			// applies.
			mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			try { 
				mSountID = mSoundPool.load(context, R.raw.sound, 1);
			} catch (Exception e) {
				mSoundPool = null;
				mAudioManager = null;
				mSountID = -1;
			}
		}
	}
	
	public void unLoad(){
		if(mSountID != -1){
			mSoundPool.unload(mSountID);
			mSoundPool.release();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mSoundPool = null;
		mAudioManager = null;
		mSountID = -1;
	}
	
	public void playDefaultSound(){
		
		if(mSoundPool != null && mAudioManager != null && mSountID != -1){
			int ret = 0;
			try {
				// Volume is the ring level scaled to the range 0 to 1; level 5 of a maximum of 7
				// plays at about 0.71 on both channels. While music is active, ret stays 0.
				if (!mAudioManager.isMusicActive()) {
					float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
					streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
					ret = mSoundPool.play(mSountID, streamVolume, streamVolume, 0, 0, 1);
				}
				// A stream ID of 0 means SoundPool did not play, either because music was active
				// or because play failed. The clip is then played through a one-shot MediaPlayer
				// using the static app context.
				if (ret == 0) {
					mediaPlayer(KeyguardControl.smAppContext, R.raw.sound);
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	private void mediaPlayer (Context context, int resid) {
		if (context != null) {
			try {
				
				// Each call creates its own player, which its completion listener releases.
				// create() returns null when the resource cannot be played, and then nothing
				// sounds.
				final MediaPlayer player = MediaPlayer.create(context, resid);
				if (player != null) {
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							player.release();
						}
					});
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 【播放音效】
	 * 
	 * @param context
	 */
	public void playSound(final Context context, final int playType, final String mp3Name) {
		if (context != null) {
			// Playback runs off the caller's thread because theme lookup and ringtone preparation
			// block.
			new Thread() {
				
				@Override
				public void run() {
					playSoundInThread(context, playType, mp3Name);
				};
			}.start();
		}
	}
	
	public void playSoundInThread(final Context context, final int playType, final String mp3Name) {
		if (context != null) {
			if (playType == PLAYSOUND_LOCK) {
				// The lock path passes a null name, so it always uses the bundled clip rather than
				// a theme sound.
				if (SettingData.getInstance().getAsInteger("mCustomOffRingType") == 1) {
					playDefaultSoundMain(context, null);
				} else if (SettingData.getInstance().getAsInteger("mCustomOffRingType") == 2) {
					playSystemSound(context, PLAYSOUND_LOCK);
				}
			} else if (playType == PLAYSOUND_UNLOCK) {
				if (SettingData.getInstance().getAsInteger("mCustomOnRingType") == 1) {
					// When no name is given, the unlock path looks up the theme's app_unlock_sound
					// resource.
					if (mp3Name == null) {
						playDefaultSoundMain(context, THEME_LOCK_SOUND);
					} else {
						playDefaultSoundMain(context, mp3Name);
					}
				} else if (SettingData.getInstance().getAsInteger("mCustomOnRingType") == 2) {
					playSystemSound(context, PLAYSOUND_UNLOCK);
				}
			} 
		}
	}
	
	private void playDefaultSoundMain(Context context, String mp3Name) {
		if (context != null) {
			if (mp3Name != null) {
				playThemeSound(context, mp3Name);
			} else {
				playDefaultSound();
			}
		}
	}

	/**【主题音效】*/
	private void playThemeSound(Context context, String mp3Name){
		if(context != null){
			// Theme sounds are skipped while music plays. If load() has not run and there is no
			// AudioManager, the sound is tried anyway.
			if (mAudioManager == null
					|| !mAudioManager.isMusicActive()) {
				Context themeContext = ThemeSkin.getInstance(context).getThemeContext();
				// Resolves the raw resource by name inside the theme package. A result of 0 means
				// the theme has no such resource, and the bundled clip is used instead.
				int resID = themeContext.getResources().getIdentifier(themeContext.getPackageName()
						+ ":raw/" + mp3Name, null, null);
			
				if(resID == 0){
					playDefaultSound();
				}else{
					mediaPlayer(themeContext, resID);
				}
		
			}
		}
		
	}
	
	/**
	 * 读取ListPreference数据
	 * @param context					上下文
	 * @param key						标识
	 * @param defaultValue				默认值
	 */
	private String readSharedPrefer(Context context, String key, String defaultValue) {
		String selectValue = null;
		if (context != null) {
			// Default preferences are fetched once from the first context and then cached.
			if (mSharedPreferences == null) {
				mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			}
			if (mSharedPreferences != null) {
				selectValue = mSharedPreferences.getString(key, defaultValue);
			}
		}
		return selectValue;
	}
	
	/**
	 * 【系统音效】播放系统铃声
	 * @param context		上下文
	 * @param playNum		播放情况 0 播放锁屏铃声 1播放解锁铃声
	 */
	private void playSystemSound(Context context, int playNum) {
		if (context != null) {
			String pathStr = null;
			if (playNum == PLAYSOUND_LOCK) {
				// Both keys hold a ringtone URI string; a missing or empty value means there is
				// nothing to play.
				pathStr = readSharedPrefer(context, "custom_ring_key_off", pathStr);
			} else if (playNum == PLAYSOUND_UNLOCK) {
				pathStr = readSharedPrefer(context, "custom_ring_key_on", pathStr);
			}
			if (pathStr == null || pathStr.equals("")) {
				return;
			}
			//设置播放路径  
			final Uri uri = Uri.parse(pathStr);
			//创建MediaPlayer
			// A ringtone still playing keeps its player, which its helper thread releases.
			if (mMediaPlayer != null || (mAudioManager != null && mAudioManager.isMusicActive())) {
				return;
			}
			mMediaPlayer = new MediaPlayer();
			try {
				//设置播放路径为系统设置的一段音乐  
				mMediaPlayer.setDataSource(context, uri);
				// Stays silent when the ring stream volume is 0 or load() has not run.
				if (mAudioManager == null || mAudioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
					//音量等级为0就不播放了
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
						} catch (Exception e) {
						}
					}
					return;
				}
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				//是否循环
				mMediaPlayer.setLooping(false);
				//预处理
				mMediaPlayer.prepare();
				//播放
				mMediaPlayer.start();
				// The helper thread stops playback after 2000 ms, so a long ringtone plays only
				// its first two seconds.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
						}
						if (mMediaPlayer != null) {
							try {
								mMediaPlayer.stop();
								mMediaPlayer.release();
								mMediaPlayer = null;
							} catch (Exception e) {
							}
						}
					};
				}.start();


			} catch (Exception e) {
				e.printStackTrace();
				// If setDataSource or prepare fails, the player is released and cleared so the
				// next call can create a new one.
				mMediaPlayer.release();
				mMediaPlayer = null;
			}

		}
	}
}
