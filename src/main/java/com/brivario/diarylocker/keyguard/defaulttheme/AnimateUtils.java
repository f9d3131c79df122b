/*
 * Stateless easing curves that turn an elapsed time into a position for frame-by-frame animation.
 * Each takes a start, a target or amplitude, a total duration and the current time, and uses
 * constant-speed or constant-acceleration motion. Compound curves split the duration into phases
 * and call the simpler ones with a time measured from the start of the phase.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class AnimateUtils {
	/**
	 * Eases in then out: uniform acceleration covers half the distance by mid-time, and uniform
	 * deceleration covers the rest. With 0, 100 and totalTime 20, accele is 1; time 5 gives 5*1*2
	 * = 10, time 10 gives 50 and time 20 gives 100.
	 */
	public static float dropToDrop(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			long perTotalTime = totalTime >> 1;
			float accele = (endS - startS)/(perTotalTime * perTotalTime);
			float maxV = accele * perTotalTime;
			float currS = 0;
			if(currTime <= totalTime){
				if(currTime <= totalTime >> 1){
					// The shift truncates, so an odd time uses (t-1)/2 in a*t*t/2.
					currS = startS + currTime * accele * (currTime >> 1);
				}else{
					long theTime = totalTime >> 1;
					// Starts from the midpoint at speed maxV and slows at the same rate.
					currS = startS
						+ (theTime * accele * theTime)/2 
						+ ((currTime - theTime) * maxV - (currTime - theTime) * accele * ((currTime - theTime) >> 1));
				}
			}else{

				currS = endS;
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Same curve as dropToDrop, but taking int times.
	 */
	public static float dropToDrop2(float startS, float endS, int totalTime, int currTime){
		if(currTime >= 0){
			long perTotalTime = totalTime >> 1;
			float accele = (endS - startS)/(perTotalTime * perTotalTime);
			float maxV = accele * perTotalTime;
			float currS = 0;
			if(currTime <= totalTime){
				if(currTime <= totalTime >> 1){
					currS = startS + currTime * accele * (currTime >> 1);
				}else{
					int theTime = totalTime >> 1;
					currS = startS
						+ (theTime * accele * theTime)/2 
						+ ((currTime - theTime) * maxV - (currTime - theTime) * accele * ((currTime - theTime) >> 1));
				}
			}else{

				currS = endS;
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Decelerates to rest at endS, starting at speed 2*(endS-startS)/totalTime. With 0, 100 and
	 * 10, accele is 2 and maxV is 20, so time 4 gives 80 - 16 = 64.
	 */
	public static float deccele(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			float accele = (endS - startS) * 2/(totalTime * totalTime);
			float maxV = accele * totalTime;
			float currS = 0;
			if(currTime <= totalTime){
				currS = startS + currTime * maxV - currTime * accele * (currTime >> 1);
			}else{
				currS = endS;
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Moves at constant speed; a negative time returns startS and a time past totalTime returns
	 * endS.
	 */
	public static float avccele(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			float v = (endS - startS)/totalTime;
			float currS = 0;
			if(currTime <= totalTime){
				currS = startS + currTime * v;
			}else{
				currS = endS;
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Like avccele, but a negative time returns endS.
	 */
	public static float avccele2(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			float v = (endS - startS)/totalTime;
			float currS = 0;
			if(currTime <= totalTime){
				currS = startS + currTime * v;
			}else{
				currS = endS;
			}
			return currS;
		}
		return endS;
		
	}
	/**
	 * Decelerates out to startS + e over the first half, then returns linearly over the second
	 * half; later times return startS.
	 */
	public static float deavccele(float startS, float e, long totalTime, long currTime){

		if(currTime <= totalTime >> 1){
			startS = deccele(startS, startS + e, totalTime >> 1, currTime);
		}else if(currTime <= totalTime){
			startS = avccele(startS + e, startS, totalTime >> 1, currTime - (totalTime >> 1));
		}
		return startS;
	}
	
	/**
	 * Falls from startS to zero with accele, then rises to endS with deccele, splitting totalTime
	 * by the two magnitudes. With 30, 70 and 100, downTime is (int)(100/100*30 + .5) = 30 and
	 * upTime is 70.
	 */
	public static float cmavccele(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			
			int downTime = (int) (totalTime / (startS + endS) * startS + .5f);
			int upTime = (int) (totalTime - downTime);
			float currS = 0;
			if(currTime <= downTime){
				currS = accele(startS, 0, downTime, currTime);
			}else if(currTime <= totalTime){
				currS = deccele(0, endS, upTime, currTime - downTime);
			}else{
				currS = endS;
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Starts at rest and speeds up to reach endS at totalTime. With 0, 100 and 10, accele is 2, so
	 * time 10 gives 10*2*5 = 100.
	 */
	public static float accele(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0){
			float currS = startS;
			if(currTime > totalTime){
				currS = endS;
			}else {
				float accele = (endS - startS) * 2/(totalTime * totalTime);
				currS = startS + currTime * accele * (currTime >> 1);
			}
			return currS;
		}
		return startS;
		
	}
	
	/**
	 * Like accele, but any time outside 0..totalTime returns endS.
	 */
	public static float accele2(float startS, float endS, long totalTime, long currTime){
		if(currTime >= 0 && currTime <= totalTime){
			float accele = (endS - startS) * 2/(totalTime * totalTime);
			float currS = startS + currTime * accele * (currTime >> 1);
			return currS;
		}
		return endS;
		
	}
	/**
	 * Uses five equal phases: a decelerating move to startS + e, then eased swings to - e/2, + e/4
	 * and - e/8, then back to startS. With totalTime 500, time 150 is 50 into the second phase.
	 * Times out of range, and any remainder after 5*theT, return startS.
	 */
	public static float shake(float startS, float e, long totalTime, long currTime){
		if(currTime >= 0 && currTime <= totalTime){
			long theT = totalTime / 5;
			if(currTime < theT){
				startS = deccele(startS, startS + e, theT, currTime);
			}else if(currTime < 2 * theT){
				startS = dropToDrop(startS + e, startS - e/2, theT, currTime - theT);
			}else if(currTime < 3 * theT){
				startS = dropToDrop(startS - e/2, startS + e/4, theT, currTime - 2 * theT);
			}else if(currTime < 4 * theT){
				startS = dropToDrop(startS + e/4, startS - e/8, theT, currTime - 3 * theT);
			}else if(currTime < 5 * theT) {
				startS = dropToDrop(startS - e/8, startS, theT, currTime - 4 * theT);
			}
		}
		return startS;
	}
	/**
	 * The first move lasts dec, and the rest of totalTime is split into four equal swings.
	 */
	public static float shake(float startS, float e, long totalTime, long currTime, int dec){
		if(currTime >= 0 && currTime <= totalTime){
			long theT = (totalTime - dec)/4;
			if(currTime < dec){
				theT = dec;
				startS = deccele(startS, startS + e, theT, currTime);
			}else if(currTime -dec < theT){
				startS = dropToDrop(startS + e, startS - e/2, theT, currTime - dec);
			}else if(currTime - dec < 2 * theT){
				startS = dropToDrop(startS - e/2, startS + e/4, theT, currTime - theT - dec);
			}else if(currTime -dec < 3 * theT){
				startS = dropToDrop(startS + e/4, startS - e/8, theT, currTime - 2 * theT - dec);
			}else if(currTime -dec < 4 * theT) {
				startS = dropToDrop(startS - e/8, startS, theT, currTime - 3 * theT - dec);
			}
		}
		return startS;
	}
	
	/**
	 * Accelerates to endS over thisTotal, then shakes around endS for the remaining totalTime.
	 */
	public static float accedShake(float startS, float endS, long thisTotal, int dec, long currTime, long totalTime){
		if(currTime >= 0){
			if(currTime <= thisTotal){
				startS = accele(startS, endS, thisTotal, currTime);
			}else if(currTime > thisTotal){
				// With 0, 200, thisTotal 100 and dec 20, vs = 200/100/2*20 = 20, so the amplitude
				// is 10.
				float vs = (endS - startS) / thisTotal / 2 * dec;
				startS = shake(endS, vs * .5f, totalTime - thisTotal, currTime - thisTotal, dec);
			}else{
				startS = endS;
			}
		}
		return startS;
	}
	
	/**
	 * Runs one triangle cycle, all linear: a quarter down to startS - e, a half up to startS + e,
	 * then a quarter back.
	 */
	public static float accedLikeSin(float startS, float e, long totalTime, long currTime){
		if(currTime >= 0 && currTime <= totalTime){

			if(currTime < totalTime >> 2){
				startS = avccele(startS, startS -e, totalTime >> 2, currTime);
			}else if(currTime < 3*(totalTime >> 2)){
				startS = avccele(startS - e, startS + e, totalTime >> 1, currTime - (totalTime >> 2));
			}else{
				startS = avccele(startS + e, startS, totalTime >> 2, currTime - 3*(totalTime >> 2));
			}
		}
		return startS;
	}
	
	/**
	 * Decelerates up to startS + e over the first half, then accelerates back to startS.
	 */
	public static float avJumpLikeSin(float startS, float e, long totalTime, long currTime){
		if(currTime >= 0 && currTime <= totalTime){
			if(currTime < totalTime >> 1){
				startS = deccele(startS, startS + e, totalTime >> 1, currTime);
			}else {
				startS = accele(startS + e, startS, totalTime >> 1, currTime - (totalTime >> 1));
			}
		}
		return startS;
	}
}
