// Stand-in for the unserved PhotoPicker library: builds the intent of the photo preview screen
// (PhotoPagerActivity), which returns the photos kept under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Bundle options = new Bundle();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            options.putStringArrayList(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            options.putInt(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        /** The pager here offers no delete action; the flag is only handed on. */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            options.putBoolean(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        public Intent getIntent(@NonNull Context context) {
            Intent intent = new Intent(context, PhotoPagerActivity.class);
            intent.putExtras(options);
            return intent;
        }

        public void start(@NonNull Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }
    }
}
