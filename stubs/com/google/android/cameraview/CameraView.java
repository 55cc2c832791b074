// Stand-in for the unserved CameraView library (a camera is a device): there is no camera here, so
// start() opens nothing, no ratios are supported and no picture is ever taken.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_AUTO = 3;

    /**
     * Callbacks are only kept, and nothing here calls them, whereas the library reports the camera
     * opening, closing and each captured picture through them.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean adjustViewBounds;
    private boolean autoFocus = true;
    private int flash = FLASH_AUTO;
    private int facing = FACING_BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** No camera device: nothing opens. */
    public void start() {
    }

    public void stop() {
    }

    /**
     * This is always false here, even after start(), unlike the library, where it tells whether a
     * camera is open.
     */
    public boolean isCameraOpened() {
        return false;
    }

    /** No frame to capture. */
    public void takePicture() {
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return Collections.emptySet();
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAdjustViewBounds() {
        return adjustViewBounds;
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
