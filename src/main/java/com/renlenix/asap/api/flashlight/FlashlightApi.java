/*
 * Keeps one process-wide record of the torch state and one listener. initialize picks a flash
 * camera and, on API 23 and up, registers for torch changes; setOn and toggle then take the path
 * for the device's API level. Every path ends in setOnState, which updates mIsOn and tells the
 * listener, so isOn and the callback agree.
 */
package com.renlenix.asap.api.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import timber.log.Timber;

/**
 * Process-wide torch control. From API 23 the torch is switched with CameraManager.setTorchMode
 * and its state is followed through a TorchCallback, so changes made by other apps show too. On
 * API 21-22 the legacy Camera is held open in FLASH_MODE_TORCH with a dummy preview (needs the
 * CAMERA permission); there only this app's own changes are known.
 */
public class FlashlightApi {

    public interface Callback {
        void onFlashlightChanged(boolean isOn);
    }

    /**
     * Created eagerly with the class, so getInstance never returns null, and the state lives as
     * long as the process.
     */
    private static final FlashlightApi sInstance = new FlashlightApi();

    private CameraManager mCameraManager;
    private String mCameraId;
    private boolean mHasFlash = false;
    private boolean mIsOn = false;
    private Callback mCallback;

    /**
     * Legacy camera kept open while the torch is on (API 21-22 only).
     */
    private Camera mCamera;
    private SurfaceTexture mPreviewTexture;

    public static FlashlightApi getInstance() {
        return sInstance;
    }

    private FlashlightApi() {
    }

    /**
     * Looks up a camera with a flash. Call once, on the main thread, before any other method.
     */
    public void initialize(Context context) {
        // The camera manager is taken from the application context, so the singleton does not keep
        // a passed Activity alive.
        final Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initializeTorchMode(appContext);
        } else {
            // Older versions only check the feature flag; no camera is opened until the torch is
            // switched on.
            mHasFlash = appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initializeTorchMode(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (mCameraManager == null) {
            // Without the service mHasFlash stays false, and setOn and toggle do nothing.
            return;
        }
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Example: a front flash seen first is taken, a back flash seen later replaces it,
                // and a further front flash then leaves the back one in place.
                if (Boolean.TRUE.equals(flash)) {
                    // Prefer the back camera's flash; take any other one only if no back one exists.
                    if (mCameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                        mCameraId = id;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to read the cameras");
            // A failure part-way discards any camera already chosen, so the device is treated as
            // having no flash.
            mCameraId = null;
        }
        mHasFlash = mCameraId != null;

        if (mHasFlash) {
            // Registered only when a flash exists. The handler puts every callback on the main
            // thread, and the current state is reported right after registering, which seeds
            // mIsOn.
            mCameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                    if (cameraId.equals(mCameraId)) {
                        setOnState(enabled);
                    }
                }

                @Override
                public void onTorchModeUnavailable(@NonNull String cameraId) {
                    // Another app opened the camera, which turns the torch off.
                    if (cameraId.equals(mCameraId)) {
                        setOnState(false);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * False when the device has no flash (or before initialize).
     */
    public boolean isAvailable() {
        return mHasFlash;
    }

    public boolean isOn() {
        return mIsOn;
    }

    /**
     * Called on the main thread after every known change of the torch state. Null removes it.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void toggle() {
        setOn(!mIsOn);
    }

    public void setOn(boolean on) {
        // With no flash the call is dropped and the listener hears nothing.
        if (!mHasFlash) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchMode(on);
        } else {
            setLegacyTorch(on);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setTorchMode(boolean on) {
        try {
            // The TorchCallback reports the new state.
            mCameraManager.setTorchMode(mCameraId, on);
        } catch (Exception e) {
            Timber.e(e, "Unable to set the torch mode");
        }
    }

    @SuppressWarnings("deprecation")
    private void setLegacyTorch(boolean on) {
        try {
            // A camera is opened only when none is held, so a second setOn(true) keeps the
            // existing camera and preview.
            if (on && mCamera == null) {
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                // Many devices light the torch only while a preview runs.
                mPreviewTexture = new SurfaceTexture(0);
                mCamera.setPreviewTexture(mPreviewTexture);
                mCamera.startPreview();
            } else if (!on && mCamera != null) {
                releaseLegacyCamera();
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to switch the torch");
            // Any failure while opening or releasing frees whatever was acquired, so the next
            // setOn(true) starts from a closed camera.
            releaseLegacyCamera();
        }
        // The state comes from whether a camera is held: after a failed open it is null, so the
        // listener hears false.
        setOnState(mCamera != null);
    }

    @SuppressWarnings("deprecation")
    private void releaseLegacyCamera() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released, and the texture is freed only
            // after the camera no longer draws into it.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mPreviewTexture != null) {
            mPreviewTexture.release();
            mPreviewTexture = null;
        }
    }

    /**
     * The listener is told even when the value did not change, e.g. on a repeated setOn(false) on
     * API 21-22.
     */
    private void setOnState(boolean on) {
        mIsOn = on;
        if (mCallback != null) {
            mCallback.onFlashlightChanged(on);
        }
    }
}
