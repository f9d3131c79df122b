/*
 * Holds one keyframe track for a lock-screen element, and its type (position, alpha, angle, size
 * or image source) decides how a frame is picked for an elapsed time. Frames are appended in
 * ascending time with addAnimationData. The first add creates the list, so frames must be added
 * before the frame lookup, orientation or end check reads them. resumeAnimation restarts the clock
 * and notifies the listener, while stopAnimation only clears the run flag.
 */
package com.brivario.diarylocker.keyguard;

import java.util.ArrayList;

public class LockScreenAnimation{

    public final static int ANIMATION_POSITION = 0x00;
    public final static int ANIMATION_ALPHA =  0x01;
    public final static int ANIMATION_ANGLE = 0x02;//角度
    public final static int ANIMATION_SIZE = 0x03;//尺寸
    public final static int ANIMATION_SOURCE =  0x04;//图片
    public final static int ANIMATION_NONE =  -1;//无动画（一般不会有）

    /**
     * Values returned by getOrientation; NONE means the track moves on both axes or on neither, or
     * is not a position track.
     */
    public final static int POSITION_ANIMATION_NONE =   0x00; //x,y都一样
    public final static int POSITION_ANIMATION_H=  0x01;
    public final static int POSITION_ANIMATION_V=  0x02;

    /**
     * Values for mShowType; only TYPE_ANIMATION_NONE is tested, so any other value makes
     * handAnimationEnd check for the end.
     */
    public final static int TYPE_ANIMATION_NONE =   0x00;
    public final static int TYPE_ANIMATION_FINISHED=  0x01;
    public final static int TYPE_ANIMATION_FINISHFAILED=  0x02;//失败提前终止


    private AnimationListener mListener =null;

    private int mAnimationType=ANIMATION_NONE;
    private long mStartTime=0;
    private long mCycleTime=0;//总的结束时间
    private ArrayList<AnimationData>mDataList;
    private ViewData mViewData=null;
    private boolean mRunState=false;
    public int mShowType =0;//0 一直播放 1只播一次 ，但是在mMaxFinishTime 之后就不一定有第一张图片
    public int mMaxFinishTime =5000;//最长播放时间 ms
    public int mMaxTime=20*1000*1000;//总时长达到该值且多于一帧时不再循环
    public int mNum=0;
    public boolean mRepeat=true;

    public LockScreenAnimation(int type){
        mDataList=null;
        mAnimationType=type;
    }

    public  int getType(){
        return mAnimationType;
    }

    public void attachComponet(ViewData owner){
        mViewData=owner;
    }

    public void resumeAnimation(){// resume
        mRunState=true;
        // Each resume resets the start time, so elapsed time counts from zero again.
        mStartTime=System.currentTimeMillis();
        if(mListener!=null){
            mListener.onAnimationStart(this);
        }
    }

    public void stopAnimation(){// stop
        mRunState=false;
    }

    /**
     * An image track gets the first frame whose time is at or after intervalTime, or 0 if there is
     * none. Other tracks get frame i with time[i] <= intervalTime < time[i+1], the last frame once
     * its time is reached, and -1 before the first frame; e.g. times 0, 100, 300 give 1 for 150
     * and 2 for 400.
     */
    private int getFrameIdx(long intervalTime){
        int idx=-1;
        int cnt=mDataList.size();
        if(mAnimationType==ANIMATION_SOURCE){//图片需要判断之大于等于，其他的需要全轨迹判断；
            idx=0;
            for (int i=0 ;i<cnt;i++){
                if(mDataList.get(i).time>=intervalTime){
                    idx=i;
                    break;
                }
            }
        }else{
            for (int i=0 ;i<cnt;i++){
                long curTime = mDataList.get(i).time;
                if(intervalTime<curTime){
                    break;
                }
                if(i+1>=cnt){//最后一项
                    idx=i;
                    break;
                }else{
                    curTime = mDataList.get(i+1).time;
                    if(intervalTime<curTime){
                        idx=i;
                        break;
                    }
                }
                idx=-1;
            }
        }
        return idx;
    }

    public void addAnimationData(AnimationData data){//把每一帧数据加入动画序列
        if(mDataList==null){
            mDataList= new ArrayList<AnimationData>();
        }
        mDataList.add(data);
        // The cycle time is the time of the last frame added, which is why frames need ascending
        // times.
        mCycleTime =data.time;

        mNum++;
        if(mCycleTime>=mMaxTime&&mNum>1)
        {
            mRepeat=false;
        }
    }
    /**
     * Both bits start set; a non-zero x on any frame clears the H bit and a non-zero y clears the
     * V bit. The bit that survives is swapped, so frames with x=10, y=0 leave V and H is returned;
     * 3 or 0 give 0, as does any non-position track.
     */
    public int getOrientation(){
        int bRet=POSITION_ANIMATION_H|POSITION_ANIMATION_V;

        if(mAnimationType== ANIMATION_POSITION) {
            for (AnimationData data : mDataList) {
                if(data.getX()!=0){
                    bRet&=POSITION_ANIMATION_V;
                }
                if(data.getY()!=0) {
                    bRet&=POSITION_ANIMATION_H;
                }
            }
        }
        if(bRet==POSITION_ANIMATION_V) bRet=POSITION_ANIMATION_H;
        else  if(bRet==POSITION_ANIMATION_H) bRet=POSITION_ANIMATION_V;
        else bRet=0;
        return bRet;
    }

    /**
     * Returns true only when the end is reached and a listener was told. The limit is the cycle
     * time, capped at mMaxFinishTime for multi-frame tracks; e.g. a last frame at 8000 ends at
     * 5000. A single-frame track longer than mMaxFinishTime keeps limit 0 and ends at once.
     */
    private boolean handAnimationEnd(long time){//处理动画结束
        long maxTime=0;
        boolean bRet=false;
        int cnt=0;
        if(mShowType==TYPE_ANIMATION_NONE){//如果一直播放那么什么也不做
            bRet=false;
        }else{
            cnt=mDataList.size();
            if(mCycleTime>mMaxFinishTime){
                if(cnt>1) {
                    maxTime=mDataList.get(cnt - 1).time;
                    if (maxTime > mMaxFinishTime) {
                        //过长的动画没有对应的图片无法结束，需要进行中断操作
                         maxTime=mMaxFinishTime;
                    }
                }

            }else{
                maxTime=mCycleTime;
            }
            if(time< maxTime){
                bRet=false;
            }else{
                if(mListener!=null){
                    mListener.onAnimationEnd(this);
                    bRet=true;
                }else{
                    bRet=false;
                }
            }
        }

        return bRet;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }
    public boolean getState(){
        return mRunState;
    }
    public static interface AnimationListener {
        public void onAnimationStart(LockScreenAnimation animation);
        public void onAnimationEnd(LockScreenAnimation animation);
    }

}
