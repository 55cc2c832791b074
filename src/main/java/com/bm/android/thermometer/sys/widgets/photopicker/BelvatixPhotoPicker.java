/*
 * Wraps the library PhotoPicker so its builder launches BelvaTixPhotoPickerActivity, and adds
 * direct camera capture with access to the path of the captured photo.
 */
package com.bm.android.thermometer.sys.widgets.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.io.IOException;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

/**
 * 对于PhotoPicker进行包装，改变跳转的activity，用自己自定义的activity
 */
public class BelvatixPhotoPicker extends PhotoPicker {

    /**
     * Returns the subclass builder so getIntent opens BelvaTixPhotoPickerActivity.
     */
    public static BelvatixPhotoPickerBuilder builder() {
        return new BelvatixPhotoPickerBuilder();
    }

    public static class BelvatixPhotoPickerBuilder extends PhotoPickerBuilder {
        /**
         * Set by startCapture and read by getCurrentPhotoPath, so both must be called on the same
         * builder.
         */
        private ImageCaptureManager captureManager;

        /**
         * Creates a new manager on each call, so the path refers to the latest capture. The result
         * comes back to the activity with request code 1, and an IOException or a missing camera
         * app only prints a trace.
         */
        public void startCapture(@NonNull Activity activity) {
            captureManager = new ImageCaptureManager(activity);
            try {
                Intent intent = captureManager.dispatchTakePictureIntent();
                activity.startActivityForResult(intent, 1);
            } catch (IOException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        public String getCurrentPhotoPath() {
            // Returns an empty string until startCapture has created the manager.
            return captureManager == null ? "" : captureManager.getCurrentPhotoPath();
        }


        @Override
        public Intent getIntent(@NonNull Context context) {
            // Keeps everything the library builder put in the intent and only redirects the target
            // class.
            Intent intent = super.getIntent(context);
            intent.setClass(context, BelvaTixPhotoPickerActivity.class);
            return intent;
        }
    }
}
