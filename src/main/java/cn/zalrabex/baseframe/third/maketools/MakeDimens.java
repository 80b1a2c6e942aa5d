/*
 * Prints Android dimen resource lines whose values are the index times OUT/REFERENCE, which
 * doubles it, passed through MathUtil.retentionAccuracy. Example: index 10 gives 10*720/360 = 20
 * before that call.
 */
package cn.zalrabex.baseframe.third.maketools;

import cn.zalrabex.baseframe.utils.MathUtil;

/**
 * 布局尺寸线性计算
 */
public class MakeDimens {
    static final double REFERENCE = 360;
    static double OUT= 720.00;

    public static void main(String[] args) {
        System.out.println("<dimen name=\"sw\">" + MathUtil.retentionAccuracy(OUT,1,1) + "dp</dimen>\n");

        for (int i = 0; i < 481; i++) {
            float result = MathUtil.retentionAccuracy(i*OUT/REFERENCE,1,1);
            System.out.println("<dimen name=\"sw360_" + Math.abs(i) + "sp\">" + result + "sp</dimen>");
        }

        for (int i = -900; i < 901; i++) {
            float result = MathUtil.retentionAccuracy(i*OUT/REFERENCE,1,1);
            // Negative indices are named with an f prefix and the absolute value, so -5 becomes
            // sw360_f5dp.
            if (i < 0) {
                System.out.println("<dimen name=\"sw360_f" + Math.abs(i) + "dp\">" + result + "dp</dimen>");
            } else {
                System.out.println("<dimen name=\"sw360_" + i + "dp\">" + result + "dp</dimen>");
            }
        }
    }
}
