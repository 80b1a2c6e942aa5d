/*
 * Holds one android.hardware.Camera for the whole process. It opens the camera for the current id,
 * sets focus, preview size, picture size and the SurfaceView layout, then starts preview. It also
 * drives the torch and cycles through the cameras. startCameraPreview opens the camera lazily
 * through reOpenCamera, which first calls clearCamera to stop preview and release the old camera
 * whenever any camera exists. mCamera and mCameraId are shared by every method, and getCamera
 * returns that same instance. Most camera calls are wrapped so that exceptions are logged instead
 * of thrown.
 */
package cn.zalrabex.baseframe.frame;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.zalrabex.baseframe.data.ScreenManager;
import cn.zalrabex.baseframe.utils.CameraUtil;
import cn.zalrabex.baseframe.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera Manager
 * 
 */
public class CameraManager {

	private static final String TAG = CameraManager.class.getName();
	private static CameraManager mManager;
	private Camera mCamera;
	/**
	 * Index into the cameras the system reports; it starts at 0 and only switchCamera changes it.
	 */
	private int mCameraId = 0;
	/**
	 * Stays 0 when getNumberOfCameras throws in the constructor, and reOpenCamera then opens
	 * nothing.
	 */
	private int mNumberOfCameras;
	private int mCameraState = RELEASE_AND_NULL;

	private static final int RELEASE_AND_NULL = 0;
	private static final int CREATED = 1;
	private static final int START = 2; // 启动
	private static final int STOP = 2; // 停止

	private CameraManager() {
		try {
			mNumberOfCameras = Camera.getNumberOfCameras();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}

	/**
	 * Creates the single instance lazily on the first call, so the camera count is read only once.
	 */
	public static CameraManager getInstance() {
		if (mManager == null) {
			mManager = new CameraManager();
		}
		return mManager;
	}

	/**
	 * Returns true only if a camera was obtained for mCameraId. With a camera count of 0 it
	 * returns false and does not touch mCamera.
	 */
	public boolean reOpenCamera() {
		boolean result = false;
		if (mNumberOfCameras > 0) {
			clearCamera();
			// A null from CameraUtil counts as a failed open, and the previous camera has already
			// been released by clearCamera.
			mCamera = CameraUtil.getInstance().getCameraInstance(mCameraId);
			mCameraState = mCamera != null ? CREATED : RELEASE_AND_NULL;
			result = mCameraState == CREATED;
		}
		return result;
	}

	public void startCameraPreview(SurfaceView aSurfaceView, SurfaceHolder holder) {
		if (holder == null) {
			return;
		}
		if (mCamera == null) {
			reOpenCamera();
		}
		if (mCamera != null) {
			try {
				// A failure while setting parameters is logged, and preview is still started with
				// the settings the camera already holds.
				initCameraParams(aSurfaceView);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			try {
				// call set preview after initCameraParams
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
				mCameraState = START;
			} catch (Exception e) {
				LogUtil.e(TAG, e);
				// A failed preview start releases the camera, so the next call reopens it from
				// scratch.
				clearCamera();
			}
		}
	}
	
	/**
	 * Does nothing when no camera is open; the three callbacks go straight to Camera.takePicture.
	 */
	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (mCamera != null) {
			try {
				mCamera.takePicture(shutter, raw, jpeg);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
	}

	/**
	 * Does nothing when mCamera is null. If a call fails it is logged, the state is still set, and
	 * the camera stays open.
	 */
	public void stopCameraPreview() {
		if (mCamera != null) {
			try {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			mCameraState = STOP;
		}
	}

	/**
	 * Cached flash-feature flag. Null means not yet known, so a lookup that failed is tried again
	 * on the next call.
	 */
	private Boolean mSupportLight = null;

	public boolean isSupportLight() {
		if (mSupportLight == null) {
			try {
				mSupportLight = FrameApp.getInstance().getApplicationContext().getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
		// A flag that is still unknown is reported as no flash.
		return mSupportLight == null ? false : mSupportLight;
	}

	/**
	 * Return codes: -1 means the device has no flash feature, 0 no open camera, 1 torch turned on,
	 * 2 torch turned off, 3 was off and is still off, 4 was on and is still on. Example: the mode
	 * is off before the call, so TORCH is requested; if the read-back mode is TORCH the result is
	 * 1.
	 */
	public int switchLight() {
		int result = -1;
		if (!isSupportLight()) {
			return result;
		}
		result = 0;
		if (mCamera != null) {
			Boolean lIsOpen = null;
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				lIsOpen = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
				parameters.setFlashMode(lIsOpen ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
				// The after-state is read from the same Parameters object that was passed to
				// setParameters, not fetched again from the camera.
				boolean lAfterIsOpen = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
				if (lAfterIsOpen && lIsOpen) {
					result = 4;
				} else if (!lAfterIsOpen && !lIsOpen) {
					result = 3;
				} else {
					result = lAfterIsOpen ? 1 : 2;
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
				// If the mode was read before the failure, the torch is reported as unchanged (4
				// if it was on, 3 if off); a failure before that read keeps 0.
				if (lIsOpen != null) {
					result = lIsOpen ? 4 : 3;
				}
			}
		}
		return result;
	}

	/**
	 * 返回：是否按要求关闭了闪光灯
	 */
	public boolean checkCloseLight() {
		// Returns true whenever a camera is open and no exception occurs, whether or not the torch
		// was on; returns false with no camera or on failure.
		if (mCamera != null) {
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(parameters);
				}
				return true;
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
		return false;
	}

	/**
	 * 返回结果即为新的摄像头id
	 */
	public Integer switchCamera() {
		int lTmp = mCameraId;
		// Cycles through the ids in order; for example, with 2 cameras, id 1 becomes (1 + 1) % 2 =
		// 0.
		mCameraId = (mCameraId + 1) % mNumberOfCameras;

		Integer result;
		// The new id gets two open attempts, and the second runs only if the first fails. If both
		// fail, the previous id is restored and reopened, and null is returned only when that also
		// fails.
		if (reOpenCamera() || reOpenCamera()) {
			result = mCameraId;
		} else {
			mCameraId = lTmp;
			result = reOpenCamera() ? mCameraId : null;
		}
		return result;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public int getCameraId() {
		return mCameraId;
	}

	/**
	 * Preview is stopped before release. mCamera is set to null even if release throws, so later
	 * calls reopen the camera instead of reusing it.
	 */
	public void clearCamera() {
		if (mCamera != null) {
			stopCameraPreview();
			try {
				mCamera.release();
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			mCamera = null;
			mCameraState = RELEASE_AND_NULL;
		}
	}

	/**
	 * Needs mCamera to be non-null. Picks a preview and picture size pair that share an aspect
	 * ratio close to the screen's, sizes the SurfaceView to cover the screen at that ratio, then
	 * applies the parameters. Exceptions propagate to startCameraPreview.
	 */
	private void initCameraParams(SurfaceView aSurfaceView) {
		Camera.Parameters lParams = mCamera.getParameters();

		// 设置对焦模式
		List<String> focusModes = lParams.getSupportedFocusModes();
		// Continuous-picture focus is set only when it is supported; otherwise the camera keeps
		// its current focus mode.
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			lParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		// 去重（相同的宽高比取高度最大者） Preview Size
		List<Camera.Size> lSupportedPreviewSizes = lParams.getSupportedPreviewSizes();
		// Maps each exact float width/height ratio to the index of its tallest size. For example,
		// 1920x1080 and 1280x720 both give 1.7777778, and the 1920x1080 index wins because 1080 >
		// 720.
		Map<Float, Integer> lSupportedPreviewRatioAndIndex = new HashMap<Float, Integer>();
		for (int i = 0; i < lSupportedPreviewSizes.size(); i++) {
			Camera.Size size = lSupportedPreviewSizes.get(i);
			// Ratios are compared as exact Float keys, so two sizes whose divisions round
			// differently count as different ratios.
			Float lRatio = size.width / (float) size.height;
			LogUtil.i(TAG, "---------->>> PreviewSize = " + size.width + " * " + size.height + ", w/h = " + lRatio);
			Integer lIndex = lSupportedPreviewRatioAndIndex.get(lRatio);
			if (lIndex == null || size.height > lSupportedPreviewSizes.get(lIndex).height) {
				lSupportedPreviewRatioAndIndex.put(lRatio, i);
			}
		}
		LogUtil.i(TAG, "---------->>> lSupportedPreviewRatioAndIndex = " + lSupportedPreviewRatioAndIndex);

		// 去重（相同的宽高比取高度最大者） Picture Size
		List<Camera.Size> lSupportedPictureSizes = lParams.getSupportedPictureSizes();
		// Same reduction as above, applied to the picture sizes.
		Map<Float, Integer> lSupportedPictureRatioAndIndex = new HashMap<Float, Integer>();
		for (int i = 0; i < lSupportedPictureSizes.size(); i++) {
			Camera.Size size = lSupportedPictureSizes.get(i);
			Float lRatio = size.width / (float) size.height;
			LogUtil.i(TAG, "---------->>> PictureSize = " + size.width + " * " + size.height + ", w/h = " + lRatio);
			Integer lIndex = lSupportedPictureRatioAndIndex.get(lRatio);
			if (lIndex == null || size.height > lSupportedPictureSizes.get(lIndex).height) {
				lSupportedPictureRatioAndIndex.put(lRatio, i);
			}
		}
		LogUtil.i(TAG, "---------->>> lSupportedPictureRatioAndIndex = " + lSupportedPictureRatioAndIndex);

		// 筛选相同宽高比的 preview 与 picture
		List<Float> lAppropriateRatios = new ArrayList<Float>();
		List<Camera.Size> lAppropriatePreviewSizes = new ArrayList<Camera.Size>();
		List<Camera.Size> lAppropriatePictureSizes = new ArrayList<Camera.Size>();
		List<Integer> lOkIndexList = new ArrayList<Integer>();
		// Keeps only the ratios offered by both preview and picture sizes, and keeps the three
		// lists index-aligned; HashMap iteration order decides their order.
		for (Map.Entry<Float, Integer> f : lSupportedPreviewRatioAndIndex.entrySet()) {
			Float lRatio = f.getKey();
			Integer lSourceIndex = lSupportedPictureRatioAndIndex.get(lRatio);
			if (lSourceIndex != null) {
				Camera.Size lPreviewSize = lSupportedPreviewSizes.get(f.getValue());
				Camera.Size lPictureSize = lSupportedPictureSizes.get(lSourceIndex);
				if (lPreviewSize.height == lPictureSize.height) {
					// Records the position about to be added when the preview and picture heights
					// also match, so lOkIndexList indexes into the three aligned lists.
					lOkIndexList.add(lAppropriateRatios.size());
				}
				lAppropriateRatios.add(lRatio);
				lAppropriatePreviewSizes.add(lPreviewSize);
				lAppropriatePictureSizes.add(lPictureSize);
			}
		}
		for (Camera.Size s : lAppropriatePreviewSizes) {
			LogUtil.i(TAG, "---------->>> ok Preview size = " + s.width + " * " + s.height + ", w/h = "
					+ (s.width / (float) s.height));
		}
		for (Camera.Size s : lAppropriatePictureSizes) {
			LogUtil.i(TAG, "---------->>> ok Picture size = " + s.width + " * " + s.height + ", w/h = "
					+ (s.width / (float) s.height));
		}
		LogUtil.i(TAG, "---------->>> lOkIndexList = " + lOkIndexList);

		// 设置结果 size
		int lIndex = -1;

		float lScreenWidth = ScreenManager.getInstance().getWidthHasVirtualKey();
		float lScreenHeight = ScreenManager.getInstance().getHeightHasVirtualKey();
		float lScreenRatio = lScreenWidth / lScreenHeight;

		// 最合适的预览界面宽高比（与屏幕宽高比的差值最小的）
		float lRatioMinDifference = lScreenRatio;
		// Pairs with matching heights are preferred, and all ratio-matched pairs are searched only
		// when there are none. On a tie the first one found is kept, because the test is strict.
		if (lOkIndexList.size() > 0) {
			// 在相同宽高比中找离得最近的
			for (int i = 0; i < lOkIndexList.size(); i++) {
				Integer lIndexTmp = lOkIndexList.get(i);
				float lRatioTmp = lAppropriateRatios.get(lIndexTmp);
				float lDifference = Math.abs(lScreenRatio - lRatioTmp);
				if (lDifference < lRatioMinDifference) {
					lRatioMinDifference = lDifference;
					lIndex = lIndexTmp;
				}
			}
		} else {
			// 在所有的范围找离得最近的
			for (int i = 0; i < lAppropriateRatios.size(); i++) {
				float lRatioTmp = lAppropriateRatios.get(i);
				float lDifference = Math.abs(lScreenRatio - lRatioTmp);
				if (lDifference < lRatioMinDifference) {
					lRatioMinDifference = lDifference;
					lIndex = i;
				}
			}
		}
		Camera.Size lResultPreviewSize;
		Camera.Size lResultPictureSize;
		// When no candidate passed, CameraUtil.getPropSize is used on the full supported lists
		// with the screen dimensions.
		if (lIndex >= 0) {
			lResultPreviewSize = lAppropriatePreviewSizes.get(lIndex);
			lResultPictureSize = lAppropriatePictureSizes.get(lIndex);
		} else {
			LogUtil.i(TAG, "---------->>> 破手机，扔了算了！");
			// 实在找不到，就找接近手机分辨率的
			lResultPreviewSize = CameraUtil.getInstance().getPropSize(lParams.getSupportedPreviewSizes(), lScreenWidth,
					lScreenHeight);
			lResultPictureSize = CameraUtil.getInstance().getPropSize(lParams.getSupportedPictureSizes(), lScreenWidth,
					lScreenHeight, false);
		}

		lParams.setPreviewSize(lResultPreviewSize.width, lResultPreviewSize.height);
		lParams.setPictureSize(lResultPictureSize.width, lResultPictureSize.height);

		LogUtil.i(TAG, "---------->>> lResultSize = " + lResultPreviewSize.width + " * " + lResultPreviewSize.height
				+ ", w/h = " + (lResultPreviewSize.width / (float) lResultPreviewSize.height));

		// 预览界面显示
		float lLayoutWidth = ScreenManager.getInstance().getWidthHasVirtualKey();
		float lLayoutHeight = ScreenManager.getInstance().getHeightHasVirtualKey();
		// Scales the view to cover the screen by using the larger scale factor for both axes.
		// Example: a 1080x1920 layout with a 1920x1080 preview gives factors 0.5625 and 1.7777778,
		// so the width becomes 1920 * 1.7777778 = 3413 (truncated) and the centered view overflows
		// sideways.
		float lWidthRatio = lLayoutWidth / lResultPreviewSize.width;
		float lHeightRatio = lLayoutHeight / lResultPreviewSize.height;
		if (lWidthRatio > lHeightRatio) {
			lLayoutHeight = lResultPreviewSize.height * lWidthRatio;
		} else if (lWidthRatio < lHeightRatio) {
			lLayoutWidth = lResultPreviewSize.width * lHeightRatio;
		}
		FrameLayout.LayoutParams lLayoutParams = new FrameLayout.LayoutParams((int) lLayoutWidth, (int) lLayoutHeight);
		lLayoutParams.gravity = Gravity.CENTER;
		// The layout is applied before setParameters, so if the camera rejects the parameters the
		// view keeps its new size while the exception reaches startCameraPreview.
		aSurfaceView.setLayoutParams(lLayoutParams);

		// 在进行界面显示后，再设置参数
		mCamera.setParameters(lParams);
	}
}
