/*
 * Splits a bitmap into connected regions of pixels whose original alpha is below 243, and copies
 * each region that is large enough into its own pixel matrix. analysis rewrites every pixel first.
 * It then labels runs row by row in a tag matrix, merging regions that a run joins from the row
 * above. Last, it filters the regions by size and copies their pixels out. AnalysisResult carries
 * the tag matrix, the image size and the kept ClipInfo list. ClipInfo holds one region's tag,
 * inclusive bounds, pixel count and cut pixels.
 */
package cn.zalrabex.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ImageMatrixUtil {

    public static final String TAG = ImageMatrixUtil.class.getName();

    /**
     * 图像分析
     *
     * @param aBitmap 原始图片
     * @return 解析结果
     */
    @Nullable
    public static AnalysisResult analysis(Bitmap aBitmap) {
        // Stays null if anything throws, including a null bitmap, so callers must check the return
        // value.
        AnalysisResult lResult = null;
        try {
            int lWidth = aBitmap.getWidth();
            int lHeight = aBitmap.getHeight();
            int[] lSourceArr = new int[lWidth * lHeight];
            // Pixels are row-major with stride lWidth, so pixel (x, y) sits at index y * lWidth +
            // x.
            aBitmap.getPixels(lSourceArr, 0, lWidth, 0, 0, lWidth, lHeight);
            int lCurAlpha;
            for (int i = 0; i < lSourceArr.length; i++) {
                // This pass inverts the picture. Any pixel with alpha under 243 becomes white with
                // alpha 255 minus its old alpha, which is never zero. Any pixel with alpha 243 or
                // more becomes 0. For example, alpha 100 gives alpha 155, and alpha 250 gives 0.
                // Every later step treats non-zero pixels as region pixels.
                if (lSourceArr[i] == Color.TRANSPARENT) {
                    lSourceArr[i] = Color.WHITE;
                } else {
                    lCurAlpha = Color.alpha(lSourceArr[i]);
                    if (lCurAlpha >= 0 && lCurAlpha < 243) {
                        lSourceArr[i] = Color.argb(255 - lCurAlpha, 255, 255, 255);
                    } else {
                        lSourceArr[i] = Color.TRANSPARENT;
                    }
                }
            }

            // step01 先给源数据分块
            // 【step01-1】 先横向扫描. 连续色块即表明是一个区域
            // 【step01-2】 再纵向扫描. 与上一行相连的色块归为同一个区域
            List<ClipInfo> lSourceResultList = new ArrayList<>();
            // Uses the same layout as lSourceArr. A value of 0 means no region, and real tags
            // start at 1.
            int[] lSourcePixelsIndexMatrix = new int[lWidth * lHeight];
            int lIndexTag = 1;// 区域标记 0都为未标记过的

            for (int h = 0; h < lHeight; h++) {
                int lStartIndexOfLine = h * lWidth;
                for (int w = 0; w < lWidth; w++) {
                    int lCurLineStart = w;
                    int lCurStartIndex = lStartIndexOfLine + w;
                    if (lSourceArr[lCurStartIndex] != Color.TRANSPARENT) {// 碰到有颜色的点
                        int i = 1;
                        // Counts the run length i. If x=3,4,5 are non-zero and x=6 is zero, then
                        // i=3.
                        for (int j = w + 1; j < lWidth && lSourceArr[lStartIndexOfLine + j] != Color.TRANSPARENT; j++) {
                            i += 1;
                        }
                        // Moves w to the run's last pixel, so the outer w++ resumes right after
                        // the run. With w=3 and i=3, w becomes 5 and the next pass looks at 6.
                        w += i - 1;

                        ClipInfo lFindClipInfo = null;
                        // 查找一下周边. 看看是否有连续的, 有的话直接获取其ClipInfo. 没有则新建
                        if (h > 0 && lSourceResultList.size() > 0) {// 从第二行开始分析
                            // Collects every existing region that touches this run from directly
                            // above. Only vertical neighbours count, so diagonal contact never
                            // joins two regions.
                            List<ClipInfo> lClipInfoListTmp = new ArrayList<>();
                            for (int k = 0; k < lSourceResultList.size(); k++) {
                                ClipInfo lClipInfoTmp = lSourceResultList.get(k);
                                // 判断一下. 上方是否可以连上
                                for (int o = 0; o < i; o++) {
                                    // Index of the pixel right above the run's o-th pixel. It is
                                    // never negative because this branch needs h > 0.
                                    if (lSourcePixelsIndexMatrix[lCurStartIndex + o - lWidth] == lClipInfoTmp.mIndexTag) {
                                        lFindClipInfo = lClipInfoTmp;

                                        // 顺带更新一下 ClipInfo
                                        lClipInfoTmp.mMaxY = h;// 正常更新了向下滑动了一个高度. 这个不能设置成 h + 1
                                        if (lClipInfoTmp.mMinX > lCurLineStart) {
                                            lClipInfoTmp.mMinX = lCurLineStart;
                                        }
                                        if (lClipInfoTmp.mMaxX < (lCurLineStart + i - 1)) {
                                            lClipInfoTmp.mMaxX = lCurLineStart + i - 1;
                                        }
                                        // The run's pixels count once, in the first region it touches.
                                        if (lClipInfoListTmp.isEmpty()) {
                                            lClipInfoTmp.mPixelCount += i;
                                        }
                                        // One hit is enough for this region. More checks would
                                        // only repeat the same update.
                                        break;
                                    }
                                }
                                if (lFindClipInfo != null) {
                                    lClipInfoListTmp.add(lFindClipInfo);
                                    lFindClipInfo = null;
                                }
                            }

                            if (lClipInfoListTmp.size() > 0) {
                                // The first touching region in list order survives. Every other
                                // touching region is folded into it.
                                lFindClipInfo = lClipInfoListTmp.get(0);

                                List<Integer> lIndexTagsTmp = new ArrayList<>();
                                for (int k = 1; k < lClipInfoListTmp.size(); k++) {// 从第二个开始
                                    ClipInfo lClipInfoTmp = lClipInfoListTmp.get(k);
                                    lIndexTagsTmp.add(lClipInfoTmp.mIndexTag);

                                    // 合并ClipInfo
                                    if (lFindClipInfo.mMinX > lClipInfoTmp.mMinX) {
                                        lFindClipInfo.mMinX = lClipInfoTmp.mMinX;
                                    }
                                    if (lFindClipInfo.mMaxX < lClipInfoTmp.mMaxX) {
                                        lFindClipInfo.mMaxX = lClipInfoTmp.mMaxX;
                                    }
                                    // Adding whole counts does not double count, because the
                                    // current run was added only to the first region.
                                    lFindClipInfo.mPixelCount += lClipInfoTmp.mPixelCount;

                                    // Safe inside this loop, which walks lClipInfoListTmp and not
                                    // lSourceResultList.
                                    lSourceResultList.remove(lClipInfoTmp);
                                }

                                // 剔除了这些clipInfo后. 还需要把SourcePixelMatrix中相应的标记都替换成一个即可
                                if (lIndexTagsTmp.size() > 0) {
                                    for (int k = 0; k < lCurStartIndex + i; k++) {// 替换到当前结束位置就可以了，后面的还没处理的
                                        if (lIndexTagsTmp.contains(lSourcePixelsIndexMatrix[k])) {
                                            lSourcePixelsIndexMatrix[k] = lFindClipInfo.mIndexTag;// 让其归属到 最初的一个
                                        }
                                    }
                                }
                            }
                        }

                        // Nothing above connects, so the run starts a new one-row region with the
                        // run as its bounds.
                        if (lFindClipInfo == null) {// 新建
                            lFindClipInfo = new ClipInfo(lIndexTag, lCurLineStart, lCurLineStart + i - 1, h, h, i);
                            lSourceResultList.add(lFindClipInfo);
                            lIndexTag++;
                        }

                        // 设置参数
                        for (int j = lCurStartIndex; j < lCurStartIndex + i; j++) {
                            // Runs after any merge, so the whole run carries the surviving tag.
                            lSourcePixelsIndexMatrix[j] = lFindClipInfo.mIndexTag;
                        }
                    }
                }
            }

            // 拿到分块数据后，计算需要切割的块，并对其切割，切掉空白块，去掉零碎色块
            List<ClipInfo> lSourceResultListTmp = new ArrayList<>();
            for (int x = 0; x < lSourceResultList.size(); x++) {
                ClipInfo lClipInfo = lSourceResultList.get(x);
                // Bounds are inclusive. minX 2 and maxX 11 give a width of 10.
                lClipInfo.mWidth = lClipInfo.mMaxX + 1 - lClipInfo.mMinX;
                lClipInfo.mHeight = lClipInfo.mMaxY + 1 - lClipInfo.mMinY;
                // A region needs at least an 8x8 box and 50 pixels. A 20x3 strip fails on height.
                // Dropped regions still keep their tags in the index matrix.
                if (lClipInfo.mWidth < 8 || lClipInfo.mHeight < 8 || lClipInfo.mPixelCount < 50) {// 小于最小尺寸，则不予处理
                    LogUtil.i(TAG, "------->>> 设计师你过来！图有问题 LT = [" + lClipInfo.mMinX + ", " + lClipInfo.mMinY + "], RB[" + lClipInfo.mMaxX + ", " + lClipInfo.mMaxY + "], mPixelCount = " + lClipInfo.mPixelCount);
                } else {
                    lClipInfo.mCutPixelsMatrix = new int[lClipInfo.mWidth * lClipInfo.mHeight];
                    for (int h = lClipInfo.mMinY; h <= lClipInfo.mMaxY; h++) {
                        int lStartIndexOfLine = h * lWidth;
                        for (int w = lClipInfo.mMinX; w <= lClipInfo.mMaxX; w++) {
                            // Pixels in the box that belong to another region or to no region stay
                            // 0 in the cut matrix.
                            if (lSourcePixelsIndexMatrix[lStartIndexOfLine + w] == lClipInfo.mIndexTag) {
                                // Maps to local coordinates. With minX 2, minY 5 and width 10,
                                // pixel (4, 6) lands at 1*10+2 = 12.
                                lClipInfo.mCutPixelsMatrix[(h - lClipInfo.mMinY) * lClipInfo.mWidth + w - lClipInfo.mMinX] = lSourceArr[lStartIndexOfLine + w];
                            }
                        }
                    }
                    lSourceResultListTmp.add(lClipInfo);
                    LogUtil.i(TAG, "------->>> lClipInfo = " + lClipInfo.showInfo());
                }
            }

            // The index matrix is row-major with stride lWidth, the same layout as lSourceArr.
            lResult = new AnalysisResult(lSourcePixelsIndexMatrix, lWidth, lHeight, lSourceResultListTmp);
        } catch (Exception e) {
            // The exception is only logged, and the method returns null.
            LogUtil.e(TAG, e);
        }
        return lResult;
    }

    public static class AnalysisResult {
        /**
         * Holds only the regions that passed the size filter, in the order they were created.
         */
        public List<ClipInfo> mSourceResultList;
        /**
         * Still holds the tags of dropped regions, in the same layout as the bitmap.
         */
        public int[] mSourcePixelsIndexMatrix;
        public int mWidth;
        public int mHeight;

        public AnalysisResult(int[] aSourcePixelsIndexMatrix, int aWidth, int aHeight, List<ClipInfo> aSourceResultList) {
            mSourcePixelsIndexMatrix = aSourcePixelsIndexMatrix;
            mWidth = aWidth;
            mHeight = aHeight;
            mSourceResultList = aSourceResultList;
        }

        /**
         * Frees the large arrays but keeps the bounds and counts. After this, showInfo on these
         * ClipInfos throws, because it reads mCutPixelsMatrix.length.
         */
        public void clear() {
            if (mSourceResultList != null) {
                for (ClipInfo lClipInfo : mSourceResultList) {
                    lClipInfo.mCutPixelsMatrix = null;
                }
            }
            mSourcePixelsIndexMatrix = null;
        }
    }

    public static class ClipInfo {
        public int mIndexTag;
        /**
         * mMinX through mMaxY are inclusive pixel coordinates in the source bitmap.
         */
        public int mMinX;
        public int mMaxX;
        public int mMinY;
        public int mMaxY;
        public int mPixelCount;
        /**
         * Row-major with stride mWidth. It stays null for regions dropped by the size filter.
         */
        public int[] mCutPixelsMatrix;
        /**
         * mWidth and mHeight are set only during filtering. They stay 0 until then.
         */
        public int mWidth;
        public int mHeight;

        public ClipInfo(int aIndexTag, int aMinX, int aMaxX, int aMinY, int aMaxY, int aPixelCount) {
            mIndexTag = aIndexTag;
            mMinX = aMinX;
            mMaxX = aMaxX;
            mMinY = aMinY;
            mMaxY = aMaxY;
            mPixelCount = aPixelCount;
        }

        /**
         * Call only after mCutPixelsMatrix is set, since its length is read.
         */
        public String showInfo() {
            return "ClipInfo{" +
                    "mIndexTag=" + mIndexTag +
                    ", mMinX=" + mMinX +
                    ", mMaxX=" + mMaxX +
                    ", mMinY=" + mMinY +
                    ", mMaxY=" + mMaxY +
                    ", mPixelCount=" + mPixelCount +
                    ", mCutPixelsMatrix=" + mCutPixelsMatrix.length +
                    ", mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    '}';
        }
    }
}
