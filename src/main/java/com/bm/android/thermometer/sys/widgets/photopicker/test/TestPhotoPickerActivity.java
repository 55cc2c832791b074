/*
 * Starts the photo picker as soon as the activity is created. When the picker returns successfully
 * with its request code, the activity reads the chosen paths from the result and opens a preview
 * of them, starting at the first one.
 */
package com.bm.android.thermometer.sys.widgets.photopicker.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPreview;

import java.util.ArrayList;

public class TestPhotoPickerActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is configured through chained builder setters and started against this
        // activity, so its result comes back to onActivityResult below.
        BelvatixPhotoPicker.builder()
                .setPhotoCount(6)
                .setShowCamera(true)
                .setPreviewEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The request code must match the one the picker starts with; results with any other
            // code are ignored.
            if (requestCode == BelvatixPhotoPicker.REQUEST_CODE) {
                // Stays null if the result has no intent or no SELECTED_PHOTOS list, and then no
                // preview opens.
                ArrayList<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null) {
                    // Index 0 opens the preview on the first chosen path, with the delete button
                    // turned off.
                    BelvatixPhotoPreview.builder()
                            .setPhotos(photos)
                            .setCurrentItem(0)
                            .setShowDeleteButton(false)
                            .start(this);
                }
            }
        }
    }
}
