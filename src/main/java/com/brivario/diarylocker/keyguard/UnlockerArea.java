/*
 * Limits a drag to a circle whose radius is mR, the maximum radius minus the minimum, and pulls
 * outside points onto that circle.
 */
package com.brivario.diarylocker.keyguard;

import android.graphics.Point;

public class UnlockerArea {

	int mType ;
	Point mCenter ;
	int mR ;
	int mMinR ;
	int mMaxR ;
	
	public final static int UNLOCK_AREA_CIRLE = 1;
	
	public UnlockerArea(int type,Point center, int r_max, int r_min){
		this.mType = type;
		mCenter = center;
		this.mMaxR = r_max;
		this.mMinR = r_min;
		this.mR = this.mMaxR - this.mMinR;
	}
	
	public boolean isInArea(int x, int y) {
		if (mType == UNLOCK_AREA_CIRLE) {
			Point p = new Point(x, y);
			if (getDis(p, mCenter) > mR) {
				return false;
			}
		}

		return true;
	}

	private int getDis(Point p1, Point p2) {
		return (int) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}

	/**
	 * Example: with the centre at (0,0), mR 100 and the point (300,400), dis is 500, so the result
	 * is (60,80).
	 */
	public Point getNewPoint(int x, int y) {
		Point p = new Point(x, y);
		if (mType == UNLOCK_AREA_CIRLE) {
			long a, b;
			int dis = getDis(p, mCenter);

			a = mCenter.x + mR * (x - mCenter.x) / dis;
			b = mCenter.y + mR * (y - mCenter.y) / dis;
			p = new Point((int) a, (int) b);
		}

		return p;
	}
	
	
}
