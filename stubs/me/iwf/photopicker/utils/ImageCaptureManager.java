// Stand-in for the unserved PhotoPicker library: makes the camera intent that saves the picture to
// a new file in the app's pictures folder, and remembers that file.
package me.iwf.photopicker.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    public static final int REQUEST_TAKE_PHOTO = 1;

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    private File createImageFile() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
        File image = new File(dir, name);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** The intent for the camera app; throws when no camera app is there. */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves the intent, this stub throws ActivityNotFoundException. The
        // library instead returns the bare intent, with no output file.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("No camera app");
        }
        File file = createImageFile();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (RuntimeException noProvider) {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
