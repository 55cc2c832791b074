/*
 * Shows a live camera preview on a SurfaceView, driven by the surface callbacks it registers on
 * itself in the constructor. The camera comes from the caller and is never opened or released
 * here. When the surface is created the camera is attached and the preview starts. Each surface
 * change picks the largest supported preview size, restarts the preview with it and asks for one
 * autofocus. When the surface is destroyed the preview stops.
 */
package cn.belvatix.android.thermometer.ui.calendar.ovulationtest;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.bm.android.thermometer.R;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder myHolder;
    private Camera myCamera;

    /**
     * Only logs the focus outcome; surfaceChanged requests focus once after each preview restart.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logger.d("onAutoFocus:" + success);
        }
    };

    public CameraPreview(Context context, Camera camera) {
        super(context);
        myCamera = camera;

        myHolder = getHolder();
        myHolder.addCallback(this);
        // Older Android versions need the push-buffers surface type for a camera preview; newer
        // ones ignore this setting.
        myHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A failure to attach the surface is only logged, and the preview then stays unstarted
            // until the next surfaceChanged.
            myCamera.setPreviewDisplay(holder);
            myCamera.startPreview();
        } catch (IOException e) {
            Logger.d("Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview and drops any preview callback, but leaves the camera open, so whoever
        // passed it in must release it.
        myCamera.stopPreview();
        myCamera.setPreviewCallback(null);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            Camera.Parameters parameters = myCamera.getParameters();

            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // getMaxPictureSize returns null only for a null or empty list; the toast and return
            // then also skip the later preview restart and autofocus.
            Camera.Size previewSize = getMaxPictureSize(previewSizes);
            if (previewSize == null) {
                Toast.makeText(getContext(), getContext().getString(R.string.feo_camera_init_error), Toast.LENGTH_SHORT).show();
                return;
            }

            Logger.i("picture size: " + previewSize.width + "|" + previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // The picture size is set to the chosen preview size when the camera supports it, so
            // captured pictures match what the preview shows.
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            // contains works here because Camera.Size equality compares width and height.
            if (pictureSizes != null && pictureSizes.contains(previewSize)) {
                parameters.setPictureSize(previewSize.width, previewSize.height);
            }

            // The preview size can only change while the preview is stopped, hence the stop, set,
            // start order.
            myCamera.stopPreview();
            myCamera.setParameters(parameters);
            myCamera.startPreview();
        } catch (Exception e) {
            // A configuration failure is only printed; the code below still restarts the preview
            // with the camera's current parameters.
            e.printStackTrace();
        }

        if (myHolder.getSurface() == null) {
            return;
        }
        try {
            // stopPreview may fail if the preview is not running, so its error is ignored.
            myCamera.stopPreview();
        } catch (Exception e) {}
        try {
            myCamera.setPreviewDisplay(myHolder);
            myCamera.startPreview();
            myCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {

            Logger.d("Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Starts from the first entry and replaces it only with a size strictly larger in both width
     * and height, so [1280x720, 1920x1080, 1440x1080] yields 1920x1080, and 1440x1080 loses
     * because it is not wider.
     */
    private Camera.Size getMaxPictureSize(List<Camera.Size> sizes) {
        Camera.Size maxSize = null;
        if (sizes == null || sizes.size() == 0) {
            return null;
        }

        maxSize = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width > maxSize.width &&
                    size.height > maxSize.height) {
                maxSize = size;
            }
        }
        return maxSize;
    }
}
