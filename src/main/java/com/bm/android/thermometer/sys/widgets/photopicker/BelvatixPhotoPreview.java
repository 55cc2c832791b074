/*
 * Supplies a preview builder subclass whose getIntent only delegates to the library, so the intent
 * matches what the library's PhotoPreview builder produces.
 */
package com.bm.android.thermometer.sys.widgets.photopicker;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import me.iwf.photopicker.PhotoPreview;

public class BelvatixPhotoPreview extends PhotoPreview {

    public static BelvatixPhotoPreviewBuilder builder() {
        return new BelvatixPhotoPreviewBuilder();
    }

    public static class BelvatixPhotoPreviewBuilder extends PhotoPreviewBuilder {
        @Override
        public Intent getIntent(@NonNull Context context) {
            return super.getIntent(context);
        }
    }
}
