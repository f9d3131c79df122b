/*
 * Holds one animated element's position, size, alpha and rotation. Each is kept as a stored number
 * and, optionally, an expression string. When onUpdateInfo receives an attribute code, the
 * matching expression is evaluated through KeyguardUtil and the result replaces the stored number.
 * Position and size results go through dip2px; alpha and angle results are stored as evaluated.
 * The getters return the stored numbers, except getDegree, which evaluates a non-empty strDegree
 * on every call.
 */
package com.brivario.diarylocker.keyguard;

import android.graphics.drawable.Drawable;

import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.utils.KeyguardUtil;

public class AnimationData implements InfoUpdateMonitor.InfoCallback {

	public static class ElementPosition {
		public int x;
		public int y;
		/**
		 * An empty expression means the coordinate is never recomputed, so x or y keeps whatever
		 * was assigned directly.
		 */
		public String strX = "";
		public String strY = "";
	}

	public static class ElementSize {
		public int width;
		public int height;
		public String strW = "";
		public String strH = "";
	}

	public ElementPosition pos = new ElementPosition();
	public ElementSize size = new ElementSize();
	public String strAlpha = "";
	public String strDegree = "";

	/**
	 * Starts at 255, the fully opaque value, until an alpha expression is evaluated.
	 */
	public int mAlpha = 255;
	public int degree = 0;
	public Drawable img;
	public long time = 0;

	public AnimationData() {

	}

	public int getX() {
		return pos.x;
	}

	public int getY() {
		return pos.y;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public int getWidth() {
		return size.width;
	}

	public int getHeight() {
		return size.height;
	}

	/**
	 * Only the numeric value of the evaluated expression is returned; the type that KeyguardUtil
	 * reports alongside it is dropped.
	 */
	public static int getValue(String script) throws ExpressionException {
		return KeyguardUtil.getValueAndType(script).value;
	}

	/**
	 * Unlike the other getters, this re-evaluates the expression on each call rather than using
	 * the value stored by updateAngle.
	 */
	public int getDegree() throws ExpressionException {
		int ret = degree;
		if (strDegree.length() > 0) {
			ret = getValue(strDegree);
		}
		return ret;
	}

	private void updatePosition() throws ExpressionException {
		if (pos.strX.length() > 0) {
			pos.x = KeyguardUtil.dip2px(getValue(pos.strX));
		}
		if (pos.strY.length() > 0) {
			pos.y = KeyguardUtil.dip2px(getValue(pos.strY));
		}
	}

	private void updateSize() throws ExpressionException {
		if (size.strW.length() > 0) {
			size.width = KeyguardUtil.dip2px(getValue(size.strW));
		}
		if (size.strH.length() > 0) {
			size.height = KeyguardUtil.dip2px(getValue(size.strH));
		}
	}

	private void updateAlpha() throws ExpressionException {
		// Alpha is the only attribute here that also tolerates a null expression; null or empty
		// leaves mAlpha unchanged.
		if (strAlpha != null && strAlpha.length() > 0) {
			mAlpha = getValue(strAlpha);
		}
	}

	private void updateAngle() throws ExpressionException {
		if (strDegree.length() > 0) {
			degree = getValue(strDegree);
		}
	}

	/**
	 * Only the position, size, alpha and angle codes do anything. Every other code is ignored.
	 */
	@Override
	public void onUpdateInfo(int type) throws ExpressionException {
		switch (type) {
		case ViewData.TYPE_ATTR_POSITION:
			updatePosition();
			break;
		case ViewData.TYPE_ATTR_SIZE:
			updateSize();
			break;
		case ViewData.TYPE_ATTR_ALPHA:
			updateAlpha();
			break;
		case ViewData.TYPE_ATTR_ANGLE:
			updateAngle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScreenInfoChange(int type) {
		// Not used
	}
}
