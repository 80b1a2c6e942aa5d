/*
 * Rotates an integer point about a centre and measures the distance between two touch points.
 * rotatePoint shifts the point so the centre is the origin, finds its distance and angle, adds the
 * rotation in degrees and shifts back, using the radian/degree helpers for the unit changes in
 * between.
 */
package cn.zalrabex.baseframe.utils;

import android.graphics.Point;

public class PointUtil {

	/**
	 * 对point点相对于target点进行顺时针旋转degree度
	 * @param aTargetPoint 目标中心点
	 * @param aSourcePoint 待旋转的原始点
	 * @param aDegree 旋转的角度值
	 */
	public static Point rotatePoint(Point aTargetPoint, Point aSourcePoint, float aDegree) {
		Point lResultPoint = new Point();
		// 1、找到px,py相对于anchor(px,py)的直角坐标系
		aSourcePoint = new Point(aSourcePoint.x - aTargetPoint.x, aSourcePoint.y - aTargetPoint.y);
		// 2、直角坐标系中，点point到圆点的距离length
		double lDistance = Math.sqrt(aSourcePoint.x * aSourcePoint.x + aSourcePoint.y * aSourcePoint.y);
		// 3、找到(px,py)在直角坐标系中的辐角
		double lRadian = 0;
		if (aSourcePoint.x == 0 && aSourcePoint.y == 0) {
			// A point lying on the centre is returned as the same centre object, not a new Point.
			return aTargetPoint;
		}
		// Each branch rebuilds the polar angle from asin of one side; for example (-3,4) has
		// distance 5, so asin(3/5)+π/2 ≈ 2.214 rad.
		if (aSourcePoint.x >= 0 && aSourcePoint.y >= 0) {// 角度在[0,90]
			lRadian = Math.asin(aSourcePoint.y / lDistance);
		} else if (aSourcePoint.x < 0 && aSourcePoint.y >= 0) {// 角度在(90,180]
			lRadian = Math.asin(Math.abs(aSourcePoint.x) / lDistance) + Math.PI / 2;
		} else if (aSourcePoint.x < 0 && aSourcePoint.y < 0) {// 角度在(180,270]
			lRadian = Math.asin(Math.abs(aSourcePoint.y) / lDistance) + Math.PI;
		} else if (aSourcePoint.x >= 0 && aSourcePoint.y < 0) {// 角度在(270,360]
			lRadian = Math.asin(aSourcePoint.x / lDistance) + (Math.PI * 3 / 2);
		}
		// 4、求点px,py顺时针旋转degree后的辐角
		lRadian = radianToDegree(lRadian); // 先换成角度
		double lDegree = lRadian + aDegree; // 加上旋转的角度
		lDegree = degreeToRadian(lDegree); // 再换成弧度制
		// 5、加上anchor的坐标,平移
		lResultPoint.x = (int) Math.round(lDistance * Math.cos(lDegree)); // 最终px
		lResultPoint.y = (int) Math.round(lDistance * Math.sin(lDegree)); // 最终py
		lResultPoint.x += aTargetPoint.x;
		lResultPoint.y += aTargetPoint.y;
		return lResultPoint;
	}

	/** 弧度转为对应角度值 */
	public static double radianToDegree(double radian) {
		return radian / Math.PI * 180.0;
	}
	/** 角度转为对应弧度值 */
	public static double degreeToRadian(double degree) {
		return degree / 180.0 * Math.PI;
	}

	/** 计算2(双)指之间的相对距离 */
	public static double spacing(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

}
