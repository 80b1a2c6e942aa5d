package cn.zalrabex.baseframe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * 加载中的 GIF（assets）
     */
    public static final String GIF_LOADING_URI = "assets://gif/loading.gif";

    /**
     * 通过 xUtils 加载网络图片
     */
    public static void load(Context aContext, ImageView aImageView, String aUrl) {
        x.image().bind(aImageView, aUrl);
    }

    /**
     * 为控件绑定加载中的 GIF
     */
    public static void bindGifLoading(ImageView aImageView) {
        x.image().bind(aImageView, GIF_LOADING_URI, new ImageOptions.Builder().setIgnoreGif(false).build());
    }

    /**
     * 模糊图片
     *
     * @param aSource            原图，null 时返回 null
     * @param aRadius            模糊半径（像素，按缩放后的图计算）
     * @param aCanReuseInBitmap  true 时在原图上模糊（原图须可修改），否则在副本上
     * @param aScale             先按该比例缩放再模糊（1 为不缩放）
     */
    public static Bitmap blur(Bitmap aSource, float aRadius, boolean aCanReuseInBitmap, float aScale) {
        if (aSource == null) {
            return null;
        }
        Bitmap lBitmap = aSource;
        if (aScale != 1f) {
            lBitmap = Bitmap.createScaledBitmap(aSource, Math.max(1, Math.round(aSource.getWidth() * aScale)),
                    Math.max(1, Math.round(aSource.getHeight() * aScale)), true);
        } else if (!aCanReuseInBitmap || !aSource.isMutable()) {
            lBitmap = aSource.copy(Bitmap.Config.ARGB_8888, true);
        }
        int lRadius = Math.round(aRadius);
        if (lRadius < 1) {
            return lBitmap;
        }
        int lW = lBitmap.getWidth();
        int lH = lBitmap.getHeight();
        int[] lPixels = new int[lW * lH];
        lBitmap.getPixels(lPixels, 0, lW, 0, 0, lW, lH);
        int[] lTmp = new int[lPixels.length];
        // Three box passes in each direction come close to a Gaussian blur.
        for (int lPass = 0; lPass < 3; lPass++) {
            boxBlur(lPixels, lTmp, lW, lH, lRadius, 1, lW);
            boxBlur(lTmp, lPixels, lH, lW, lRadius, lW, 1);
        }
        if (!lBitmap.isMutable()) {
            lBitmap = lBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        lBitmap.setPixels(lPixels, 0, lW, 0, 0, lW, lH);
        return lBitmap;
    }

    /**
     * One box pass along lines of aLength pixels: aStep is the distance between neighbours in a
     * line, aLineStep the distance between lines. Each channel becomes the mean of the 2r+1
     * pixels around it, the edge pixel repeating beyond the ends.
     */
    private static void boxBlur(int[] aIn, int[] aOut, int aLength, int aLines, int aRadius, int aStep, int aLineStep) {
        int lDiv = aRadius * 2 + 1;
        for (int lLine = 0; lLine < aLines; lLine++) {
            int lStart = lLine * aLineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -aRadius; i <= aRadius; i++) {
                int p = aIn[lStart + clamp(i, aLength) * aStep];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < aLength; i++) {
                aOut[lStart + i * aStep] = ((a / lDiv) << 24) | ((r / lDiv) << 16) | ((g / lDiv) << 8) | (b / lDiv);
                int lIn = aIn[lStart + clamp(i + aRadius + 1, aLength) * aStep];
                int lOut = aIn[lStart + clamp(i - aRadius, aLength) * aStep];
                a += (lIn >>> 24) - (lOut >>> 24);
                r += ((lIn >> 16) & 0xff) - ((lOut >> 16) & 0xff);
                g += ((lIn >> 8) & 0xff) - ((lOut >> 8) & 0xff);
                b += (lIn & 0xff) - (lOut & 0xff);
            }
        }
    }

    private static int clamp(int aIndex, int aLength) {
        return aIndex < 0 ? 0 : (aIndex >= aLength ? aLength - 1 : aIndex);
    }

    /**
     * Scales aBitmap keeping its ratio so that it covers aWidth x aHeight: one side matches and
     * the other is at least as long, ready to be cropped. A 100x50 bitmap for 40x40 gives 80x40.
     */
    public static Bitmap scale(Bitmap aBitmap, int aWidth, int aHeight, boolean aFilter) {
        float lScale = Math.max((float) aWidth / aBitmap.getWidth(), (float) aHeight / aBitmap.getHeight());
        int lW = Math.max(aWidth, Math.round(aBitmap.getWidth() * lScale));
        int lH = Math.max(aHeight, Math.round(aBitmap.getHeight() * lScale));
        return Bitmap.createScaledBitmap(aBitmap, lW, lH, aFilter);
    }
}
