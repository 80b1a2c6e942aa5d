/*
 * Supports a camera screen: it checks for and opens cameras, builds a timestamped JPEG path in the
 * public pictures folder, and picks a size from those a camera offers. It also turns captured JPEG
 * bytes into a bitmap of exactly the screen size. Instances come from one lazily created shared
 * object, whose ascending size comparator is made on the first size search and then reused. The
 * bitmap method is static, works on its own, and takes the screen dimensions from ScreenManager.
 */
package cn.zalrabex.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;

import cn.zalrabex.baseframe.data.ScreenManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 获取Camera硬件上拍摄时的相关设置
 */
public class CameraUtil {
    /**
     * Log tag used when opening a camera fails.
     */
    private static final String TAG = CameraUtil.class.getName();

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static CameraUtil myCamPara;

    private CameraAscendSizeComparator mCameraAscendSizeComparator;

    /**
     * Subfolder of the public pictures directory where image files are placed.
     */
    private String TO_FILE = "KidCamera";

    /**
     * Pattern for the timestamp in image file names; its finest unit is one second.
     */
    private String FILE_NAME_FORMAT = "yyyyMMdd_HHmmss";

    private CameraUtil() {

    }

    public static CameraUtil getInstance() {
        if (myCamPara == null) {
            myCamPara = new CameraUtil();
        }
        return myCamPara;
    }

    /**
     * 检查是否有可用的摄像头硬件
     *
     * @return true，摄像头硬件可用；
     */
    public boolean checkCameraHardware() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * 从相机硬件获取实例，有可能会被别的应用程序占用
     *
     * @return Camera instance
     */
    public Camera getCameraInstance(int aCameraIndex) {
        Camera c = null;
        try {
            // Camera.open throws when the index is invalid or the camera is in use. The exception
            // is logged and null is returned, so callers must check for null.
            c = Camera.open(aCameraIndex); // attempt to get a Camera instance
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return c; // returns null if camera is unavailable
    }


    /**
     * 创建图片存储路径
     *
     * @return 图片存储路径
     */
    public File getMediaImgFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), TO_FILE);
        // Uses the folder if it exists or can be created; otherwise no path can be given and null
        // is returned.
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat(FILE_NAME_FORMAT).format(new Date());
            // Only the File object is built here; nothing is written to disk.
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return null;
    }


    /**
     * 获取尽可能符合aExpectWidth*aExpectHeight的 {@link Camera.Size } ,需要完全满足 aExpectWidth*aExpectHeight 宽高
     *
     * @param aList         相机提供的 {@link Camera.Size } 列表
     * @param aExpectWidth  期望的宽度
     * @param aExpectHeight 期望的高度
     * @return 获取尽可能符合aExpectWidth*aExpectHeight的 {@link Camera.Size } ,需要完全满足 aExpectWidth*aExpectHeight 宽高
     */
    public Camera.Size getPropSize(List<Camera.Size> aList, float aExpectWidth, float aExpectHeight) {
        return getPropSize(aList, aExpectWidth, aExpectHeight, true);
    }

    /**
     * 获取尽可能符合aExpectWidth*aExpectHeight的 {@link Camera.Size }
     *
     * @param aList                相机提供的 {@link Camera.Size } 列表
     * @param aExpectWidth         期望的宽度
     * @param aExpectHeight        期望的高度
     * @param aExpectSatisfyAll true 需要完全满足 aExpectWidth*aExpectHeight 宽高
     * @return 获取尽可能符合aExpectWidth*aExpectHeight的 {@link Camera.Size }
     */
    public Camera.Size getPropSize(List<Camera.Size> aList, float aExpectWidth, float aExpectHeight, boolean aExpectSatisfyAll) {
        Camera.Size lSize = null;
        // An empty list, or a non-positive expected width or height, gives null.
        if (aList.size() != 0 && aExpectWidth > 0 && aExpectHeight > 0) {
            if ((mCameraAscendSizeComparator == null)) {
                mCameraAscendSizeComparator = new CameraAscendSizeComparator();
            }
            // Sorts the caller's own list in place, so the caller sees it reordered by width and
            // then height.
            Collections.sort(aList, mCameraAscendSizeComparator); // 排序列表，升序
            float lBaseRatio = aExpectWidth / aExpectHeight;
            int lIndex = -1;
            float lMinRatioDifference = Integer.MAX_VALUE;
            int lCalculateType = 0; // 0、没有发现；1、找到部分满足的宽或者高；2、最大的Size完全满足；3、找到完全满足的宽和高
            Camera.Size lLastSize = aList.get(aList.size() - 1); // 最大的Size
            // State 2 only marks where the search starts. It is set when full matching is wanted
            // and the largest size can meet it, and it becomes 3 at the first size that meets both
            // sides. Otherwise the search starts at 0 and becomes 1 at the first size that meets
            // either side.
            if (aExpectSatisfyAll && lLastSize.width >= aExpectWidth && lLastSize.height >= aExpectHeight) { // 需要完全满足+最大满足 ，说明可以找到合适的，不然就找差不多的
                lCalculateType = 2;
            }
            Camera.Size lSize_;
            float lDifference;
            // Once the state reaches 1 or 3 it never goes back, so that size and every later one
            // compete on aspect ratio alone.
            for (int i = 0; i < aList.size(); i++) {
                lSize_ = aList.get(i);
                if (lCalculateType == 0) {
                    if (lSize_.width >= aExpectWidth || lSize_.height >= aExpectHeight) { // 只要某个高或宽度满足
                        lCalculateType = 1;
                    }
                } else if (lCalculateType == 2) {
                    if (lSize_.width >= aExpectWidth && lSize_.height >= aExpectHeight) { // 宽和高都满足
                        lCalculateType = 3;
                    }
                }

                if (lCalculateType == 1 || lCalculateType == 3) {
                    lDifference = Math.abs((float) lSize_.width / lSize_.height - lBaseRatio);
                    if (lDifference <= lMinRatioDifference) { // 只要比例差值小，就记录
                        // On an equal ratio, state 1 moves to the later, larger size, while state
                        // 3 keeps the earlier, smaller one. For 1280x720 wanted from 640x480,
                        // 1280x720 and 1920x1080, full matching returns 1280x720 and partial
                        // matching returns 1920x1080.
                        if (lCalculateType == 1 || lDifference != lMinRatioDifference) { // 完全满足时,差值相同的时候不更新
                            lMinRatioDifference = lDifference;
                            lIndex = i;
                        }
                    }
                }
            }

            // No size met even one side, so the largest size is used.
            if (lIndex < 0) {
                lIndex = aList.size() - 1;
            }
            lSize = aList.get(lIndex);
        }
        return lSize;
    }

    /**
     * 拍摄后，适配屏幕的Bitmap
     *
     * @param aPictureData 拍摄后的图像数据
     * @param aCameraID    当前的CameraID
     * @return 图片{@link Bitmap}
     */
    public static Bitmap makeTakePictureAdaptiveScreen(byte[] aPictureData, int aCameraID) {
        // The screen sizes include the virtual key area, so the result covers the whole display.
        int lScreenWidth = ScreenManager.getInstance().getWidthHasVirtualKey();
        int lScreenHeight = ScreenManager.getInstance().getHeightHasVirtualKey();
        Bitmap lBitmap;
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inJustDecodeBounds = true; // 不申请获得Bitmap的内存，但是外面可以获得size
        // This pass only fills outWidth and outHeight; no pixels are decoded yet.
        BitmapFactory.decodeByteArray(aPictureData, 0, aPictureData.length, lOptions); // 利用options获取图片尺寸

        // 计算inSampleSize
        float lSampleSizeW = (float) lOptions.outWidth / lScreenWidth;
        float lSampleSizeH = (float) lOptions.outHeight / lScreenHeight;
        // Uses the whole part of the larger image-to-screen ratio. A 4000x3000 image on a
        // 1080x1920 screen gives ratios of about 3.70 and 1.56, so the sample size is 3; a ratio
        // below 1 gives 0, which the decoder treats like 1.
        lOptions.inSampleSize = lSampleSizeW > lSampleSizeH ? (int) lSampleSizeW : (int) lSampleSizeH;

        lOptions.inJustDecodeBounds = false;
        lBitmap = BitmapFactory.decodeByteArray(aPictureData, 0, aPictureData.length, lOptions); // 按inSampleSize解码图片


        // If the decoded size differs from the screen, the bitmap is scaled and then cut from the
        // middle to exactly the screen size. The excess on each axis is split evenly, so a
        // 1200-wide scaled bitmap on a 1080 screen starts at x 60.
        if (lBitmap.getWidth() != lScreenWidth || lBitmap.getHeight() != lScreenHeight) {

            Bitmap lScaleBitmap = ImageUtil.scale(lBitmap, lScreenWidth, lScreenHeight, true);
            // Each intermediate bitmap is recycled only after the next one has been made from it.
            lBitmap.recycle();

            int lWD = lScaleBitmap.getWidth() - lScreenWidth;
            int lHD = lScaleBitmap.getHeight() - lScreenHeight;

            lBitmap = Bitmap.createBitmap(lScaleBitmap, lWD > 0 ? lWD / 2 : 0, lHD > 0 ? lHD / 2 : 0, lScreenWidth, lScreenHeight);
            lScaleBitmap.recycle();
        }

        // 前置图片水平翻转
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == aCameraID) {
            Matrix lMatrix = new Matrix(); // 前置水平调转
            lMatrix.postScale(-1, 1);
            Bitmap lTmp = Bitmap.createBitmap(lBitmap, 0, 0, lBitmap.getWidth(), lBitmap.getHeight(), lMatrix, true);
            lBitmap.recycle();
            lBitmap = lTmp;
        }
        return lBitmap;
    }

    /*宽高升序比较器 width -> height*/
    private class CameraAscendSizeComparator implements Comparator<Camera.Size> {
        /**
         * Orders by width, then by height, both ascending, and returns 0 only when both are equal.
         */
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            int lCompare = 1;
            if (lhs.width == rhs.width) {
                if (lhs.height == rhs.height) {
                    lCompare = 0;
                } else if (lhs.height <= rhs.height) {
                    lCompare = -1;
                }
            } else if (lhs.width <= rhs.width) {
                lCompare = -1;
            }
            return lCompare;
        }
    }
}
