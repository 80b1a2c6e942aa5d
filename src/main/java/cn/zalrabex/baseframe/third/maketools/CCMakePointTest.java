/*
 * Converts a four-corner shape, given in pixels on a reference screen, into an upright bounding
 * box given as fractions of the screen size, and prints the results to the console. The
 * six-argument make fills in the two missing corners of an upright rectangle and turns rotation
 * off. The ten-argument form turns rotation on. The full make takes the bottom edge's angle from
 * makeDeg, rotates each corner by that angle about the box centre through rotatePoint, rebuilds
 * the box, then divides by the screen width and height.
 */
package cn.zalrabex.baseframe.third.maketools;

public class CCMakePointTest {

    static int sw = 1920;//设置默认分辨率
    static int sh = 1080;//设置默认分辨率
    public static void main(String[] args) {

        System.out.println("------------>>>> ");
        // Upright rectangle: the box is (0,95)-(388,268), so the printed fractions are about 0,
        // 0.3545, 0.8151 and 1.0.
        new CCMakePointTest().make(476, 268, 0f, 95f, 388f, 268f);

        System.out.println("------------>>>> ");
        // The bottom edge runs from (-150,710) to (313,800), a tilt of about 11 degrees, so
        // makeDeg returns about -11 and the printed angle is about 11.0f.
        new CCMakePointTest().make(1280, 720, 18f, -140f, 313f, 800f, 482f, -48f, -150f, 710f);

        System.out.println("------------>>>> ");
        new CCMakePointTest().make(476, 268, 300f, 0f, 476f, 268f, 476f, 0f, 380f, 0f);

        System.out.println("------------>>>> ");
    }

    /**
     * 简略版操作设置
     *
     * @param lScreenWidth
     * @param lScreenHeight
     * @param lLeftTopX
     * @param lLeftTopY
     * @param lRightBottomX
     * @param lRightBottomY
     */
    private void make(int lScreenWidth, int lScreenHeight, float lLeftTopX, float lLeftTopY, float lRightBottomX, float lRightBottomY) {
        // Right-top takes the right X and top Y, and left-bottom takes the left X and bottom Y.
        // False makes the printed angle 0 and skips rotation.
        make(lScreenWidth, lScreenHeight, lLeftTopX, lLeftTopY, lRightBottomX, lRightBottomY,
               /*点设置反转*/ lRightBottomX, lLeftTopY, lLeftTopX, lRightBottomY, false);
    }

    /**
     * 详版操作设置，带旋转角度
     *
     * @param lScreenWidth
     * @param lScreenHeight
     * @param lLeftTopX
     * @param lLeftTopY
     * @param lRightBottomX
     * @param lRightBottomY
     * @param lRightTopX
     * @param lRightTopY
     * @param lLeftBottomX
     * @param lLeftBottomY
     */
    private void make(int lScreenWidth, int lScreenHeight, float lLeftTopX, float lLeftTopY, float lRightBottomX, float lRightBottomY, float lRightTopX, float lRightTopY, float lLeftBottomX, float lLeftBottomY) {
        // Passing true rotates the corners by makeDeg's angle before the box is taken; for a
        // bottom edge running left to right, that angle brings the edge level.
        make(lScreenWidth, lScreenHeight, lLeftTopX, lLeftTopY, lRightBottomX, lRightBottomY, lRightTopX, lRightTopY, lLeftBottomX, lLeftBottomY, true);
    }

    /**
     * 正式操作设置
     *
     * @param lScreenWidth
     * @param lScreenHeight
     * @param lLeftTopX
     * @param lLeftTopY
     * @param lRightBottomX
     * @param lRightBottomY
     * @param lRightTopX
     * @param lRightTopY
     * @param lLeftBottomX
     * @param lLeftBottomY
     * @param aCurrentPointUseDeg 当前坐标使用角度
     */
    private void make(int lScreenWidth, int lScreenHeight, float lLeftTopX, float lLeftTopY, float lRightBottomX, float lRightBottomY, float lRightTopX, float lRightTopY, float lLeftBottomX, float lLeftBottomY, boolean aCurrentPointUseDeg) {

        // Each bound looks only at the two corners on its named side, so corners must be passed in
        // their named positions.
        float minX = lLeftTopX < lLeftBottomX ? lLeftTopX : lLeftBottomX;
        float minY = lLeftTopY < lRightTopY ? lLeftTopY : lRightTopY;
        float maxX = lRightTopX > lRightBottomX ? lRightTopX : lRightBottomX;
        float maxY = lLeftBottomY > lRightBottomY ? lLeftBottomY : lRightBottomY;

        System.out.println(
                "------>>>> minX = " + minX + ", minY = " + minY + ", maxX = " + maxX + ", maxY = " + maxY);

        // Angle of the bottom edge from left-bottom to right-bottom, which is 0 when both share a
        // Y.
        double lDegree = makeDeg(lLeftBottomX, lLeftBottomY, lRightBottomX, lRightBottomY);
        System.out.println(
                "------>>>> 应设置角度 = " + (aCurrentPointUseDeg ? -((float) lDegree) : 0) + "f");

        // A level bottom edge leaves the first box as it is, so the rotation is skipped.
        if (aCurrentPointUseDeg && lDegree != 0) {
            PointF lCenterPoint = new PointF((maxX + minX) / 2, (maxY + minY) / 2);

            // Each corner gets a fresh PointF because rotatePoint overwrites the fields of its
            // source point.
            PointF ltPoint = rotatePoint(lCenterPoint,
                                         new PointF(lLeftTopX, lLeftTopY),
                                         lDegree);
            PointF rbPoint = rotatePoint(lCenterPoint,
                                         new PointF(lRightBottomX, lRightBottomY),
                                         lDegree);
            PointF rtPoint = rotatePoint(lCenterPoint,
                                         new PointF(lRightTopX, lRightTopY),
                                         lDegree);
            PointF lbPoint = rotatePoint(lCenterPoint,
                                         new PointF(lLeftBottomX, lLeftBottomY),
                                         lDegree);

            // The box is rebuilt from the rotated corners with the same per-side rules.
            minX = ltPoint.x < lbPoint.x ? ltPoint.x : lbPoint.x;
            minY = ltPoint.y < rtPoint.y ? ltPoint.y : rtPoint.y;
            maxX = rtPoint.x > rbPoint.x ? rtPoint.x : rbPoint.x;
            maxY = lbPoint.y > rbPoint.y ? lbPoint.y : rbPoint.y;

            System.out.println(
                    "------>>>> minX = " + minX + ", minY = " + minY + ", maxX = " + maxX + ", maxY = " + maxY);
        }

        // Float division by the int size gives fractions from 0 to 1 for corners on the screen; a
        // zero size yields Infinity or NaN, not an exception.
        float f_ltX = minX / lScreenWidth;
        float f_ltY = minY / lScreenHeight;
        float f_rbX = maxX / lScreenWidth;
        float f_rbY = maxY / lScreenHeight;

        System.out.println(
                "------>>>> 应设置左上： f_ltX = " + f_ltX + "f, f_ltY = " + f_ltY + "f, 右下： f_rbX = " +
                        f_rbX + "f, f_rbY = " + f_rbY + "f");

        System.out.println("------>>>> 左上右下 point =(" +
                                   f_ltX + "f, " + f_ltY + "f, " +
                                   f_rbX + "f, " + f_rbY + "f)");
    }

    /**
     * Small mutable point with public fields, which rotatePoint reads and writes directly.
     */
    private class PointF {
        public float x;
        public float y;

        public PointF() {}

        public PointF(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 绕一个点旋转一定角度后，目标点的结果位置
     *
     * @param aTargetPoint
     * @param lSourcePoint
     * @param aDegree
     * @return
     */
    public PointF rotatePoint(PointF aTargetPoint, PointF lSourcePoint, double aDegree) {
        // Puts the source in polar form around aTargetPoint, adds aDegree to its angle and
        // converts back. Example: pivot (0,0), source (10,0) and aDegree 90 give angle 0, then 90
        // degrees, so the result is (0,10).
        PointF lResultPoint = new PointF();

        // Turns the source into an offset from the pivot, overwriting the caller's point.
        lSourcePoint.x = lSourcePoint.x - aTargetPoint.x;
        lSourcePoint.y = lSourcePoint.y - aTargetPoint.y;

        double lDistance = Math.sqrt(lSourcePoint.x * lSourcePoint.x + lSourcePoint.y * lSourcePoint.y);
        // A source on the pivot has no angle, so the pivot object itself is returned, not a copy.
        if (lSourcePoint.x != 0 || lSourcePoint.y != 0) {
            double lRadian = 0;
            // The angle runs from +X toward +Y over 0 to 2π and is built quadrant by quadrant from
            // asin; for example (-10,0) gives π/2 + asin(1) = π.
            if (lSourcePoint.x >= 0 && lSourcePoint.y >= 0) {
                lRadian = Math.asin(lSourcePoint.y / lDistance);
            } else if (lSourcePoint.x < 0 && lSourcePoint.y >= 0) {
                lRadian = Math.PI / 2 + Math.asin(Math.abs(lSourcePoint.x) / lDistance);
            } else if (lSourcePoint.x < 0 && lSourcePoint.y < 0) {
                lRadian = Math.PI + Math.asin(Math.abs(lSourcePoint.y) / lDistance);
            } else if (lSourcePoint.x >= 0 && lSourcePoint.y < 0) {
                lRadian = Math.PI * 1.5 + Math.asin(lSourcePoint.x / lDistance);
            }

            // The sum may leave 0 to 360 degrees; cos and sin accept any angle.
            double lDegree = radianToDegree(lRadian) + aDegree;
            lDegree = degreeToRadian(lDegree);

            // Math.round snaps each offset to a whole number before the pivot is added back, so
            // results keep any fraction the pivot has.
            lResultPoint.x = (float) (Math.round(Math.cos(lDegree) * lDistance));
            lResultPoint.y = (float) (Math.round(Math.sin(lDegree) * lDistance));

            lResultPoint.x = lResultPoint.x + aTargetPoint.x;
            lResultPoint.y = lResultPoint.y + aTargetPoint.y;

            aTargetPoint = lResultPoint;
        }
        return aTargetPoint;
    }

    /**
     * 计算角度
     *
     * @param lInsideX
     * @param lInsideY
     * @param lNPCEndX
     * @param lNPCEndY
     * @return
     */
    public double makeDeg(float lInsideX, float lInsideY, float lNPCEndX, float lNPCEndY) {
        // Gives the angle in degrees between the segment and the horizontal, 0 to 90 in size, made
        // negative when the end has the larger Y. Example: (-150,710) to (313,800) gives a=463,
        // b=90 and about 11 degrees, returned as about -11.
        double lDegree = 0;

        if (lNPCEndY == lInsideY) {
            //sameDirection.
            lDegree = 0;
        } else {
            double a = lNPCEndX - lInsideX;
            double b = lNPCEndY - lInsideY;
            double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
            double radianForB = getDegreesForB(a, b, c);
            lDegree = radianForB;
            if (b > 0.0) {
                lDegree = -lDegree;
            }
        }
        return lDegree;
    }

    /**
     * 计算角度的辅助方法
     *
     * @param a
     * @param b
     * @param c
     * @return
     */
    public double getDegreesForB(double a, double b, double c) {
        // Law of cosines for the angle opposite b; with c as hypotenuse the fraction reduces to
        // |a|/c, so the result lies in 0 to 90 degrees.
        double lRadian = Math.acos((a * a + c * c - b * b) / Math.abs(2 * a * c));
        return Math.toDegrees(lRadian);
    }

    /**
     * 弧度转角度
     *
     * @param radian
     * @return
     */
    public double radianToDegree(double radian) {
        // Same conversion as Math.toDegrees; rotatePoint uses it before adding its degree offset.
        return radian / Math.PI * 180;
    }

    /**
     * 角度转弧度
     *
     * @param degree
     * @return
     */
    public double degreeToRadian(double degree) {
        return degree / 180 * Math.PI;
    }
}
