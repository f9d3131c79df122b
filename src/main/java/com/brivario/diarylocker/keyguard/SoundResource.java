/*
 * Holds a sound file path string, null until set through the constructor or setter.
 */
package com.brivario.diarylocker.keyguard;

/**音效资源*/
public class SoundResource {
	
	/**声音文件路径 */
	private String mSoundSrc = null;
	
	public SoundResource(){
	
	}

    public SoundResource(String soundSrc) {
    	mSoundSrc = soundSrc;
    }
	
	public void setSoundSrc(String soundSrc){
		mSoundSrc = soundSrc;
	}
	
	public String getSoundSrc(){
		return mSoundSrc;
	}
}
